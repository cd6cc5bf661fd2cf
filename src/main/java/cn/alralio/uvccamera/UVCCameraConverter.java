/*
 * Translates between the JSON objects exchanged with the JS side and the camera and live-streaming
 * SDK types. Two methods flatten a UsbDevice or a CameraException into a JSONObject for callbacks.
 * The others read optional keys from a JSONObject into a TXLivePushConfig or a
 * V2TXLiveVideoEncoderParam, or map small integer codes to the SDK's enums and a push status to an
 * integer. Every method is static and keeps no state. The JSON readers copy a setting only when
 * its key is present, so an absent key leaves the SDK default or the default chosen here.
 */
package cn.alralio.uvccamera;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;

import cn.alralio.uvccamera.util.ConvertUtil;

import com.alibaba.fastjson.JSONObject;
import com.herohan.uvcapp.CameraException;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.rtmp.TXLivePushConfig;

public class UVCCameraConverter {

    /**
     * 将UsbDevice转换为JSONObject
     *
     * @param usbDevice
     * @return JSONObject
     */
    public static JSONObject convertUsbDevice(UsbDevice usbDevice){
        // A null device yields an empty object rather than null, so the caller always gets a
        // non-null result; with a device, ten fields are copied, the three names and version
        // string as well as the numeric ids.
        JSONObject jsonObject = new JSONObject();
        if (usbDevice != null) {
            jsonObject.put("deviceName", usbDevice.getDeviceName());
            jsonObject.put("manufacturerName", usbDevice.getManufacturerName());
            jsonObject.put("productName", usbDevice.getProductName());
            jsonObject.put("version", usbDevice.getVersion());

            jsonObject.put("deviceId", usbDevice.getDeviceId());
            jsonObject.put("vendorId", usbDevice.getVendorId());
            jsonObject.put("productId", usbDevice.getProductId());
            jsonObject.put("deviceClass", usbDevice.getDeviceClass());
            jsonObject.put("deviceSubclass", usbDevice.getDeviceSubclass());
            jsonObject.put("deviceProtocol", usbDevice.getDeviceProtocol());

        }
        return jsonObject;
    }

    /**
     * 将CameraException转换为JSONObject
     *
     * @param cameraException
     * @return JSONObject
     */
    public static JSONObject convertCameraException(CameraException cameraException){
        // Same contract as convertUsbDevice: a null exception gives an empty object, otherwise
        // only the code and message are copied.
        JSONObject jsonObject = new JSONObject();
        if (cameraException != null) {
            jsonObject.put("code", cameraException.getCode());
            jsonObject.put("message", cameraException.getMessage());
        }
        return jsonObject;
    }

    /**
     * 将JSONObject转换为TXLivePushConfig
     *
     * @param jsonObject
     * @return TXLivePushConfig
     */
    public static TXLivePushConfig convertToPushConfig(JSONObject jsonObject){
        // Mode type 2 and resolution 5 are set before the JSON is read, so they act as defaults
        // that the customModeType and videoResolution keys further down overwrite. The resolution
        // number goes to this SDK class as it is, without the 0 to 11 table in
        // convertToLiveVideoResolution.
        TXLivePushConfig txLivePushConfig = new TXLivePushConfig();
        txLivePushConfig.setCustomModeType(2);
        txLivePushConfig.setVideoResolution(5);
        // With a null object the two defaults above are the whole configuration.
        if (jsonObject != null) {
            // Each key is copied only when present; fastjson's getIntValue and getBooleanValue
            // turn a present key holding null into 0 or false, and that value is then applied.
            if (jsonObject.containsKey("homeOrientation")) {
                txLivePushConfig.setHomeOrientation(jsonObject.getIntValue("homeOrientation"));
            }
            if (jsonObject.containsKey("touchFocus")) {
                txLivePushConfig.setTouchFocus(jsonObject.getBooleanValue("touchFocus"));
            }
            if (jsonObject.containsKey("enableZoom")) {
                txLivePushConfig.setEnableZoom(jsonObject.getBooleanValue("enableZoom"));
            }
            if (jsonObject.containsKey("watermark")) {
                // The watermark is a nested object whose own watermark string is turned into a
                // Bitmap by ConvertUtil; if no bitmap comes back, no watermark is set at all,
                // whatever coordinates are given.
                JSONObject watermarkObject = jsonObject.getJSONObject("watermark");
                if (watermarkObject != null) {
                    Bitmap bitmap = ConvertUtil.convertToBitmap(watermarkObject.getString("watermark"));
                    if (bitmap != null) {
                        // Pixel coordinates need both x and y, and the float form needs xf, yf and
                        // width. If the object carries both sets, both setWatermark calls run, the
                        // float one last.
                        if (watermarkObject.containsKey("x") && watermarkObject.containsKey("y")) {
                            txLivePushConfig.setWatermark(bitmap,
                                    watermarkObject.getIntValue("x"),
                                    watermarkObject.getIntValue("y"));
                        }
                        if (watermarkObject.containsKey("xf") &&
                                watermarkObject.containsKey("yf") &&
                                watermarkObject.containsKey("width")) {
                            txLivePushConfig.setWatermark(bitmap,
                                    watermarkObject.getFloatValue("xf"),
                                    watermarkObject.getFloatValue("yf"),
                                    watermarkObject.getFloatValue("width"));
                        }
                    }
                }
            }
            jsonObject.containsKey("localVideoMirrorType");
            if (jsonObject.containsKey("pauseImg")) {
                // Like the watermark, the pause image is a nested object holding a string under
                // the same key name.
                JSONObject pauseImgObject = jsonObject.getJSONObject("pauseImg");
                if (pauseImgObject != null) {
                    Bitmap pauseImg = ConvertUtil.convertToBitmap(pauseImgObject.getString("pauseImg"));
                    if (pauseImg != null) {
                        txLivePushConfig.setPauseImg(pauseImg);
                    }
                    // This check sits outside the bitmap check, so time and fps are applied even
                    // when the image string gives no bitmap.
                    if (pauseImgObject.containsKey("time") && pauseImgObject.containsKey("fps")) {
                        txLivePushConfig.setPauseImg(pauseImgObject.getIntValue("time"), pauseImgObject.getIntValue("fps"));
                    }
                }
            }
            if (jsonObject.containsKey("pauseFlag")) {
                txLivePushConfig.setPauseFlag(jsonObject.getIntValue("pauseFlag"));
            }
            // Overrides the default resolution 5 set at the top of the method.
            if (jsonObject.containsKey("videoResolution")) {
                txLivePushConfig.setVideoResolution(jsonObject.getIntValue("videoResolution"));
            }
            if (jsonObject.containsKey("videoFPS")) {
                txLivePushConfig.setVideoFPS(jsonObject.getIntValue("videoFPS"));
            }
            if (jsonObject.containsKey("videoEncodeGop")) {
                txLivePushConfig.setVideoEncodeGop(jsonObject.getIntValue("videoEncodeGop"));
            }
            if (jsonObject.containsKey("videoBitrate")) {
                txLivePushConfig.setVideoBitrate(jsonObject.getIntValue("videoBitrate"));
            }
            if (jsonObject.containsKey("maxVideoBitrate")) {
                txLivePushConfig.setMaxVideoBitrate(jsonObject.getIntValue("maxVideoBitrate"));
            }
            if (jsonObject.containsKey("minVideoBitrate")) {
                txLivePushConfig.setMinVideoBitrate(jsonObject.getIntValue("minVideoBitrate"));
            }
            if (jsonObject.containsKey("autoAdjustBitrate")) {
                txLivePushConfig.setAutoAdjustBitrate(jsonObject.getBooleanValue("autoAdjustBitrate"));
            }
            if (jsonObject.containsKey("audioSampleRate")) {
                txLivePushConfig.setAudioSampleRate(jsonObject.getIntValue("audioSampleRate"));
            }
            if (jsonObject.containsKey("audioChannels")) {
                txLivePushConfig.setAudioChannels(jsonObject.getIntValue("audioChannels"));
            }
            if (jsonObject.containsKey("enablePureAudioPush")) {
                txLivePushConfig.enablePureAudioPush(jsonObject.getBooleanValue("enablePureAudioPush"));
            }
            if (jsonObject.containsKey("enableScreenCaptureAutoRotate")) {
                txLivePushConfig.enableScreenCaptureAutoRotate(jsonObject.getBooleanValue("enableScreenCaptureAutoRotate"));
            }
            if (jsonObject.containsKey("enableHighResolutionCaptureMode")) {
                txLivePushConfig.enableHighResolutionCaptureMode(jsonObject.getBooleanValue("enableHighResolutionCaptureMode"));
            }
            if (jsonObject.containsKey("videoEncoderXMirror")) {
                txLivePushConfig.setVideoEncoderXMirror(jsonObject.getBooleanValue("videoEncoderXMirror"));
            }
            if (jsonObject.containsKey("connectRetryCount")) {
                txLivePushConfig.setConnectRetryCount(jsonObject.getIntValue("connectRetryCount"));
            }
            if (jsonObject.containsKey("connectRetryInterval")) {
                txLivePushConfig.setConnectRetryInterval(jsonObject.getIntValue("connectRetryInterval"));
            }
            // Overrides the default custom mode type 2 set at the top of the method.
            if (jsonObject.containsKey("customModeType")) {
                txLivePushConfig.setCustomModeType(jsonObject.getIntValue("customModeType"));
            }
            if (jsonObject.containsKey("enableAEC")) {
                txLivePushConfig.enableAEC(jsonObject.getBooleanValue("enableAEC"));
            }
            jsonObject.containsKey("enableAGC");
            jsonObject.containsKey("enableANS");
            jsonObject.containsKey("volumeType");
            if (jsonObject.containsKey("hardwareAcceleration")) {
                txLivePushConfig.setHardwareAcceleration(jsonObject.getIntValue("hardwareAcceleration"));
            }
            if (jsonObject.containsKey("enableVideoHardEncoderMainProfile")) {
                txLivePushConfig.enableVideoHardEncoderMainProfile(jsonObject.getBooleanValue("enableVideoHardEncoderMainProfile"));
            }
            if (jsonObject.containsKey("enableNearestIP")) {
                txLivePushConfig.enableNearestIP(jsonObject.getBooleanValue("enableNearestIP"));
            }
        }
        return txLivePushConfig;
    }

    /**
     * 将推流状态转换为状态码
     *
     * @param status
     * @return 状态码
     */
    public static int convertLivePushStatus(V2TXLiveDef.V2TXLivePushStatus status){
        // Only three states get their own code: Connecting 1, ConnectSuccess 2 and Reconnecting 3.
        // Any other status, and null, which matches no branch, stays 0.
        int statusCode = 0;
        if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting) {
            statusCode = 1;
        } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess) {
            statusCode = 2;
        } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusReconnecting) {
            statusCode = 3;
        }
        return statusCode;
    }

    /**
     * 将JSONObject中的推流参数转换为tencent的推流参数
     *
     * @param jsonObject
     * @return V2TXLiveDef.V2TXLiveVideoEncoderParam
     */
    public static V2TXLiveDef.V2TXLiveVideoEncoderParam convertToLiveVideoEncoderParam(JSONObject jsonObject){
        // 960x540 is used when the object or its videoResolution key is missing; a present key
        // goes through the 0 to 11 table below, so 10 gives 1280x720 and 9 gives the default
        // again.
        V2TXLiveDef.V2TXLiveVideoResolution videoResolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
        if (jsonObject != null && jsonObject.containsKey("videoResolution")) {
            videoResolution = convertToLiveVideoResolution(jsonObject.getIntValue("videoResolution"));
        }
        // The SDK class takes the resolution in its constructor, so it is resolved first. The
        // fields set afterwards keep their constructor values when their keys are absent.
        V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(videoResolution);
        if (jsonObject != null) {
            if (jsonObject.containsKey("videoResolutionMode")) {
                param.videoResolutionMode = convertToLiveVideoResolutionMode(jsonObject.getIntValue("videoResolutionMode"));
            }
            // Keys are case sensitive: this reads videoFps, while convertToPushConfig reads
            // videoFPS, so a single key does not set the frame rate in both.
            if (jsonObject.containsKey("videoFps")) {
                param.videoFps = jsonObject.getIntValue("videoFps");
            }
            if (jsonObject.containsKey("videoBitrate")) {
                param.videoBitrate = jsonObject.getIntValue("videoBitrate");
            }
            if (jsonObject.containsKey("minVideoBitrate")) {
                param.minVideoBitrate = jsonObject.getIntValue("minVideoBitrate");
            }
        }
        return param;
    }

    /**
     * 将分辨率编号转换为tencent的视频分辨率
     *
     * @param resolution
     * @return V2TXLiveDef.V2TXLiveVideoResolution
     */
    public static V2TXLiveDef.V2TXLiveVideoResolution convertToLiveVideoResolution(int resolution){
        // Codes 0 to 2 are square sizes, 3 to 5 are 4:3 and 6 to 11 are 16:9, each group rising in
        // size.
        if (resolution == 0) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution160x160;
        } else if (resolution == 1) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution270x270;
        } else if (resolution == 2) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution480x480;
        } else if (resolution == 3) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution320x240;
        } else if (resolution == 4) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution480x360;
        } else if (resolution == 5) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x480;
        } else if (resolution == 6) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution320x180;
        } else if (resolution == 7) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution480x270;
        } else if (resolution == 8) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360;
        } else if (resolution == 9) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
        } else if (resolution == 10) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;
        } else if (resolution == 11) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080;
        }
        // Any code outside 0 to 11, such as -1 or 12, falls back to 960x540, the same result as
        // code 9.
        return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
    }

    /**
     * 将分辨率模式编号转换为tencent的分辨率模式
     *
     * @param mode
     * @return V2TXLiveDef.V2TXLiveVideoResolutionMode
     */
    public static V2TXLiveDef.V2TXLiveVideoResolutionMode convertToLiveVideoResolutionMode(int mode){
        // Only 0 means landscape; 1 and every other value, negatives included, give portrait.
        if (mode == 0) {
            return V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
        }
        return V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
    }

    /**
     * Maps 1, 2 and 3 to 90, 180 and 270 degrees; 0 and any other value, such as 4 or -1, give no
     * rotation.
     */
    public static V2TXLiveDef.V2TXLiveRotation convertToLiveRotation(int rotation){
        if (rotation == 1) {
            return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation90;
        } else if (rotation == 2) {
            return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation180;
        } else if (rotation == 3) {
            return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270;
        }
        return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    }

}
