// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
// It simulates one USB camera for whichever device of the app's UsbManager is selected: no USB
// transfer, no decoder and no renderer; frames are a generated NV21 test pattern.
package com.herohan.uvcapp;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCControl;
import com.serenegiant.usb.UVCParam;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 相机帮助类：选择USB设备，打开相机，预览、拍照、录像和控制
 */
public class CameraHelper implements ICameraHelper {

    private static final int ERROR_FILE_IO = 1;
    private static final int ERROR_CAMERA_CLOSED = 2;
    /**
     * 扩展单元中灯光的寄存器
     */
    private static final int XU_LIGHT = 0;

    private static final List<Size> SUPPORTED_SIZES = Collections.unmodifiableList(Arrays.asList(
            new Size(640, 480), new Size(1280, 720), new Size(320, 240)));
    private static final List<String> SUPPORTED_FORMATS = Collections.unmodifiableList(Arrays.asList(
            "MJPEG", "YUYV"));

    private final UsbManager mUsbManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrameTask = this::nextFrame;
    private final Set<Object> mSurfaces = new HashSet<>();
    private final Map<Integer, Integer> mXuRegisters = new HashMap<>();

    private StateCallback mStateCallback = null;
    private IButtonCallback mButtonCallback = null;
    private IFrameCallback mFrameCallback = null;
    private UsbDevice mDevice = null;
    private boolean mDeviceOpened = false;
    private boolean mCameraOpened = false;
    private boolean mPreviewing = false;
    private UVCControl mUVCControl = null;
    private Size mPreviewSize = SUPPORTED_SIZES.get(0);
    private CameraPreviewConfig mPreviewConfig = new CameraPreviewConfig();
    private ImageCaptureConfig mImageCaptureConfig = new ImageCaptureConfig();
    private VideoCaptureConfig mVideoCaptureConfig = new VideoCaptureConfig();
    private int mFrameIndex = 0;
    private OutputStream mRecordStream = null;
    private VideoCapture.OnVideoCaptureCallback mRecordCallback = null;

    public CameraHelper() {
        // The library is built without a Context: the app's UsbManager comes from the process's
        // application.
        mUsbManager = (UsbManager) ActivityThread.currentApplication().getSystemService(Context.USB_SERVICE);
    }

    /**
     * 设置状态回调，并为每个已连接的设备回调onAttach
     */
    public void setStateCallback(StateCallback callback) {
        mStateCallback = callback;
        if (callback != null) {
            for (UsbDevice device : getDeviceList()) {
                callback.onAttach(device);
            }
        }
    }

    public List<UsbDevice> getDeviceList() {
        return new ArrayList<>(mUsbManager.getDeviceList().values());
    }

    /**
     * 选择设备：有USB权限时打开设备，否则回调onCancel
     */
    public void selectDevice(UsbDevice device) {
        if (!mUsbManager.hasPermission(device)) {
            if (mStateCallback != null) mStateCallback.onCancel(device);
            return;
        }
        boolean isFirstOpen = !device.equals(mDevice);
        mDevice = device;
        mDeviceOpened = true;
        if (mStateCallback != null) mStateCallback.onDeviceOpen(mDevice, isFirstOpen);
    }

    /**
     * 在已打开的设备上以当前预览尺寸打开相机
     */
    public void openCamera(UVCParam param) {
        // The UVCParam argument is ignored in this stub, while the library hands it on when it
        // opens the camera stream.
        if (!mDeviceOpened || mCameraOpened) return;
        mCameraOpened = true;
        mPreviewing = true;
        mUVCControl = new UVCControl();
        if (mStateCallback != null) mStateCallback.onCameraOpen(mDevice);
        updateFrameTask();
    }

    /**
     * 关闭相机，设备保持打开
     */
    public void closeCamera() {
        stopRecording();
        if (mCameraOpened) {
            mCameraOpened = false;
            mPreviewing = false;
            mUVCControl = null;
            updateFrameTask();
            if (mStateCallback != null) mStateCallback.onCameraClose(mDevice);
        }
    }

    /**
     * 关闭相机和设备，并丢弃所有回调
     */
    public void release() {
        closeCamera();
        if (mDeviceOpened) {
            mDeviceOpened = false;
            if (mStateCallback != null) mStateCallback.onDeviceClose(mDevice);
        }
        mStateCallback = null;
        mButtonCallback = null;
        mFrameCallback = null;
    }

    /**
     * @return 相机的控制对象，相机关闭时为null
     */
    public UVCControl getUVCControl() {
        return mUVCControl;
    }

    /**
     * This stub always returns these three sizes and two formats, while the library reports what
     * the attached camera describes.
     */
    public List<Size> getSupportedSizeList() {
        return SUPPORTED_SIZES;
    }

    public List<String> getSupportedFormatList() {
        return SUPPORTED_FORMATS;
    }

    public Size getPreviewSize() {
        return mPreviewSize;
    }

    public void setPreviewSize(Size size) {
        mPreviewSize = size;
    }

    public void startPreview() {
        mPreviewing = mCameraOpened;
        updateFrameTask();
    }

    public void stopPreview() {
        mPreviewing = false;
        updateFrameTask();
    }

    /**
     * The isRecordable flag is ignored in this stub, and surfaces are only collected into a set.
     */
    public void addSurface(Object surface, boolean isRecordable) {
        if (surface != null) mSurfaces.add(surface);
    }

    public void removeSurface(Object surface) {
        mSurfaces.remove(surface);
    }

    public CameraPreviewConfig getPreviewConfig() {
        return mPreviewConfig;
    }

    public void setPreviewConfig(CameraPreviewConfig config) {
        mPreviewConfig = config;
    }

    public ImageCaptureConfig getImageCaptureConfig() {
        return mImageCaptureConfig;
    }

    public void setImageCaptureConfig(ImageCaptureConfig config) {
        mImageCaptureConfig = config;
    }

    public VideoCaptureConfig getVideoCaptureConfig() {
        return mVideoCaptureConfig;
    }

    public void setVideoCaptureConfig(VideoCaptureConfig config) {
        mVideoCaptureConfig = config;
    }

    public void setButtonCallback(IButtonCallback callback) {
        mButtonCallback = callback;
    }

    /**
     * 按下相机上的按键：相机打开时回调按键回调
     */
    public void pressButton(int button, int state) {
        if (mCameraOpened && mButtonCallback != null) mButtonCallback.onButton(button, state);
    }

    /**
     * 设置视频帧回调，null为停止；帧总是NV21格式
     */
    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        mFrameCallback = callback;
        updateFrameTask();
    }

    /**
     * 把当前画面以JPEG格式写入文件
     */
    public void takePicture(ImageCapture.OutputFileOptions options, ImageCapture.OnImageCaptureCallback callback) {
        if (!mCameraOpened) {
            callback.onError(ERROR_CAMERA_CLOSED, "camera is not open", null);
            return;
        }
        Bitmap bitmap = toBitmap(makeFrame(), mPreviewSize.width, mPreviewSize.height);
        try (OutputStream out = new FileOutputStream(options.mFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, mImageCaptureConfig.mJpegCompressionQuality, out);
        } catch (IOException e) {
            callback.onError(ERROR_FILE_IO, e.getMessage(), e);
            return;
        }
        callback.onImageSaved(new ImageCapture.OutputFileResults());
    }

    /**
     * 开始录像：此后每一帧原样（NV21）追加到文件，直到stopRecording
     */
    public void startRecording(VideoCapture.OutputFileOptions options, VideoCapture.OnVideoCaptureCallback callback) {
        if (!mCameraOpened) {
            callback.onError(ERROR_CAMERA_CLOSED, "camera is not open", null);
            return;
        }
        stopRecording();
        try {
            mRecordStream = new FileOutputStream(options.mFile);
        } catch (IOException e) {
            callback.onError(ERROR_FILE_IO, e.getMessage(), e);
            return;
        }
        mRecordCallback = callback;
        callback.onStart();
        updateFrameTask();
    }

    public void stopRecording() {
        if (mRecordStream == null) return;
        OutputStream stream = mRecordStream;
        VideoCapture.OnVideoCaptureCallback callback = mRecordCallback;
        mRecordStream = null;
        mRecordCallback = null;
        updateFrameTask();
        try {
            stream.close();
            callback.onVideoSaved(new VideoCapture.OutputFileResults());
        } catch (IOException e) {
            callback.onError(ERROR_FILE_IO, e.getMessage(), e);
        }
    }

    /**
     * 读写扩展单元的寄存器
     *
     * @param mode  1为写，其他为读
     * @param flag  寄存器
     * @param value 写入的值
     * @return 寄存器的值
     */
    public int handleXuReadAndWrite(int mode, int flag, int value) {
        if (mode == 1) mXuRegisters.put(flag, value);
        Integer result = mXuRegisters.get(flag);
        return result == null ? 0 : result;
    }

    public int setLight(int value) {
        return handleXuReadAndWrite(1, XU_LIGHT, value);
    }

    public int getLight(int flag) {
        return handleXuReadAndWrite(0, flag, 0);
    }

    /**
     * Frames flow while the camera previews and someone takes them, one every 1/frameRate s.
     */
    private void updateFrameTask() {
        mHandler.removeCallbacks(mFrameTask);
        if (mCameraOpened && mPreviewing && (mFrameCallback != null || mRecordStream != null)) {
            mHandler.postDelayed(mFrameTask, 1000 / Math.max(1, mVideoCaptureConfig.mVideoFrameRate));
        }
    }

    private void nextFrame() {
        mFrameIndex++;
        byte[] frame = makeFrame();
        if (mRecordStream != null) {
            try {
                mRecordStream.write(frame);
            } catch (IOException e) {
                VideoCapture.OnVideoCaptureCallback callback = mRecordCallback;
                mRecordStream = null;
                mRecordCallback = null;
                callback.onError(ERROR_FILE_IO, e.getMessage(), e);
            }
        }
        if (mFrameCallback != null) mFrameCallback.onFrame(ByteBuffer.wrap(frame));
        updateFrameTask();
    }

    /**
     * 生成当前帧：NV21格式的彩色渐变，每帧移动
     */
    private byte[] makeFrame() {
        int width = mPreviewSize.width;
        int height = mPreviewSize.height;
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (x + y + mFrameIndex * 4);
            }
        }
        for (int i = width * height, row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                frame[i++] = (byte) (row * 255 * 2 / height);
                frame[i++] = (byte) (col * 255 * 2 / width);
            }
        }
        return frame;
    }

    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                int uv = width * height + (y / 2) * width + (x / 2) * 2;
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                colors[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
