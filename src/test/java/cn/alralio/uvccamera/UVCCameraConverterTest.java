/*
 * Checks the static conversions from script JSON to live-push settings, and from push-library
 * enums to plain integer codes, without opening any camera. A null JSON gives defaults, and keys
 * present in the JSON override those defaults one by one.
 */
package cn.alralio.uvccamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.rtmp.TXLivePushConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;

public class UVCCameraConverterTest extends PageTestBase {

    @Test
    public void pushConfigDefaultsAreOverriddenByTheJson() {
        TXLivePushConfig defaults = UVCCameraConverter.convertToPushConfig(null);
        // These are the defaults expected for a null input; the test does not state what the
        // numbers mean.
        assertEquals(2, defaults.mCustomModeType);
        assertEquals(5, defaults.mVideoResolution);

        // Only the two keys given are set; the expectations check that each one replaces its
        // default.
        JSONObject json = new JSONObject();
        json.put("customModeType", 1);
        json.put("videoResolution", 3);
        TXLivePushConfig config = UVCCameraConverter.convertToPushConfig(json);
        assertEquals(1, config.mCustomModeType);
        assertEquals(3, config.mVideoResolution);
    }

    @Test
    public void pushConfigWatermarkComesFromAnImageFile() throws Exception {
        File image = new File(mActivity.getCacheDir(), "watermark.png");
        try (OutputStream out = new FileOutputStream(image)) {
            // An 8x8 PNG is written first so the converter has a real image file to decode into
            // the watermark.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject watermark = new JSONObject();
        watermark.put("watermark", image.getPath());
        watermark.put("x", 10);
        watermark.put("y", 20);
        JSONObject json = new JSONObject();
        json.put("watermark", watermark);

        // The image path and its x and y offsets sit under a nested "watermark" object.
        TXLivePushConfig config = UVCCameraConverter.convertToPushConfig(json);
        assertNotNull(config.mWatermark);
        assertEquals(10, config.mWatermarkX);
        assertEquals(20, config.mWatermarkY);

        // The same JSON pointing at a file that does not exist must give a null watermark instead
        // of throwing.
        watermark.put("watermark", new File(mActivity.getCacheDir(), "missing.png").getPath());
        assertNull(UVCCameraConverter.convertToPushConfig(json).mWatermark);
    }

    @Test
    public void liveVideoEncoderParamFallsBackTo960x540() {
        // With null input, the encoder settings default to 960x540 at 15 fps.
        V2TXLiveDef.V2TXLiveVideoEncoderParam absent = UVCCameraConverter.convertToLiveVideoEncoderParam(null);
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540, absent.videoResolution);
        assertEquals(15, absent.videoFps);

        // A resolution value of 12 is expected to fall back to 960x540.
        JSONObject json = new JSONObject();
        json.put("videoResolution", 12);
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540,
                UVCCameraConverter.convertToLiveVideoEncoderParam(json).videoResolution);

        // Each key given here maps on its own: 10 to 1280x720, mode 0 to landscape, fps passed
        // through as 25.
        json.put("videoResolution", 10);
        json.put("videoResolutionMode", 0);
        json.put("videoFps", 25);
        V2TXLiveDef.V2TXLiveVideoEncoderParam param = UVCCameraConverter.convertToLiveVideoEncoderParam(json);
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720, param.videoResolution);
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape, param.videoResolutionMode);
        assertEquals(25, param.videoFps);
    }

    @Test
    public void pushStatusResolutionModeAndRotationCodes() {
        // The four push statuses map to 0 through 3 in order, and a null status maps to 0, the
        // same as disconnected.
        assertEquals(0, UVCCameraConverter.convertLivePushStatus(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected));
        assertEquals(1, UVCCameraConverter.convertLivePushStatus(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting));
        assertEquals(2, UVCCameraConverter.convertLivePushStatus(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess));
        assertEquals(3, UVCCameraConverter.convertLivePushStatus(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusReconnecting));
        assertEquals(0, UVCCameraConverter.convertLivePushStatus(null));

        // Mode 1 maps to portrait, the counterpart of the 0-to-landscape case checked above.
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait,
                UVCCameraConverter.convertToLiveVideoResolutionMode(1));

        // Codes 1 to 3 map to 90, 180 and 270 degrees, and 4 wraps back to 0.
        assertEquals(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation90, UVCCameraConverter.convertToLiveRotation(1));
        assertEquals(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation180, UVCCameraConverter.convertToLiveRotation(2));
        assertEquals(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270, UVCCameraConverter.convertToLiveRotation(3));
        assertEquals(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0, UVCCameraConverter.convertToLiveRotation(4));
    }
}
