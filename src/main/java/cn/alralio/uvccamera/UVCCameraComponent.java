/*
 * Exposes a camera view to uni-app page script as a component whose annotated methods script calls
 * directly. Each method either forwards to the host UVCCameraView or acts on the CameraHelper that
 * view returns. Most helper-based methods quietly return when the helper is null, so script then
 * receives no callback at all. Config setters read the helper's current config, change only the
 * keys present in the JSON, and write the whole object back. Capture and record report their
 * outcome through CallbackUtil under named events. Script learns the view exists through a delayed
 * onViewCreated event.
 */
package cn.alralio.uvccamera;

import android.content.Context;
import android.widget.FrameLayout;

import cn.alralio.uvccamera.util.CallbackUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.herohan.uvcapp.CameraHelper;
import com.herohan.uvcapp.CameraPreviewConfig;
import com.herohan.uvcapp.ImageCapture;
import com.herohan.uvcapp.ImageCaptureConfig;
import com.herohan.uvcapp.VideoCapture;
import com.herohan.uvcapp.VideoCaptureConfig;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.io.File;

/**
 * getHostView() returns the UVCCameraView built in initComponentHostView, and every method below
 * reaches the camera through it.
 */
public class UVCCameraComponent extends UniComponent<UVCCameraView> {

    public UVCCameraComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected UVCCameraView initComponentHostView(Context context) {
        UVCCameraView uvcCameraView = new UVCCameraView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        uvcCameraView.setLayoutParams(layoutParams);
        // fireEvent is queued on the view's message loop and runs at least 100 ms after this
        // method has returned the view. Script therefore receives onViewCreated only after the
        // host view exists.
        uvcCameraView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        fireEvent("onViewCreated");
                    }
                }, 100);
        return uvcCameraView;
    }

    @Override
    public void onActivityDestroy() {
        // onActivityDestroy and destroy both call onDestroy on the view before the base class
        // tears down. Both paths can therefore reach onDestroy for the same view.
        getHostView().onDestroy();
        super.onActivityDestroy();
    }

    @Override
    public void destroy() {
        getHostView().onDestroy();
        super.destroy();
    }

    /**
     * 设置摄像头是否录音
     *
     * @param recordable true/false
     */
    @UniJSMethod
    public void setRecordable(boolean recordable) {
        getHostView().setRecordable(recordable);
    }

    /**
     * 设置渲染模式
     *
     * @param mode 渲染模式
     */
    @UniJSMethod
    public void setRenderMode(int mode) {
        getHostView().setRenderMode(mode);
    }

    /**
     * 设置状态回调
     */
    @UniJSMethod
    public void setStateCallback(UniJSCallback callback) {
        getHostView().setStateCallback(callback);
    }

    /**
     * 设置按钮回调
     */
    @UniJSMethod
    public void setButtonCallback(UniJSCallback callback) {
        getHostView().setButtonCallback(callback);
    }

    /**
     * 初始化摄像头
     */
    @UniJSMethod
    public void initCamera() {
        // initCamera, reInitCamera and destroyCamera only forward to the view. The helper-based
        // methods below do nothing while the view has no CameraHelper.
        getHostView().initCamera();
    }

    /**
     * 重新初始化摄像头
     */
    @UniJSMethod
    public void reInitCamera() {
        getHostView().reInitCamera();
    }

    /**
     * 销毁摄像头
     */
    @UniJSMethod
    public void destroyCamera() {
        getHostView().destroyCamera();
    }

    /**
     * USB权限申请
     *
     * @param deviceId 设备id
     */
    @UniJSMethod
    public void requestPermission(int deviceId) {
        getHostView().requestPermission(deviceId);
    }

    @UniJSMethod
    public void setUVCParam(JSONObject jParam) {
        getHostView().setUVCParam(jParam);
    }

    @UniJSMethod
    public void openCamera() {
        getHostView().openCamera();
    }

    @UniJSMethod
    public void closeCamera() {
        getHostView().closeCamera();
    }

    @UniJSMethod
    public void getSupportedSizeList(UniJSCallback callback) {
        // With no helper, this returns without invoking the callback, so the script call never
        // gets a reply. The other getters here follow the same rule.
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        if (callback != null) {
            // JSON.toJSON turns the helper's Java list into fastjson JSON structures that the
            // bridge can pass to script.
            Object jArray = JSON.toJSON(cameraHelper.getSupportedSizeList());
            callback.invoke(jArray);
        }
    }

    @UniJSMethod
    public void getSupportedFormatList(UniJSCallback callback) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        if (callback != null) {
            Object jArray = JSON.toJSON(cameraHelper.getSupportedFormatList());
            callback.invoke(jArray);
        }
    }

    @UniJSMethod
    public void getPreviewSize(UniJSCallback callback) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        if (callback != null) {
            Object jResults = JSON.toJSON(cameraHelper.getPreviewSize());
            callback.invoke(jResults);
        }
    }

    @UniJSMethod
    public void setPreviewSize(int width, int height) {
        // This takes a width and height, while setPreviewConfig uses the view's index-based
        // overload instead.
        getHostView().setPreviewSize(width, height);
    }

    @UniJSMethod
    public void getPreviewConfig(UniJSCallback callback) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        if (callback != null) {
            Object jResults = JSON.toJSON(cameraHelper.getPreviewConfig());
            callback.invoke(jResults);
        }
    }

    @UniJSMethod
    public void setPreviewConfig(JSONObject jParams) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        if (jParams == null)
            return;

        // The size index is applied through the host view before the preview config is read.
        // Mirror and rotation are then edited on the helper's current config.
        if (jParams.containsKey("previewSizeIndex")) {
            int previewSizeIndex = jParams.getIntValue("previewSizeIndex");
            getHostView().setPreviewSize(previewSizeIndex);
        }

        // Absent keys keep their values because the whole config is fetched and sent back. For
        // example, {"rotation":90} sets rotation to 90 and leaves mirror unchanged. fastjson's
        // getIntValue turns a null value into 0, so {"mirror":null} sets mirror to 0.
        CameraPreviewConfig config = cameraHelper.getPreviewConfig();
        if (jParams.containsKey("mirror")) {
            int mirror = jParams.getIntValue("mirror");
            config.setMirror(mirror);
        }

        if (jParams.containsKey("rotation")) {
            int rotation = jParams.getIntValue("rotation");
            config.setRotation(rotation);
        }

        cameraHelper.setPreviewConfig(config);
    }

    @UniJSMethod
    public void startPreview() {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        cameraHelper.startPreview();
    }

    @UniJSMethod
    public void stopPreview() {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        cameraHelper.stopPreview();
    }

    @UniJSMethod
    public void setImageConfig(JSONObject jParams) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        if (jParams == null)
            return;

        // This reads, edits and writes back the current config, like the preview setter. Quality
        // goes through without any range check here.
        ImageCaptureConfig config = cameraHelper.getImageCaptureConfig();
        if (jParams.containsKey("mode")) {
            int mode = jParams.getIntValue("mode");
            config.setCaptureMode(mode);
        }

        if (jParams.containsKey("quality")) {
            int quality = jParams.getIntValue("quality");
            config.setJpegCompressionQuality(quality);
        }

        cameraHelper.setImageCaptureConfig(config);
    }

    @UniJSMethod
    public void capture(String path, UniJSCallback jsCallback) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        // With no helper, the method returns before this point and jsCallback is never called. A
        // null path makes new File throw NullPointerException.
        File file = new File(path);
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();

        // On success, script receives the requested path rather than anything from
        // outputFileResults. On failure, it receives an object with error and message under
        // onCaptureError.
        ImageCapture.OnImageCaptureCallback callback = new ImageCapture.OnImageCaptureCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                CallbackUtil.onCallback("onCaptureSuccess", path, jsCallback);
            }

            @Override
            public void onError(int imageCaptureError, String message, Throwable cause) {
                JSONObject jResults = new JSONObject();
                jResults.put("error", imageCaptureError);
                jResults.put("message", message);
                CallbackUtil.onCallback("onCaptureError", jResults, jsCallback);
            }
        };

        cameraHelper.takePicture(options, callback);
    }

    @UniJSMethod
    public void setVideoConfig(JSONObject jParams) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        if (jParams == null)
            return;

        // Each key maps to one setter, and gop sets the I-frame interval. For example,
        // {"frameRate":30,"gop":1} sets 30 fps and an I-frame interval of 1, and every other
        // setting stays as the helper had it. audioEnable is read with getBooleanValue, so a null
        // value means false.
        VideoCaptureConfig config = cameraHelper.getVideoCaptureConfig();
        if (jParams.containsKey("frameRate")) {
            int frameRate = jParams.getIntValue("frameRate");
            config.setVideoFrameRate(frameRate);
        }

        if (jParams.containsKey("bitrate")) {
            int bitrate = jParams.getIntValue("bitrate");
            config.setBitRate(bitrate);
        }

        if (jParams.containsKey("gop")) {
            int gop = jParams.getIntValue("gop");
            config.setIFrameInterval(gop);
        }

        if (jParams.containsKey("audioEnable")) {
            boolean audioEnable = jParams.getBooleanValue("audioEnable");
            config.setAudioCaptureEnable(audioEnable);
        }

        if (jParams.containsKey("audioBitrate")) {
            int audioBitrate = jParams.getIntValue("audioBitrate");
            config.setAudioBitRate(audioBitrate);
        }

        if (jParams.containsKey("audioSampleRate")) {
            int audioSampleRate = jParams.getIntValue("audioSampleRate");
            config.setAudioSampleRate(audioSampleRate);
        }

        if (jParams.containsKey("audioChannelCount")) {
            int audioChannelCount = jParams.getIntValue("audioChannelCount");
            config.setAudioChannelCount(audioChannelCount);
        }

        if (jParams.containsKey("audioMinBufferSize")) {
            int audioMinBufferSize = jParams.getIntValue("audioMinBufferSize");
            config.setAudioMinBufferSize(audioMinBufferSize);
        }

        cameraHelper.setVideoCaptureConfig(config);
    }

    @UniJSMethod
    public void startRecord(String path, UniJSCallback jsCallback) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        File file = new File(path);
        VideoCapture.OutputFileOptions options = new VideoCapture.OutputFileOptions.Builder(file).build();

        // onStart is empty, so script gets no event when recording begins. Only onRecordSuccess
        // with the path, or onRecordError with code and message, reaches jsCallback.
        VideoCapture.OnVideoCaptureCallback callback = new VideoCapture.OnVideoCaptureCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onVideoSaved(VideoCapture.OutputFileResults outputFileResults) {

                CallbackUtil.onCallback("onRecordSuccess", path, jsCallback);
            }

            @Override
            public void onError(int videoCaptureError, String message, Throwable cause) {
                JSONObject jResults = new JSONObject();
                jResults.put("error", videoCaptureError);
                jResults.put("message", message);
                CallbackUtil.onCallback("onRecordError", jResults, jsCallback);
            }
        };

        cameraHelper.startRecording(options, callback);
    }

    @UniJSMethod
    public void stopRecord() {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if (cameraHelper == null)
            return;

        cameraHelper.stopRecording();
    }

    @UniJSMethod
    public void invokeControl(JSONObject data, UniJSCallback callback) {
        // This passes the view's UVC control, the raw data and the callback to the shared manager
        // instance, which decides how to reply.
        UVCCameraManager.getInstance().invokeControl(getHostView().getUVCControl(), data, callback);
    }

    @UniJSMethod
    public void ctrlFlash(JSONObject data) {
        // A missing key defaults to 0, so {"mode":1} calls handleXuReadAndWrite(1, 0, 0). The keys
        // are read before the helper check, and a null data throws NullPointerException at
        // containsKey.
        int mode = data.containsKey("mode") ? data.getIntValue("mode") : 0;
        int flag = data.containsKey("flag") ? data.getIntValue("flag") : 0;
        int value = data.containsKey("value") ? data.getIntValue("value") : 0;
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if(cameraHelper != null) {
            cameraHelper.handleXuReadAndWrite(mode, flag, value);
        }
    }

    /**
     * This does the same as ctrlFlash, but takes the three values as arguments instead of reading
     * them from JSON.
     */
    @UniJSMethod
    public void handleXuReadAndWrite(int mode, int flag, int value) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if(cameraHelper != null) {
            cameraHelper.handleXuReadAndWrite(mode, flag, value);
        }
    }

    @UniJSMethod
    public void setLight(int value, UniJSCallback callback) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if(cameraHelper != null) {
            // The boxed result goes straight to the callback. With no helper, the callback is not
            // invoked.
            Integer result = cameraHelper.setLight(value);
            if(callback != null)
                callback.invoke(result);
        }
    }
    @UniJSMethod
    public void getLight(int flag, UniJSCallback callback) {
        CameraHelper cameraHelper = getHostView().getCameraHelper();
        if(cameraHelper != null) {
            // The flag is passed through unchanged, and the returned Integer is handed to the
            // callback as is.
            Integer result = cameraHelper.getLight(flag);
            if(callback != null)
                callback.invoke(result);
        }
    }

    @UniJSMethod
    public void startPush(JSONObject options, UniJSCallback callback) {
        // startPush/stopPush and startPushV2/stopPushV2 form two separate pairs that only forward
        // to the view. Each start should be ended with its own matching stop.
        getHostView().startPush(options, callback);
    }

    @UniJSMethod
    public void stopPush() {
        getHostView().stopPush();
    }

    @UniJSMethod
    public void startPushV2(JSONObject options, UniJSCallback callback) {
        getHostView().startPushV2(options, callback);
    }

    @UniJSMethod
    public void stopPushV2() {
        getHostView().stopPushV2();
    }

    @UniJSMethod
    public void enableCustomVideoCapture(int streamType, boolean enable) {
        // streamType and enable are forwarded unchanged to the view.
        getHostView().enableCustomVideoCapture(streamType, enable);
    }
}
