/*
 * Builds an activity whose ANDROID_ID is set and whose USB manager lists one mocked camera,
 * registers the plug-in through UVCCameraAppProxy, and has the engine create the camera component
 * and the module by name. The test then plays a page's calls in order: state, permission, sizes,
 * capture, recording, controls, light, a V2 push and the licence. Every answer goes to a callback
 * made by print. Time moves only through idle, so posted camera work runs during those spans.
 */
package cn.alralio.uvccamera;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the uni-app engine and a page's script under Robolectric, with one simulated
 * USB camera plugged in, and prints every event and callback payload as JSON, one a line.
 * Run it with: mvn -B test -Dtest=UniAppHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHostExample {

    /**
     * 页面脚本的回调：把收到的数据打印为一行JSON
     */
    private static UniJSCallback print(String name) {
        // Each payload is printed after the name of the call it answers, so the output can be
        // matched to the script's calls.
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + " " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // Kept-alive answers print exactly as one-off ones, so every payload shows
                // whichever way the component replies.
                invoke(data);
            }
        };
    }

    private static void idle(long millis) {
        // Robolectric's main looper is paused, so posted and delayed work, such as camera frames,
        // runs only when this moves its clock forward by the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() throws Exception {
        // The app and its page: the phone has its ANDROID_ID, and one USB camera is plugged in with its
        // permission granted.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41b7d05e68");
        UsbDevice usbCamera = mock(UsbDevice.class);
        when(usbCamera.getDeviceName()).thenReturn("/dev/bus/usb/001/002");
        // This id is the one the script passes to requestPermission below.
        when(usbCamera.getDeviceId()).thenReturn(1002);
        when(usbCamera.getProductName()).thenReturn("USB Camera");
        shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(usbCamera, true);

        // The engine loads the plug-in and creates what the page names.
        new UVCCameraAppProxy().onCreate(activity.getApplication());
        UniSDKInstance page = new UniSDKInstance(activity);
        page.setEventCallback(print("event"));
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        UVCCameraComponent camera = (UVCCameraComponent) UniSDKEngine.createComponent("UVCCameraView", page, root);
        UVCCameraModule module = (UVCCameraModule) UniSDKEngine.createModule("UVCCameraModule", page);
        // Lets work posted while the component and module were being created run before the script
        // starts.
        idle(200);

        // The page's script.
        camera.setStateCallback(print("state"));
        // The state callback is set first, so state events raised by initCamera and
        // requestPermission are printed too.
        camera.initCamera();
        camera.requestPermission(1002);
        camera.getSupportedSizeList(print("sizes"));
        camera.setPreviewSize(1280, 720);
        camera.getPreviewSize(print("previewSize"));
        File dir = activity.getCacheDir();
        camera.capture(new File(dir, "photo.jpg").getPath(), print("capture"));
        camera.startRecord(new File(dir, "video.nv21").getPath(), print("record"));
        // Frames are written only while the looper is idled, so these 500 ms are the span during
        // which video.nv21 grows before stopRecord closes it.
        idle(500);
        camera.stopRecord();
        JSONObject control = new JSONObject();
        control.put("method", "setBrightness");
        control.put("value", 80);
        // The brightness is written first, so the get call that follows reads back what this call
        // left.
        camera.invokeControl(control, print("invokeControl"));
        control = new JSONObject();
        control.put("method", "getBrightness");
        camera.invokeControl(control, print("invokeControl"));
        camera.setLight(1, print("setLight"));
        camera.getLight(0, print("getLight"));
        JSONObject push = new JSONObject();
        push.put("rtmpURL", "rtmp://localhost/live/example");
        // Any refusal of the push comes back through the startPushV2 callback as an event, and
        // stopPushV2 ends the push straight away.
        camera.startPushV2(push, print("startPushV2"));
        camera.stopPushV2();
        System.out.println("getDeviceId " + JSON.toJSONString(module.getDeviceId()));
        // getLicenceInfo is printed after setLicence, so the output shows the state that call
        // leaves.
        module.setLicence("http://localhost/licence/example.licence", "example-key");
        System.out.println("getLicenceInfo " + JSON.toJSONString(module.getLicenceInfo()));
        // destroy stops the pushers, as the push test checks, and ends the run.
        camera.destroy();
    }
}
