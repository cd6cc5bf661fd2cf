/*
 * Keeps one shared registry of CameraHelper objects keyed by an integer device id, and runs camera
 * controls requested from JS by method name. Helpers are added, looked up and removed through the
 * singleton. invokeControl finds a public UVCControl method by reflection, calls it with an
 * optional value, and answers the callback, when one is given, with a result flag, a message and
 * any return value.
 */
package cn.alralio.uvccamera;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.herohan.uvcapp.CameraHelper;
import com.serenegiant.usb.UVCControl;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UVCCameraManager {

    private static final String TAG = "UVCCameraManager";

    private static UVCCameraManager instance;

    private UVCCameraManager() {

    }

    public static UVCCameraManager getInstance() {
        // The null check is repeated inside the lock so that two threads that both saw null create
        // only one instance.
        if (instance == null) {
            synchronized (UVCCameraManager.class) {
                if (instance == null)
                    instance = new UVCCameraManager();
            }
        }
        return instance;
    }

    private Map<Integer, CameraHelper> mCameraHelperMap = new HashMap<>();

    /**
     * 获取相机帮助类
     * @param deviceId
     * @return
     */
    public CameraHelper getCameraHelper(int deviceId) {
        // Returns null for an id that was never added or has been removed.
        return mCameraHelperMap.get(deviceId);
    }

    /**
     * 添加相机帮助类
     * @param deviceId
     * @param cameraHelper
     */
    public void addCameraHelper(int deviceId, CameraHelper cameraHelper) {
        // The first helper registered for an id is kept and a later add with the same id is
        // ignored, so replacing one means removing it first.
        if (!mCameraHelperMap.containsKey(deviceId)) {
            mCameraHelperMap.put(deviceId, cameraHelper);
        }
    }

    /**
     * 移除相机帮助类
     * @param deviceId
     */
    public void removeCameraHelper(int deviceId) {
        if (mCameraHelperMap.containsKey(deviceId)) {
            mCameraHelperMap.remove(deviceId);
        }
    }

    /**
     * 移除相机帮助类
     * @param cameraHelper
     */
    public void removeCameraHelper(CameraHelper cameraHelper) {
        // Matches by identity, not equals, and removes only the first entry holding this helper.
        for (Integer deviceId : mCameraHelperMap.keySet()) {
            CameraHelper helper = mCameraHelperMap.get(deviceId);
            if (cameraHelper == helper) {
                mCameraHelperMap.remove(deviceId);
                // Leaving the loop right after the removal is required: advancing the key set
                // iterator after the map changed would throw ConcurrentModificationException.
                break;
            }
        }
    }

    public void invokeControl(UVCControl uvcControl, JSONObject paramsData, UniJSCallback jsCallback) {
        JSONObject resultData = new JSONObject();
        if (uvcControl != null && paramsData != null) {
            String method = paramsData.getString("method");
            if (!TextUtils.isEmpty(method)) {
                Method targetMethod = null;
                try {
                    // 找到对应的方法
                    Method[] methods = uvcControl.getClass().getMethods();
                    // getMethods includes inherited public methods. The first one with the name
                    // wins, with no check of parameter count or types, so an overloaded name picks
                    // one overload.
                    for (Method m : methods) {
                        if (method.equals(m.getName())) {
                            targetMethod = m;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultData.put("result", false);
                    resultData.put("msg", e.getMessage());
                }
                if (targetMethod != null) {
                    try {
                        Object returnValue;
                        // 调用方法
                        if (paramsData.containsKey("value")) {
                            returnValue = targetMethod.invoke(uvcControl, paramsData.get("value"));
                        } else {
                            returnValue = targetMethod.invoke(uvcControl);
                        }
                        // A void method returns null, so its reply has no data key.
                        if (returnValue != null) {
                            resultData.put("data", returnValue);
                        }
                        resultData.put("result", true);
                        resultData.put("msg", "success");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        resultData.put("result", false);
                        resultData.put("msg", ex.getMessage());
                    }
                } else {
                    resultData.put("result", false);
                    resultData.put("msg", "method not found");
                }
            } else {
                resultData.put("result", false);
                resultData.put("msg", "method is null");
            }
        } else {
            resultData.put("result", false);
            resultData.put("msg", "uvcControl is null or params is null");
        }
        if (jsCallback != null) {
            jsCallback.invoke(resultData);
        }
    }

}
