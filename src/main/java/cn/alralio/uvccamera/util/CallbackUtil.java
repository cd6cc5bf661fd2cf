package cn.alralio.uvccamera.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * 向JS回调结果：{"type": 类型, "data": 数据}，数据为null时不带"data"
 */
public class CallbackUtil {

    /**
     * 回调一次
     *
     * @param type     回调类型
     * @param data     回调数据
     * @param callback JS回调，为null时不回调
     */
    public static void onCallback(String type, Object data, UniJSCallback callback) {
        if (callback != null) {
            callback.invoke(toResult(type, data));
        }
    }

    /**
     * 回调后保留回调，以便继续接收后续事件
     *
     * @param type     回调类型
     * @param data     回调数据
     * @param callback JS回调，为null时不回调
     */
    public static void onKeepAliveCallback(String type, Object data, UniJSCallback callback) {
        if (callback != null) {
            callback.invokeAndKeepAlive(toResult(type, data));
        }
    }

    private static JSONObject toResult(String type, Object data) {
        JSONObject result = new JSONObject();
        result.put("type", type);
        if (data != null) {
            result.put("data", data);
        }
        return result;
    }
}
