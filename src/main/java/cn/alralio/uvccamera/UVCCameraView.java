/*
 * Hosts a UVC camera preview inside a FrameLayout and bridges the camera to JavaScript callbacks
 * and to three live video outputs. initCamera creates a CameraHelper, and requestPermission
 * selects a USB device by id. The helper then reports device and camera state back through the
 * StateCallback methods, which open the camera, attach the preview texture and forward each event
 * to JavaScript as a type/data object. isDeviceOpened and isCameraOpened mirror those callbacks
 * and gate requestPermission, openCamera and closeCamera. Frames reach the legacy pusher, the V2
 * pusher or TRTC through a frame callback installed on the helper; the two pushers first repack
 * each frame from NV21 layout into I420.
 */
package cn.alralio.uvccamera;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import cn.alralio.uvccamera.util.CallbackUtil;

import com.alibaba.fastjson.JSONObject;
import com.herohan.uvcapp.CameraException;
import com.herohan.uvcapp.CameraHelper;
import com.herohan.uvcapp.ICameraHelper;
import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCControl;
import com.serenegiant.usb.UVCParam;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * This class descripts a UVC camera,use the UVC protocol, to display the screen of the camera ，and provides some methods.
 */
public final class UVCCameraView extends FrameLayout implements ICameraHelper.StateCallback, IButtonCallback {

    private final static String TAG = UVCCameraView.class.getSimpleName();

    /**
     * the rendering mode of camera preview screen is fit_in
     */
    public static final int RENDER_MODE_FIT = 0;
    /**
     * the rendering mode of camera preview screen is fill_in
     */
    public static final int RENDER_MODE_FILL = 1;

    /**
     * Lock object; the only block that synchronizes on it is the one in onAttach.
     */
    private final Object mSync = new Object();
    private UVCCameraSurfaceView mCameraView = null;
    /**
     * Passed to setAspectRatio whenever the preview size is applied, so a change takes effect on
     * the next resize or through setRenderMode.
     */
    private int mRenderMode = RENDER_MODE_FILL;
    /**
     * Read only when a surface is handed to the helper, so changing it affects the next addSurface
     * call, not a surface already attached.
     */
    private boolean mIsRecordable = false;
    private CameraHelper mCameraHelper = null;
    private UVCParam mUVCParam = null;

    private UniJSCallback mStateCallback = null;
    private UniJSCallback mButtonCallback = null;
    /**
     * Both flags are set and cleared by the helper's state callbacks and reset together by
     * destroyCamera.
     */
    private boolean isDeviceOpened = false;
    private boolean isCameraOpened = false;
    /**
     * At most one pusher of each kind exists; a non-null field makes the matching start method
     * return without doing anything.
     */
    private TXLivePusher mLivePusher = null;
    private V2TXLivePusher mV2LivePusher = null;
    private static final String ACTION_USB_PERMISSION =
            "cn.alralio.uvccamera.USB_PERMISSION";
    /**
     * Holds the listener for one pending permission request; grantUsbPermission stores it and the
     * receiver below consumes it.
     */
    private OnUsbPermissionListener mUsbPermissionListener = null;
    /**
     * Receives the permission result broadcast that grantUsbPermission's PendingIntent triggers.
     */
    private BroadcastReceiver mUsbPermissionActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // The grant flag defaults to false when the extra is absent, so a missing extra
                // reads as a refusal.
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (mUsbPermissionListener != null) {
                    mUsbPermissionListener.onGranted(granted);
                    // Cleared after one delivery so that a repeated broadcast does not notify the
                    // same listener twice.
                    mUsbPermissionListener = null;
                }
            }
        }
    };

    public UVCCameraView(Context context) {
        this(context, null);
    }

    public UVCCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the view tree once: a single camera surface child that fills this layout and is
     * centred in it.
     */
    public UVCCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Clipping keeps any part of the child that extends beyond this view's bounds from being
        // drawn.
        setClipChildren(true);
        setClipToOutline(true);

        mUVCParam = new UVCParam();

        mCameraView = new UVCCameraSurfaceView(context);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mCameraView.setLayoutParams(lp);
        addView(mCameraView);
        // Handles the case where the texture becomes ready after the camera has opened;
        // onCameraOpen handles the reverse order.
        mCameraView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (null != mCameraHelper) {
                    mCameraHelper.addSurface(surfaceTexture, mIsRecordable);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (null != mCameraHelper) {
                    mCameraHelper.removeSurface(surfaceTexture);
                }
                // Under the TextureView contract, returning false leaves the SurfaceTexture
                // unreleased by the view once the helper has dropped it.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /**
     * 主动销毁UVCCameraView，释放资源
     */
    public void onDestroy() {
        // The pushers are stopped before destroyCamera because their stop methods clear the frame
        // callback through mCameraHelper, which is null afterwards.
        stopPush();
        stopPushV2();
        destroyCamera();
        mStateCallback = null;
        mButtonCallback = null;
    }

    /**
     * 设置相机画面是否可录制
     *
     * @param recordable true为可录制，false为不可录制
     */
    public void setRecordable(boolean recordable) {
        mIsRecordable = recordable;
    }

    /**
     * 设置相机画面的渲染模式
     *
     * @param mode 相机画面的渲染模式
     */
    public void setRenderMode(int mode) {
        mRenderMode = mode;
        // Reapplies the aspect ratio from the helper's current preview size; with no helper, only
        // the stored mode changes.
        if (mCameraHelper != null) {
            final Size size = mCameraHelper.getPreviewSize();
            mCameraView.setAspectRatio(size.width, size.height, mRenderMode);
        }
    }

    /**
     * 设置状态回调
     *
     * @param callback 状态回调接口
     */
    public void setStateCallback(UniJSCallback callback) {
        mStateCallback = callback;
    }

    /**
     * 设置按键回调
     *
     * @param callback 按键回调接口
     */
    public void setButtonCallback(UniJSCallback callback) {
        mButtonCallback = callback;
    }

    /**
     * 初始化相机
     */
    public void initCamera() {
        // Idempotent: a second call keeps the existing helper and its registered state callback.
        if (null == mCameraHelper) {
            mCameraHelper = new CameraHelper();
            mCameraHelper.setStateCallback(this);
        }
    }

    /**
     * 销毁再初始化
     */
    public void reInitCamera() {
        // Releases the old helper first, so the new one starts with both open flags cleared.
        destroyCamera();
        initCamera();
    }

    /**
     * 销毁相机资源
     */
    public void destroyCamera() {
        if (null != mCameraHelper) {
            // Closes the camera before the helper is unregistered and released; the helper is then
            // dropped so that later calls see null.
            closeCamera();
            UVCCameraManager.getInstance().removeCameraHelper(mCameraHelper);
            mCameraHelper.release();
            mCameraHelper = null;
        }
        // Reset even when there was no helper, so later calls to requestPermission and openCamera
        // are not blocked by stale flags.
        isDeviceOpened = false;
        isCameraOpened = false;
    }

    /**
     * 获取相机辅助对象
     *
     * @return 相机辅助对象
     */
    public CameraHelper getCameraHelper() {
        return mCameraHelper;
    }

    /**
     * 获取相机控制对象
     *
     * @return 相机控制对象
     */
    public UVCControl getUVCControl() {
        if (null != mCameraHelper) {
            return mCameraHelper.getUVCControl();
        } else {
            return null;
        }
    }

    /**
     * 请求权限
     *
     * @param deviceId 设备id
     */
    public void requestPermission(int deviceId) {
        // Once a device is open, further requests are ignored until onDeviceClose or destroyCamera
        // clears the flag.
        if (isDeviceOpened) return;
        CameraHelper cameraHelper = getCameraHelper();
        if (cameraHelper != null) {
            List<UsbDevice> deviceList = cameraHelper.getDeviceList();
            if (deviceList != null) {
                UsbDevice target = null;
                // Linear search by USB device id; if no device matches, nothing is selected or
                // registered.
                for (UsbDevice usbDevice : deviceList) {
                    if (usbDevice.getDeviceId() == deviceId) {
                        target = usbDevice;
                        break;
                    }
                }
                if (target != null) {
                    cameraHelper.selectDevice(target);
                    // Registers this helper with the manager under the requested id; destroyCamera
                    // removes it again.
                    UVCCameraManager.getInstance().addCameraHelper(deviceId, cameraHelper);
                }
            }
        }
    }

    /**
     * 设置USB视频流传输参数
     *
     * @param config 参数
     */
    public void setUVCParam(JSONObject config) {
        // Only the quirks value is read; the same UVCParam object is passed to openCamera here and
        // in onDeviceOpen.
        if (config != null && config.containsKey("quirks")) {
            mUVCParam.setQuirks(config.getIntValue("quirks"));
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // Guarded by isCameraOpened, which onCameraOpen sets and onCameraClose clears.
        if (isCameraOpened) return;
        CameraHelper cameraHelper = getCameraHelper();
        if (cameraHelper != null) {
            cameraHelper.openCamera(mUVCParam);
        }
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        // Gated on the device flag rather than the camera flag, so a close is sent whenever a
        // device is open, even before onCameraOpen.
        if (!isDeviceOpened) return;
        CameraHelper cameraHelper = getCameraHelper();
        if (cameraHelper != null) {
            cameraHelper.closeCamera();
        }
    }

    /**
     * 设置预览尺寸
     *
     * @param width  预览宽度
     * @param height 预览高度
     */
    public void setPreviewSize(int width, int height) {
        if (mCameraHelper != null) {
            List<Size> sizeList = mCameraHelper.getSupportedSizeList();
            if (sizeList != null && sizeList.size() > 0) {
                for (Size size : sizeList) {
                    // Only an exact width and height match is applied; for example, asking for
                    // 1280x720 when the list holds just 640x480 and 1920x1080 changes nothing.
                    if (size.width == width && size.height == height) {
                        mCameraHelper.setPreviewSize(size);
                        mCameraView.setAspectRatio(width, height, mRenderMode);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置预览尺寸
     *
     * @param index size索引
     */
    public void setPreviewSize(int index) {
        if (mCameraHelper != null) {
            List<Size> sizeList = mCameraHelper.getSupportedSizeList();
            // Out-of-range indexes and a null list are ignored; index 0 picks the first size the
            // helper reports.
            if (sizeList != null && index >= 0 && index < sizeList.size()) {
                Size size = sizeList.get(index);
                mCameraHelper.setPreviewSize(size);
                mCameraView.setAspectRatio(size.width, size.height, mRenderMode);
            }
        }
    }

    /**
     * 开始推流
     *
     * @param config 推流配置
     */
    public void startPush(JSONObject config, UniJSCallback jsCallback) {
        // Returns silently when a pusher already exists, the config is null or no helper exists.
        if (mLivePusher != null || config == null || mCameraHelper == null) return;
        mLivePusher = new TXLivePusher(getContext());
        // The pusher settings come from the nested "config" object, and the destination comes from
        // the top-level "rtmpURL".
        TXLivePushConfig pushConfig = UVCCameraConverter.convertToPushConfig(config.getJSONObject("config"));
        mLivePusher.setConfig(pushConfig);
        String rtmpURL = config.getString("rtmpURL");
        int result = mLivePusher.startPusher(rtmpURL);
        // Frames are only hooked up on a zero result; on failure mLivePusher stays set, so
        // stopPush must run before another startPush has any effect.
        if (result == 0) {
            // The size is captured once here, so every later frame is converted with this width
            // and height even if the preview size changes mid-push.
            final Size size = mCameraHelper.getPreviewSize();
            mCameraHelper.setFrameCallback(new IFrameCallback() {
                @Override
                public void onFrame(ByteBuffer frame) {
                    // Copies the remaining bytes out of the buffer and allocates a new output
                    // array for every frame.
                    int len = frame.remaining();
                    // 相机采集的视频帧回调
                    byte[] data = new byte[len];
                    frame.get(data, 0, len);
                    // getYuvBufferSize rounds widths up to multiples of 16, so the buffer is never
                    // smaller than width*height*3/2. For 640x480 it gives 640*480 + 2*(320*240) =
                    // 460800, exactly 1.5x. For 100x480 it gives 112*480 + 2*(64*240) = 84480,
                    // against 72000 needed.
                    byte[] output = new byte[getYuvBufferSize(size.width, size.height)];
                    nv21ToI420(data, output, size.width, size.height);
                    int ret = mLivePusher.sendCustomVideoData(output, 3, size.width, size.height);
                    if (ret == 0) {
                      Log.i(TAG, "sendCustomVideoData success");
                    } else {
                      Log.i(TAG, "sendCustomVideoData error:" + ret);
                    }
                }
            }, 3);
        }
    }

    /**
     * 停止推流
     */
    public void stopPush() {
        // Passing null replaces whatever frame callback is installed, including one set by
        // startPushV2 or enableCustomVideoCapture.
        if (mCameraHelper != null) {
            mCameraHelper.setFrameCallback(null, 3);
        }
        if (mLivePusher != null) {
            mLivePusher.stopPusher();
            mLivePusher = null;
        }
    }

    /**
     * 开始推流-新版API
     *
     * @param config 推流配置
     * @param jsCallback 推流状态回调接口
     */
    public void startPushV2(JSONObject config, UniJSCallback jsCallback) {
        // Same guard as startPush, but checked against the V2 pusher only.
        if (mV2LivePusher != null || config == null || mCameraHelper == null) return;
        int liveMode = config.getIntValue("liveMode");
        V2TXLiveDef.V2TXLiveMode v2LiveMode = null;
        // A liveMode of 1 selects RTC; any other value, including 0 when the key is missing,
        // selects RTMP.
        switch (liveMode) {
            case 1:
                v2LiveMode = V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC;
                break;
            default:
                v2LiveMode = V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP;
                break;
        }
        mV2LivePusher = new V2TXLivePusherImpl(getContext(), v2LiveMode);
        // Each pusher event is forwarded to jsCallback under its own name through
        // CallbackUtil.onKeepAliveCallback, with code and message or status data.
        mV2LivePusher.setObserver(new V2TXLivePusherObserver() {
            @Override
            public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
                JSONObject data = new JSONObject();
                data.put("code", errorCode);
                data.put("msg", errorMessage);
                CallbackUtil.onKeepAliveCallback("onError", data, jsCallback);
            }

            @Override
            public void onWarning(int warningCode, String warningMessage, Bundle extraInfo) {
                JSONObject data = new JSONObject();
                data.put("code", warningCode);
                data.put("msg", warningMessage);
                CallbackUtil.onKeepAliveCallback("onWarning", data, jsCallback);
            }

            @Override
            public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
                JSONObject data = new JSONObject();
                data.put("status", UVCCameraConverter.convertLivePushStatus(status));
                data.put("msg", msg);
                CallbackUtil.onKeepAliveCallback("onPushStatusUpdate", data, jsCallback);
            }

            @Override
            public void onCaptureFirstAudioFrame() {
                CallbackUtil.onKeepAliveCallback("onCaptureFirstAudioFrame", null, jsCallback);
            }

            @Override
            public void onMicrophoneVolumeUpdate(int volume) {
                CallbackUtil.onKeepAliveCallback("onMicrophoneVolumeUpdate", volume, jsCallback);
            }
        });

        // Video quality is optional; without the key the pusher keeps its own defaults.
        if (config.containsKey("videoQuality")) {
            V2TXLiveDef.V2TXLiveVideoEncoderParam videoEncoderParam = UVCCameraConverter.convertToLiveVideoEncoderParam(config.getJSONObject("videoQuality"));
            mV2LivePusher.setVideoQuality(videoEncoderParam);
        }

        // Custom capture is enabled before startPush so that the pusher expects frames from
        // sendCustomVideoFrame rather than capturing video itself.
        mV2LivePusher.startMicrophone();
        mV2LivePusher.enableCustomVideoCapture(true);
        String rtmpURL = config.getString("rtmpURL");
        int result = mV2LivePusher.startPush(rtmpURL);
        // As in startPush, the frame callback is installed only on a zero result, and
        // mV2LivePusher stays set otherwise.
        if (result == 0) {
            final Size size = mCameraHelper.getPreviewSize();
            mCameraHelper.setFrameCallback(new IFrameCallback() {
                @Override
                public void onFrame(ByteBuffer frame) {
                    int len = frame.remaining();
                    // 相机采集的视频帧回调
                    byte[] data = new byte[len];
                    frame.get(data, 0, len);
                    // Uses the same conversion and buffer sizing as startPush, with the size fixed
                    // at push start.
                    byte[] output = new byte[getYuvBufferSize(size.width, size.height)];
                    nv21ToI420(data, output, size.width, size.height);
                    V2TXLiveDef.V2TXLiveVideoFrame v2TXLiveVideoFrame = new V2TXLiveDef.V2TXLiveVideoFrame();
                    // I420 matches the planar Y, U, V output of nv21ToI420.
                    v2TXLiveVideoFrame.pixelFormat =  V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatI420;
                    v2TXLiveVideoFrame.bufferType = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeByteArray;
                    v2TXLiveVideoFrame.data = output;
                    v2TXLiveVideoFrame.width = size.width;
                    v2TXLiveVideoFrame.height = size.height;
                    int ret = mV2LivePusher.sendCustomVideoFrame(v2TXLiveVideoFrame);
                    if (ret == 0) {
                        Log.i(TAG, "sendCustomVideoFrame success");
                    } else {
                        Log.i(TAG, "sendCustomVideoFrame error:" + ret);
                    }
                }
            }, 3);
        }
    }

    /**
     * 停止推流-新版API
     */
    public void stopPushV2() {
        // Clears the shared frame callback first, so no frame is sent to a pusher that is being
        // released.
        if (mCameraHelper != null) {
            mCameraHelper.setFrameCallback(null, 3);
        }
        if (mV2LivePusher != null) {
            // stopPush is called only while isPushing reports 1; the microphone, custom capture
            // and pusher are released in every case.
            if (mV2LivePusher.isPushing() == 1) {
                mV2LivePusher.stopPush();
            }
            mV2LivePusher.stopMicrophone();
            mV2LivePusher.enableCustomVideoCapture(false);
            mV2LivePusher.release();
            mV2LivePusher = null;
        }
    }

    /**
     * 启用Trtc自定义发送视频数据
     *
     * @param streamType 指定自定义采集视频的流类型
     * @param enable     true为开启，false为关闭
     */
    public void enableCustomVideoCapture(final int streamType, final boolean enable) {
        // mCameraHelper is used without a null check here, so this needs an initialized helper.
        if (enable) {
            final Size size = mCameraHelper.getPreviewSize();
            mCameraHelper.setFrameCallback(new IFrameCallback() {
                @Override
                public void onFrame(ByteBuffer frame) {
                    TRTCCloudDef.TRTCVideoFrame trtcVideoFrame = new TRTCCloudDef.TRTCVideoFrame();
                    trtcVideoFrame.pixelFormat = 4;
                    trtcVideoFrame.bufferType = 1;
                    // Unlike the two pusher paths, the camera's ByteBuffer is handed to TRTC
                    // directly, with no copy or conversion.
                    trtcVideoFrame.buffer = frame;
                    trtcVideoFrame.width = size.width;
                    trtcVideoFrame.height = size.height;
                    // The timestamp comes from TRTC's own PTS generator, so frames are stamped
                    // when they arrive rather than with a camera time.
                    trtcVideoFrame.timestamp = TRTCCloud.sharedInstance(getContext()).generateCustomPTS();
                    TRTCCloud.sharedInstance(getContext()).sendCustomVideoData(streamType, trtcVideoFrame);
                }
            }, 3);
        } else {
            mCameraHelper.setFrameCallback(null, 3);
        }
        // Applied after the frame callback is installed or cleared, using the shared TRTCCloud
        // instance for this context.
        TRTCCloud.sharedInstance(getContext()).enableCustomVideoCapture(streamType, enable);
    }

    /**
     * 计算yuv格式图像数据的buffer大小
     * @param width 图片宽度
     * @param height 图片高度
     */
    private int getYuvBufferSize(int width, int height) {
        // stride = ALIGN(width, 16)
        int stride = (int) (Math.ceil(width / 16.0) * 16);
        // y_size = stride * height
        int y_size = stride * height;
        // c_stride = ALIGN(stride/2, 16)
        int c_stride = (int) (Math.ceil(width / 32.0) * 16);
        // c_size = c_stride * height/2
        int c_size = c_stride * height / 2;
        // size = y_size + c_size * 2
        return y_size + c_size * 2;
    }

    /**
     * 将 NV21 数据格式转换成 I420 平面数据格式（Y平面后依次为U平面、V平面）
     * @param nv21 NV21数据格式的原始Buffer
     * @param i420 转换结果Buffer
     * @param width 图片宽度
     * @param height 图片高度
     */
    private void nv21ToI420(byte[] nv21, byte[] i420, int width, int height) {
        // Assumes nv21 holds width*height luma bytes followed by width*height/2 interleaved chroma
        // bytes, with V at even offsets and U at odd offsets.
        if (nv21 == null || i420 == null) return;
        int yLength = width * height;
        int uvLength = yLength / 2;
        // The luma plane is copied unchanged to the start of the output.
        System.arraycopy(nv21, 0, i420, 0, yLength);
        int outIndex = yLength;
        // The first pass gathers the odd-offset chroma bytes (U) into the U plane. For a 4x2
        // frame, yLength is 8, uvLength is 4 and chroma bytes 8 to 11 are V0 U0 V1 U1; this pass
        // writes U0 U1 to output offsets 8 and 9.
        for (int i = 1; i < uvLength; i += 2) {
            i420[outIndex++] = nv21[yLength + i];
        }
        // The second pass gathers the even-offset bytes (V) right after the U plane; in the 4x2
        // example it writes V0 V1 to offsets 10 and 11.
        for (int i = 0; i < uvLength; i += 2) {
            i420[outIndex++] = nv21[yLength + i];
        }
    }

    /**
     * If permission is already held, the listener is called immediately with true; otherwise the
     * listener is stored and the answer arrives through mUsbPermissionActionReceiver. A null
     * device calls neither path.
     */
    private void grantUsbPermission(Context context, UsbDevice usbDevice, OnUsbPermissionListener listener) {

        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The PendingIntent is immutable, with request code 0, and carries the action that the
        // receiver filters on.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
        if (usbDevice != null) {
            if (!usbManager.hasPermission(usbDevice)) {
                mUsbPermissionListener = listener;
                usbManager.requestPermission(usbDevice, permissionIntent);
            } else {
                if (listener != null) {
                    listener.onGranted(true);
                }
            }
        }
    }

    /**
     * Receives the outcome of one permission request.
     */
    public interface OnUsbPermissionListener {
        void onGranted(boolean granted);
    }

    /**
     * Wraps each event as a JSON object with a type and, when data is non-null, a data field;
     * invokeAndKeepAlive lets the same JavaScript callback fire repeatedly.
     */
    private void onStateCallback(String type, Object data) {
        if (mStateCallback != null) {
            JSONObject result = new JSONObject();
            result.put("type", type);
            if (data != null) {
                result.put("data", data);
            }
            mStateCallback.invokeAndKeepAlive(result);
        }
    }

    /**
     * Same wrapping as onStateCallback, but sent to the button callback.
     */
    private void onButtonCallback(String type, Object data) {
        if (mButtonCallback != null) {
            JSONObject result = new JSONObject();
            result.put("type", type);
            if (data != null) {
                result.put("data", data);
            }
            mButtonCallback.invokeAndKeepAlive(result);
        }
    }

    @Override
    public void onAttach(UsbDevice usbDevice) {
        synchronized (mSync) {
            // Only reports the attach; the device is selected through requestPermission.
            onStateCallback("onAttach", UVCCameraConverter.convertUsbDevice(usbDevice));
        }
    }

    @Override
    public void onDeviceOpen(UsbDevice usbDevice, boolean isFirstOpen) {
        // This is set before opening so that requestPermission returns early from now on.
        isDeviceOpened = true;
        // The device description is extended with isFirstOpen before being reported, and the
        // camera is then opened with the current UVC parameters.
        JSONObject data = UVCCameraConverter.convertUsbDevice(usbDevice);
        data.put("isFirstOpen", isFirstOpen);
        onStateCallback("onDeviceOpen", data);
        CameraHelper cameraHelper = getCameraHelper();
        if (cameraHelper != null) {
           cameraHelper.openCamera(mUVCParam);
        }
    }

    @Override
    public void onCameraOpen(UsbDevice usbDevice) {
        isCameraOpened = true;
        if (null != mCameraHelper) {
            final Size size = mCameraHelper.getPreviewSize();
            // The aspect ratio is set from the negotiated preview size before the texture is
            // attached, and button events are registered only once the camera is open.
            mCameraView.setAspectRatio(size.width, size.height, mRenderMode);
            // Covers the case where the texture was already available before the camera opened.
            mCameraHelper.addSurface(mCameraView.getSurfaceTexture(), mIsRecordable);
            mCameraHelper.setButtonCallback(this);
        }
        onStateCallback("onCameraOpen", UVCCameraConverter.convertUsbDevice(usbDevice));
    }

    @Override
    public void onCameraClose(UsbDevice usbDevice) {
        // Clearing the flag lets openCamera proceed again.
        isCameraOpened = false;
        onStateCallback("onCameraClose", UVCCameraConverter.convertUsbDevice(usbDevice));
    }

    @Override
    public void onDeviceClose(UsbDevice usbDevice) {
        // Clearing the flag lets requestPermission select a device again.
        isDeviceOpened = false;
        onStateCallback("onDeviceClose", UVCCameraConverter.convertUsbDevice(usbDevice));
    }

    @Override
    public void onDetach(UsbDevice usbDevice) {
        onStateCallback("onDetach", UVCCameraConverter.convertUsbDevice(usbDevice));
    }

    @Override
    public void onCancel(UsbDevice usbDevice) {
        onStateCallback("onCancel", UVCCameraConverter.convertUsbDevice(usbDevice));
    }

    @Override
    public void onError(UsbDevice usbDevice, CameraException e) {
        JSONObject data = new JSONObject();
        data.put("device", UVCCameraConverter.convertUsbDevice(usbDevice));
        // Reports the device and the converted exception together under "device" and "error".
        data.put("error", UVCCameraConverter.convertCameraException(e));
        onStateCallback("onError", data);
    }

    @Override
    public void onButton(int button, int state) {
        // Raw button index and state from the camera are passed through unchanged.
        JSONObject data = new JSONObject();
        data.put("button", button);
        data.put("state", state);
        onButtonCallback("onButton", data);
    }

}
