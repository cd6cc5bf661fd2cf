/*
 * Copies an existing file into the shared MediaStore. The two public methods only pick the images
 * or the video collection. saveToAlbum inserts a row named after the file, then streams the file's
 * bytes into the uri that the insert returns. The row has to exist before its output stream can be
 * opened, so the two steps must run in this order.
 */
package cn.alralio.uvccamera.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 保存文件到手机相册
 */
public class SaveAlbumUtil {

    /**
     * 保存图片到相册
     *
     * @param context 上下文
     * @param path    图片路径
     */
    public static void saveImageToAlbum(Context context, String path) {
        saveToAlbum(context, path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * 保存视频到相册
     *
     * @param context 上下文
     * @param path    视频路径
     */
    public static void saveVideoToAlbum(Context context, String path) {
        saveToAlbum(context, path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * 以文件自己的文件名和按扩展名得出的MIME类型，把文件复制到MediaStore的集合中；路径为空或文件不存在时不保存
     */
    private static void saveToAlbum(Context context, String path, Uri collection) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        // Directories and paths that do not exist stop here, before any row is inserted.
        if (!file.isFile()) return;
        // The extension is taken from the file uri's string; e.g. photo.jpg gives "jpg", which
        // getMimeTypeFromExtension maps to "image/jpeg". An extension with no mapping gives null,
        // and that null is stored in the MIME_TYPE column.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(collection, values);
        // If the resolver refuses the insert, nothing is written and the caller is not told.
        if (uri == null) return;
        // Try-with-resources closes both streams even when the copy fails part way. An IOException
        // is printed and not rethrown, so callers see no error.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
