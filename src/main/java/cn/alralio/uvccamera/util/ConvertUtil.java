/*
 * Wraps BitmapFactory.decodeFile with an empty-path guard; a null result is the only failure
 * signal, so callers must check for null before using the Bitmap.
 */
package cn.alralio.uvccamera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * 数据转换工具
 */
public class ConvertUtil {

    /**
     * 将本地图片文件转换为Bitmap
     *
     * @param path 图片文件路径
     * @return Bitmap，路径为空或文件无法解码时为null
     */
    public static Bitmap convertToBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
