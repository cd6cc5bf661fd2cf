/*
 * Exposes native helpers to the uni-app JS side: permission requests, saving files to the album,
 * the Tencent live licence and a device id. The two permission methods hand a listener to the
 * shared PermissionUtil. This module's activity and permission callbacks are passed to that same
 * object, so results the host delivers here reach the object that made the request.
 */
package cn.alralio.uvccamera;

import android.app.Activity;
import android.content.Intent;

import cn.alralio.uvccamera.util.PermissionUtil;
import cn.alralio.uvccamera.util.PhoneUtil;
import cn.alralio.uvccamera.util.SaveAlbumUtil;

import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXLiveBase;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class UVCCameraModule extends UniModule {

    /**
     * activity结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the same arguments are handed to PermissionUtil unchanged.
        PermissionUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限请求回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 检查权限
     */
    @UniJSMethod
    public void checkPermissions(UniJSCallback jsCallback) {
        // Requests need an Activity; with any other context nothing is requested and the callback
        // is never invoked, so the JS side gets no reply.
        if(mUniSDKInstance.getContext() instanceof Activity) {
            PermissionUtil.getInstance().requestPermissions((Activity) mUniSDKInstance.getContext(), new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean result, String msg) {
                    if(jsCallback != null) {
                        // The reply carries the listener's flag and message under result and msg,
                        // the same keys invokeControl uses.
                        JSONObject resultData = new JSONObject();
                        resultData.put("result", result);
                        resultData.put("msg", msg);
                        jsCallback.invoke(resultData);
                    }
                }
            });
        }
    }

    /**
     * 检查相册权限
     *
     * @param jsCallback
     */
    @UniJSMethod
    public void checkAlbumPermission(UniJSCallback jsCallback) {
        // Same Activity requirement and silent return as checkPermissions, but this asks for file
        // access through requestFilePermission.
        if(mUniSDKInstance.getContext() instanceof Activity) {
            PermissionUtil.getInstance().requestFilePermission((Activity) mUniSDKInstance.getContext(), new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean result, String msg) {
                    if(jsCallback != null) {
                        JSONObject resultData = new JSONObject();
                        resultData.put("result", result);
                        resultData.put("msg", msg);
                        jsCallback.invoke(resultData);
                    }
                }
            });
        }
    }

    /**
     * 保存图片到相册
     *
     * @param path 图片
     */
    @UniJSMethod
    public void saveImageToAlbum(String path) {
        // No callback is taken, so the JS side is not told whether the save worked;
        // saveVideoToAlbum below behaves the same way.
        SaveAlbumUtil.saveImageToAlbum(mUniSDKInstance.getContext(), path);
    }

    /**
     * 保存视频到相册
     *
     * @param path 视频
     */
    @UniJSMethod
    public void saveVideoToAlbum(String path) {
        SaveAlbumUtil.saveVideoToAlbum(mUniSDKInstance.getContext(), path);
    }

    /**
     * 设置视频流licence
     *
     * @param licenceUrl
     * @param licenceKey
     */
    @UniJSMethod
    public void setLicence(String licenceUrl, String licenceKey) {
        // Both strings go to the SDK as given; nothing here checks them or reports an outcome.
        TXLiveBase.getInstance().setLicence(mUniSDKInstance.getContext(), licenceUrl, licenceKey);
    }

    /**
     * 获取视频流licence信息
     *
     * @return licence信息
     */
    @UniJSMethod(uiThread = false)
    public String getLicenceInfo() {
        // uiThread = false makes this a synchronous call whose return value reaches JS directly,
        // as with getDeviceId below.
        return TXLiveBase.getInstance().getLicenceInfo(mUniSDKInstance.getContext());
    }

    /**
     * 获取设备ID
     * @return 设备ID
     */
    @UniJSMethod(uiThread = false)
    public String getDeviceId() {
        return PhoneUtil.getDeviceId(mUniSDKInstance.getContext());
    }

}
