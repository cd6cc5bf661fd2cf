/*
 * Drives UVCCameraComponent as a page script would, using registered components on mocked USB
 * cameras, and checks the states, results and files it produces. mStates collects kept-alive
 * lifecycle states, and mCallback collects the results of single calls. Each test uses its own
 * device id, and the base class destroys components afterwards, so cameras held in
 * UVCCameraManager do not carry over into the next test.
 */
package cn.alralio.uvccamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class UVCCameraComponentTest extends PageTestBase {

    private final JsCallback mStates = new JsCallback();
    private final JsCallback mCallback = new JsCallback();

    /**
     * Takes alternating keys and values and needs an even count; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private UVCCameraComponent openCamera(int deviceId) throws Exception {
        // USB permission is granted, so openCamera is expected to run all the way to onCameraOpen.
        plugCamera(deviceId, true);
        return openCamera("UVCCameraView", deviceId, mStates);
    }

    @Test
    public void requestPermissionOpensTheCameraAndDestroyCameraClosesIt() throws Exception {
        UVCCameraComponent component = openCamera(101);

        assertEquals(Arrays.asList("onAttach", "onDeviceOpen", "onCameraOpen"), mStates.keptAliveTypes());
        // The manager hands out helpers by device id, and the one for 101 must be the very object
        // the view holds.
        assertSame(component.getHostView().getCameraHelper(), UVCCameraManager.getInstance().getCameraHelper(101));

        component.destroyCamera();

        // destroyCamera adds the two close states, camera before device, and then removes the
        // helper from both the manager and the view.
        assertEquals(Arrays.asList("onAttach", "onDeviceOpen", "onCameraOpen", "onCameraClose", "onDeviceClose"),
                mStates.keptAliveTypes());
        assertNull(UVCCameraManager.getInstance().getCameraHelper(101));
        assertNull(component.getHostView().getCameraHelper());
    }

    @Test
    public void openCameraReopensTheCameraThatCloseCameraClosed() throws Exception {
        UVCCameraComponent component = openCamera(112);

        component.closeCamera();
        // closeCamera closes only the camera: no onDeviceClose appears, and openCamera reopens
        // without a second onDeviceOpen.
        component.openCamera();

        assertEquals(Arrays.asList("onAttach", "onDeviceOpen", "onCameraOpen", "onCameraClose", "onCameraOpen"),
                mStates.keptAliveTypes());
    }

    @Test
    public void requestPermissionWithoutUsbPermissionCancelsAndUnknownIdDoesNothing() throws Exception {
        plugCamera(102, false);
        UVCCameraComponent component = openCamera("UVCCameraView", 102, mStates);

        // Without USB permission the device is never opened, so onCancel follows onAttach
        // directly.
        assertEquals(Arrays.asList("onAttach", "onCancel"), mStates.keptAliveTypes());
        component.requestPermission(999);
        // An id with no plugged device raises no state at all, so the count stays at two.
        assertEquals(2, mStates.mKeptAlive.size());
    }

    @Test
    public void setPreviewSizeTakesOnlySupportedSizes() throws Exception {
        UVCCameraComponent component = openCamera(103);

        component.setPreviewSize(1280, 720);
        component.getPreviewSize(mCallback);
        assertEquals(1280, mCallback.lastInvoked().getIntValue("width"));

        // previewSizeIndex picks from the supported sizes; index 2 is expected to be 240 pixels
        // high.
        component.setPreviewConfig(json("previewSizeIndex", 2));
        component.getPreviewSize(mCallback);
        assertEquals(240, mCallback.lastInvoked().getIntValue("height"));

        // 1000x1000 is expected to be refused without error, so the later index 3, 320 pixels
        // wide, decides the size.
        component.setPreviewSize(1000, 1000);
        component.setPreviewConfig(json("previewSizeIndex", 3));
        component.getPreviewSize(mCallback);
        assertEquals(320, mCallback.lastInvoked().getIntValue("width"));
    }

    @Test
    public void renderModeFillsOrFitsTheSurfaceToThePreviewRatio() throws Exception {
        UVCCameraComponent component = openCamera(104);
        // The surface is the host view's first child, and it is measured directly so the test does
        // not need a layout pass.
        View surface = ((ViewGroup) component.getHostView()).getChildAt(0);
        int square = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);

        surface.measure(square, square);
        // The default mode fills: both specs are 1000, and the 4:3 preview scales the height of
        // 1000 to a width of 1000*4/3 = 1333 (truncated), which overflows the square.
        assertEquals(1333, surface.getMeasuredWidth());
        assertEquals(1000, surface.getMeasuredHeight());

        component.setRenderMode(UVCCameraView.RENDER_MODE_FIT);
        surface.measure(square, square);
        // Fit mode keeps the whole frame inside: the width of 1000 scales the height to 1000*3/4 =
        // 750.
        assertEquals(1000, surface.getMeasuredWidth());
        assertEquals(750, surface.getMeasuredHeight());
    }

    @Test
    public void captureWritesAJpegOrReportsTheError() throws Exception {
        UVCCameraComponent component = openCamera(105);
        File photo = new File(mActivity.getCacheDir(), "photo.jpg");

        component.capture(photo.getPath(), mCallback);

        // Success arrives through plain invoke as {"type": "onCaptureSuccess", "data": path}.
        assertEquals(json("type", "onCaptureSuccess", "data", photo.getPath()), mCallback.lastInvoked());
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // The file's first two bytes must be the JPEG start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(bytes, 2));

        // The parent directory does not exist and is not created, so the write fails and
        // onCaptureError is reported.
        component.capture(new File(mActivity.getCacheDir(), "missing/photo.jpg").getPath(), mCallback);
        assertEquals("onCaptureError", mCallback.lastInvoked().getString("type"));
    }

    @Test
    public void startRecordThenStopRecordWritesTheFrames() throws Exception {
        UVCCameraComponent component = openCamera(106);
        File video = new File(mActivity.getCacheDir(), "video.nv21");

        component.startRecord(video.getPath(), mCallback);
        // 200 ms of looper time lets frames be delivered before recording stops.
        idle(200);
        component.stopRecord();

        assertEquals(json("type", "onRecordSuccess", "data", video.getPath()), mCallback.lastInvoked());
        // One 640x480 NV21 frame takes 640*480*3/2 = 460800 bytes, so the file must hold at least
        // one frame and only whole frames.
        long frameSize = 640 * 480 * 3 / 2;
        assertTrue(video.length() >= frameSize);
        assertEquals(0, video.length() % frameSize);
    }

    @Test
    public void invokeControlCallsTheNamedControl() throws Exception {
        UVCCameraComponent component = createComponent("UVCCameraView");
        component.initCamera();
        component.invokeControl(json("method", "getBrightness"), mCallback);
        // No camera has been opened yet, so every control call is expected to fail with this
        // message.
        assertEquals("uvcControl is null or params is null", mCallback.lastInvoked().getString("msg"));

        component = openCamera(107);
        component.invokeControl(json("method", "setBrightness", "value", 80), mCallback);
        component.invokeControl(json("method", "getBrightness"), mCallback);
        // Control results have their own shape, {"result", "msg", "data"}, not the type/data shape
        // of the other callbacks; the value that was set reads back as 80.
        assertEquals(json("result", true, "msg", "success", "data", 80), mCallback.lastInvoked());

        component.invokeControl(json("method", "setZoom", "value", 2), mCallback);
        // A method name with no matching control gives "method not found".
        assertEquals(json("result", false, "msg", "method not found"), mCallback.lastInvoked());
        component.invokeControl(json("value", 2), mCallback);
        // Without a method key, the call fails before any lookup.
        assertEquals(json("result", false, "msg", "method is null"), mCallback.lastInvoked());
    }

    @Test
    public void ctrlFlashWritesTheLightThatGetLightReads() throws Exception {
        UVCCameraComponent component = openCamera(108);

        component.ctrlFlash(json("mode", 1, "value", 3));
        component.getLight(0, mCallback);
        // getLight hands back the raw value, not a JSON object; mode 1 with value 3 is expected to
        // read back as 3 for light 0.
        assertEquals(3, mCallback.mInvoked.get(0));

        component.setLight(0, mCallback);
        assertEquals(0, mCallback.mInvoked.get(1));
    }

    @Test
    public void aButtonPressReachesTheButtonCallback() throws Exception {
        UVCCameraComponent component = openCamera(109);
        component.setButtonCallback(mCallback);

        // pressButton on the helper acts as the device's own button being pressed.
        component.getHostView().getCameraHelper().pressButton(1, 1);

        // The press arrives once, kept alive, with button and state nested under data.
        assertEquals(Collections.singletonList(json("type", "onButton", "data", json("button", 1, "state", 1))),
                mCallback.mKeptAlive);
    }

    @Test
    public void secondViewOpensASecondCameraWhileTheFirstStaysOpen() throws Exception {
        UVCCameraComponent first = openCamera(110);
        plugCamera(111, true);
        JsCallback secondStates = new JsCallback();
        // The second registered view name opens device 111 through its own component.
        UVCCameraComponent second = openCamera("UVCCameraSecondView", 111, secondStates);

        assertTrue(secondStates.keptAliveTypes().contains("onCameraOpen"));
        // Opening the second camera must not close the first one.
        assertFalse(mStates.keptAliveTypes().contains("onCameraClose"));
        assertSame(second.getHostView().getCameraHelper(), UVCCameraManager.getInstance().getCameraHelper(111));
        assertNotSame(first.getHostView().getCameraHelper(), second.getHostView().getCameraHelper());
        // The manager keeps one distinct helper per device id, and each matches the helper held by
        // its own view.
        assertSame(first.getHostView().getCameraHelper(), UVCCameraManager.getInstance().getCameraHelper(110));
    }
}
