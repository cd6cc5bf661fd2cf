/*
 * Tests UVCCameraModule as created by its registered name on the base page. It covers permission
 * checks that are answered at once or through the Activity's result callbacks, copying a file into
 * MediaStore, reading the device id, and reporting licence status. Robolectric shadows supply the
 * permission grants, the app-ops state, the secure settings and the content resolver. So each test
 * sets the shadow state first, calls the module, and then forwards results to it as the Activity
 * would.
 */
package cn.alralio.uvccamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

public class UVCCameraModuleTest extends PageTestBase {

    private UVCCameraModule mModule;
    private final JsCallback mCallback = new JsCallback();

    @Before
    public void createModule() throws Exception {
        // Created through the engine, the same way a page script gets it, so the registration made
        // in the base setup is covered as well.
        mModule = (UVCCameraModule) UniSDKEngine.createModule("UVCCameraModule", mPage);
    }

    @Test
    public void checkPermissionsAnswersAtOnceWhenGranted() {
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        mModule.checkPermissions(mCallback);

        assertEquals(Boolean.TRUE, mCallback.lastInvoked().get("result"));
        // Both permissions are already granted, so the answer must come with no request made to
        // the Activity.
        assertNull(shadowOf(mActivity).getLastRequestedPermission());
    }

    @Test
    public void checkPermissionsAsksThenReportsWhatWasDenied() {
        mModule.checkPermissions(mCallback);

        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        // Neither permission is granted yet, so both are requested together.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // A result under a different request code must be ignored and must leave the callback
        // waiting.
        mModule.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, results);
        assertTrue(mCallback.mInvoked.isEmpty());

        mModule.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // The same result is forwarded twice, but the callback fires only once, because the
        // waiting listener is used up by the first one.
        mModule.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        assertEquals(1, mCallback.mInvoked.size());
        JSONObject result = mCallback.lastInvoked();
        assertEquals(Boolean.FALSE, result.get("result"));
        // Only the denied permission is named in msg; CAMERA was granted, so it must not appear.
        assertTrue(result.getString("msg").contains(Manifest.permission.RECORD_AUDIO));
        assertFalse(result.getString("msg").contains(Manifest.permission.CAMERA));
    }

    @Test
    public void checkAlbumPermissionIsAnsweredThroughTheSettingsScreen() {
        // The shadow environment needs an external storage directory before the storage-manager
        // state can be read.
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager appOps = mActivity.getSystemService(AppOpsManager.class);
        int uid = mActivity.getApplicationInfo().uid;
        String packageName = mActivity.getPackageName();
        // MODE_ERRORED means all-files access is not granted, so the module has to open the
        // settings screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, packageName, AppOpsManager.MODE_ERRORED);

        mModule.checkAlbumPermission(mCallback);

        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, started.intent.getAction());
        // Nothing is answered while the settings screen is open.
        assertTrue(mCallback.mInvoked.isEmpty());
        // The grant changes before the result is forwarded, so the answer is true only if the
        // state is read again at that moment.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, packageName, AppOpsManager.MODE_ALLOWED);
        mModule.onActivityResult(started.requestCode, Activity.RESULT_OK, null);

        assertEquals(Boolean.TRUE, mCallback.lastInvoked().get("result"));
    }

    @Test
    public void saveImageToAlbumCopiesTheFileIntoMediaStore() throws Exception {
        File photo = new File(mActivity.getCacheDir(), "photo.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        ContentResolver resolver = mActivity.getContentResolver();
        ShadowContentResolver shadowResolver = shadowOf(resolver);
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // The stream is registered at id 1, the uri the test expects the first insert to return,
        // so the copied bytes can be read back.
        shadowResolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);

        mModule.saveImageToAlbum(new File(mActivity.getCacheDir(), "missing.jpg").getPath());
        // A missing file and an empty path are expected to insert nothing, so the single insert
        // checked below belongs to photo.jpg.
        mModule.saveImageToAlbum("");
        mModule.saveImageToAlbum(photo.getPath());

        assertEquals(1, shadowResolver.getInsertStatements().size());
        ContentValues values = shadowResolver.getInsertStatements().get(0).getContentValues();
        assertEquals("photo.jpg", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The MIME type comes from the .jpg extension, and the bytes must arrive unchanged.
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertArrayEquals(bytes, album.toByteArray());
    }

    @Test
    public void getDeviceIdReturnsTheAndroidId() {
        // The shadow's secure settings supply the id that the module must return as it is.
        Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");

        assertEquals("a1b2c3d4e5f60718", mModule.getDeviceId());
    }

    @Test
    public void getLicenceInfoReportsTheLicenceServersRefusal() {
        // No licence server answers at this host, so the info is expected to name the URL it tried
        // and report "not verified".
        mModule.setLicence("https://licence.localhost/uvccamera.licence", "key");

        String info = mModule.getLicenceInfo();
        assertNotNull(info);
        assertTrue(info.contains("https://licence.localhost/uvccamera.licence"));
        assertTrue(info.contains("not verified"));
    }
}
