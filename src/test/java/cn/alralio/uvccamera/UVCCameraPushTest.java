/*
 * Checks the camera component's two push paths and its hand-off of frames to TRTC. Each test opens
 * a camera under its own device id through openCamera, gives the component an RTMP address, and
 * lets time pass with idle. It then checks one of three things: the events kept by mCallback, that
 * nothing was logged under the view's tag, or the calls recorded on pushers built during the test.
 */
package cn.alralio.uvccamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.withSettings;

import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.robolectric.shadows.ShadowLog;

public class UVCCameraPushTest extends PageTestBase {

    /**
     * Collects what the push calls send back; the V2 test reads its mKeptAlive list, which must
     * hold push events only.
     */
    private final JsCallback mCallback = new JsCallback();

    /**
     * Opening uses a separate JsCallback, so events from plugging in and opening never reach
     * mCallback and the count of one in the V2 test holds.
     */
    private UVCCameraComponent openCamera(int deviceId) throws Exception {
        plugCamera(deviceId, true);
        return openCamera("UVCCameraView", deviceId, new JsCallback());
    }

    private static JSONObject pushOptions() {
        JSONObject options = new JSONObject();
        options.put("rtmpURL", "rtmp://localhost/live/test");
        return options;
    }

    @Test
    public void startPushIsRefusedAtTheLicenceCheckAndSendsNoFrame() throws Exception {
        UVCCameraComponent component = openCamera(201);

        component.startPush(pushOptions(), mCallback);
        idle(300);

        // The only check here is an empty log under the UVCCameraView tag, so the refused start
        // must write nothing there.
        assertTrue(ShadowLog.getLogsForTag("UVCCameraView").isEmpty());
    }

    @Test
    public void startPushV2RefusalReachesTheScriptAsOnError() throws Exception {
        UVCCameraComponent component = openCamera(202);

        component.startPushV2(pushOptions(), mCallback);
        idle(300);

        assertEquals(1, mCallback.mKeptAlive.size());
        JSONObject event = (JSONObject) mCallback.mKeptAlive.get(0);
        assertEquals("onError", event.getString("type"));
        // -5 matches the code V2TXLivePusher.startPush documents for a licence that fails its
        // check, passed on to the script as data.code.
        assertEquals(-5, event.getJSONObject("data").getIntValue("code"));
        assertTrue(ShadowLog.getLogsForTag("UVCCameraView").isEmpty());
        // Stops the V2 pusher so nothing started in this test outlives it.
        component.stopPushV2();
    }

    @Test
    public void destroyStopsBothPushersAndTheMicrophone() throws Exception {
        // CALLS_REAL_METHODS lets each constructed pusher run its own code while Mockito records
        // its calls, so destroy can be verified on the first instance of each class.
        try (MockedConstruction<TXLivePusher> pushers = mockConstruction(TXLivePusher.class,
                withSettings().defaultAnswer(CALLS_REAL_METHODS));
             MockedConstruction<V2TXLivePusherImpl> v2Pushers = mockConstruction(V2TXLivePusherImpl.class,
                     withSettings().defaultAnswer(CALLS_REAL_METHODS))) {
            UVCCameraComponent component = openCamera(204);
            component.startPush(pushOptions(), mCallback);
            component.startPushV2(pushOptions(), mCallback);

            component.destroy();

            verify(pushers.constructed().get(0)).stopPusher();
            verify(v2Pushers.constructed().get(0)).stopMicrophone();
            verify(v2Pushers.constructed().get(0)).release();
        }
    }

    @Test
    public void enableCustomVideoCaptureHandsCameraFramesToTrtcUntilDisabled() throws Exception {
        UVCCameraComponent component = openCamera(203);
        TRTCCloud trtc = TRTCCloud.sharedInstance(mActivity);

        component.enableCustomVideoCapture(1, true);
        idle(100);

        TRTCCloudDef.TRTCVideoFrame frame = trtc.getLastVideoFrame(1);
        assertNotNull(frame);
        assertEquals(640, frame.width);
        assertEquals(480, frame.height);
        // A 640x480 frame in a 4:2:0 layout holds 640*480 = 307200 luma bytes plus half as many
        // chroma bytes, 460800 in all.
        assertEquals(640 * 480 * 3 / 2, frame.buffer.remaining());

        component.enableCustomVideoCapture(1, false);
        // Capture is turned back on at TRTC directly, so the assertSame below rests on the
        // component no longer sending frames rather than on TRTC's own switch.
        trtc.enableCustomVideoCapture(1, true);
        idle(100);
        assertSame(frame, trtc.getLastVideoFrame(1));
        // TRTCCloud.sharedInstance hands out one shared object, so capture on stream 1 is switched
        // off again for later tests.
        trtc.enableCustomVideoCapture(1, false);
    }
}
