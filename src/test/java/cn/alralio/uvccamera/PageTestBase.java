/*
 * Gives each Robolectric test a fresh page. setUpPage builds and resumes an Activity, registers
 * the plug-in, and mounts a FrameLayout as the parent that every component is created under.
 * Subclasses create components by their registered names, plug mocked USB cameras into the shadow
 * UsbManager, move the main looper's clock forward with idle, and read what a script would receive
 * through JsCallback. Components made with createComponent are listed so that destroyComponents
 * can tear them down.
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
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page as the engine builds it: an Activity, the plug-in loaded through UVCCameraAppProxy, and
 * components created by their registered names. Components are destroyed after each test, so the
 * process-wide UVCCameraManager starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PageTestBase {

    protected Activity mActivity;
    protected UniSDKInstance mPage;
    protected FrameLayout mRoot;
    /**
     * Set as the page's event callback, so page-level events such as onViewCreated land here
     * rather than in a component's own callbacks.
     */
    protected final JsCallback mEvents = new JsCallback();
    /**
     * Only components made through createComponent are listed here, so only those are destroyed
     * after each test.
     */
    private final List<UVCCameraComponent> mComponents = new ArrayList<>();

    @Before
    public void setUpPage() {
        // setup() runs the Activity through create, start and resume, so it has a window ready for
        // setContentView below.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Running the proxy's onCreate registers the names that createComponent and createModule
        // look up; UVCCameraAppProxyTest checks all three.
        new UVCCameraAppProxy().onCreate(mActivity.getApplication());
        mPage = new UniSDKInstance(mActivity);
        mPage.setEventCallback(mEvents);
        mRoot = new FrameLayout(mActivity);
        mActivity.setContentView(mRoot);
    }

    @After
    public void destroyComponents() {
        for (UVCCameraComponent component : mComponents) {
            component.destroy();
        }
    }

    /**
     * Mocks a UsbDevice whose name and id both come from deviceId, then adds it to the shadow
     * UsbManager. hasPermission decides whether the shadow reports USB permission for it; with
     * false, requestPermission is expected to give onCancel. Methods that are not stubbed return
     * Mockito defaults.
     */
    protected UsbDevice plugCamera(int deviceId, boolean hasPermission) {
        UsbDevice device = mock(UsbDevice.class);
        when(device.getDeviceName()).thenReturn("/dev/bus/usb/001/" + deviceId);
        when(device.getDeviceId()).thenReturn(deviceId);
        shadowOf((UsbManager) mActivity.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, hasPermission);
        return device;
    }

    protected UVCCameraComponent createComponent(String name) throws Exception {
        // The cast throws ClassCastException if the name is registered to a class that is not a
        // UVCCameraComponent.
        UVCCameraComponent component = (UVCCameraComponent) UniSDKEngine.createComponent(name, mPage, mRoot);
        mComponents.add(component);
        return component;
    }

    /**
     * The script's usual start: state callback, initCamera, then requestPermission for the device.
     */
    protected UVCCameraComponent openCamera(String name, int deviceId, JsCallback states) throws Exception {
        UVCCameraComponent component = createComponent(name);
        // The state callback is set before the two calls below, so it records every state they
        // raise.
        component.setStateCallback(states);
        component.initCamera();
        component.requestPermission(deviceId);
        return component;
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs each task that falls due;
     * two idle(50) calls reach a task posted 100 ms ahead.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A script function: records what each kind of call hands it.
     */
    protected static class JsCallback implements UniJSCallback {

        /**
         * invoke calls go to mInvoked and invokeAndKeepAlive calls go to mKeptAlive, so tests can
         * tell one-off results apart from kept-alive event streams.
         */
        final List<Object> mInvoked = new ArrayList<>();
        final List<Object> mKeptAlive = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            mInvoked.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            mKeptAlive.add(data);
        }

        /**
         * Expects every kept-alive value to be a JSONObject with a type key; a plain string, such
         * as the page's onViewCreated event, makes the cast throw.
         */
        List<String> keptAliveTypes() {
            List<String> types = new ArrayList<>();
            for (Object data : mKeptAlive) {
                types.add(((JSONObject) data).getString("type"));
            }
            return types;
        }

        /**
         * Throws IndexOutOfBoundsException when nothing has been invoked, so a missing callback
         * fails the test instead of passing silently.
         */
        JSONObject lastInvoked() {
            return (JSONObject) mInvoked.get(mInvoked.size() - 1);
        }
    }
}
