/*
 * Reads the ANDROID_ID secure setting through the given context's content resolver on every call,
 * with no caching and no fallback value.
 */
package cn.alralio.uvccamera.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 手机信息工具
 */
public class PhoneUtil {

    /**
     * 获取设备ID
     *
     * @param context 上下文
     * @return 设备的ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
