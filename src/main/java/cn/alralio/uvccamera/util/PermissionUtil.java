/*
 * Asks for runtime permissions from an Activity and reports the outcome to an
 * OnPermissionListener. When everything is already granted, the listener is answered at once and
 * nothing is shown. Otherwise the listener is stored in mListeners under a request code, and the
 * Activity must forward its onRequestPermissionsResult and onActivityResult calls to this shared
 * instance so the listener is found and answered. The storage request takes a different path by
 * SDK level: the all-files settings screen from Android 11, normal runtime permissions before
 * that.
 */
package cn.alralio.uvccamera.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请工具
 */
public class PermissionUtil {

    /**
     * The three codes are distinct, so each one keys its own waiting listener and each result
     * method can ignore codes that belong to the other.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0x5501;
    private static final int REQUEST_CODE_FILE_PERMISSIONS = 0x5502;
    private static final int REQUEST_CODE_MANAGE_STORAGE = 0x5503;

    /**
     * Created lazily by getInstance; the map of waiting listeners lives here, so requests and
     * forwarded results must go through this same instance.
     */
    private static PermissionUtil instance;

    /**
     * 等待结果的监听，按请求码保存，每个监听只回调一次
     */
    private final Map<Integer, OnPermissionListener> mListeners = new HashMap<>();

    private PermissionUtil() {

    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static PermissionUtil getInstance() {
        if (instance == null) {
            synchronized (PermissionUtil.class) {
                if (instance == null)
                    instance = new PermissionUtil();
            }
        }
        return instance;
    }

    /**
     * 申请相机所需的权限：相机和录音
     *
     * @param activity 当前Activity
     * @param listener 结果监听
     */
    public void requestPermissions(Activity activity, OnPermissionListener listener) {
        requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                REQUEST_CODE_PERMISSIONS, listener);
    }

    /**
     * 申请相册的存储权限：Android 11起为所有文件访问权限，之前为读写外部存储
     *
     * @param activity 当前Activity
     * @param listener 结果监听
     */
    public void requestFilePermission(Activity activity, OnPermissionListener listener) {
        // Build.VERSION_CODES.R is API 30; from there, storage access is the special all-files
        // grant that only the system settings screen can give.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // Already granted: the listener is answered right away and no screen is started,
                // so onActivityResult has nothing to complete.
                listener.onCompleted(true, "granted");
                return;
            }
            // The listener is stored before the screen starts, so it is already waiting when the
            // Activity forwards the result.
            mListeners.put(REQUEST_CODE_MANAGE_STORAGE, listener);
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_CODE_MANAGE_STORAGE);
        } else {
            requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FILE_PERMISSIONS, listener);
        }
    }

    /**
     * Only permissions not yet granted are requested, so the later result lists just those; e.g.
     * with CAMERA granted and RECORD_AUDIO not, only RECORD_AUDIO is asked for.
     */
    private void requestPermissions(Activity activity, String[] permissions, int requestCode, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onCompleted(true, "granted");
            return;
        }
        // A second request under the same code before the result arrives replaces the first
        // listener, and that first listener is never called.
        mListeners.put(requestCode, listener);
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /**
     * activity结果回调，完成所有文件访问权限的申请
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen's resultCode is ignored; the grant is read again from Environment,
        // so only the real access state decides the result.
        if (requestCode != REQUEST_CODE_MANAGE_STORAGE) return;
        OnPermissionListener listener = mListeners.remove(requestCode);
        if (listener != null) {
            boolean granted = Environment.isExternalStorageManager();
            listener.onCompleted(granted, granted ? "granted" : "denied: " + Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 权限请求回调，全部授予时结果为true，否则msg列出被拒绝的权限
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other code return before touching mListeners, and remove() means a
        // repeated result for the same code finds no listener, so each listener is called only
        // once.
        if (requestCode != REQUEST_CODE_PERMISSIONS && requestCode != REQUEST_CODE_FILE_PERMISSIONS) return;
        OnPermissionListener listener = mListeners.remove(requestCode);
        if (listener == null) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An index past the end of grantResults counts as denied; e.g. [CAMERA, RECORD_AUDIO]
            // with [GRANTED, DENIED] gives msg "denied: android.permission.RECORD_AUDIO" and
            // result false.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        listener.onCompleted(denied.isEmpty(), denied.isEmpty() ? "granted" : "denied: " + TextUtils.join(",", denied));
    }

    /**
     * 权限申请结果监听
     */
    public interface OnPermissionListener {
        void onCompleted(boolean result, String msg);
    }
}
