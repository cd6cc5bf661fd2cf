// Stand-in for Tencent's live SDK (com.tencent.live2), whose published build can't run here.
package com.tencent.live2;

/**
 * 新版推流接口的定义
 */
public class V2TXLiveDef {

    public enum V2TXLiveMode {
        TXLiveMode_RTMP,
        TXLiveMode_RTC
    }

    public enum V2TXLivePushStatus {
        V2TXLivePushStatusDisconnected,
        V2TXLivePushStatusConnecting,
        V2TXLivePushStatusConnectSuccess,
        V2TXLivePushStatusReconnecting
    }

    public enum V2TXLiveVideoResolution {
        V2TXLiveVideoResolution160x160(160, 160),
        V2TXLiveVideoResolution270x270(270, 270),
        V2TXLiveVideoResolution480x480(480, 480),
        V2TXLiveVideoResolution320x240(320, 240),
        V2TXLiveVideoResolution480x360(480, 360),
        V2TXLiveVideoResolution640x480(640, 480),
        V2TXLiveVideoResolution320x180(320, 180),
        V2TXLiveVideoResolution480x270(480, 270),
        V2TXLiveVideoResolution640x360(640, 360),
        V2TXLiveVideoResolution960x540(960, 540),
        V2TXLiveVideoResolution1280x720(1280, 720),
        V2TXLiveVideoResolution1920x1080(1920, 1080);

        final int mWidth;
        final int mHeight;

        V2TXLiveVideoResolution(int width, int height) {
            mWidth = width;
            mHeight = height;
        }
    }

    public enum V2TXLiveVideoResolutionMode {
        V2TXLiveVideoResolutionModeLandscape,
        V2TXLiveVideoResolutionModePortrait
    }

    public enum V2TXLiveRotation {
        V2TXLiveRotation0,
        V2TXLiveRotation90,
        V2TXLiveRotation180,
        V2TXLiveRotation270
    }

    /**
     * Only I420 is defined in this stub; the SDK also lists other pixel formats, such as a texture
     * one.
     */
    public enum V2TXLivePixelFormat {
        V2TXLivePixelFormatI420
    }

    /**
     * Only the byte-array type exists in this stub; the SDK also defines byte-buffer and texture
     * buffer types.
     */
    public enum V2TXLiveBufferType {
        V2TXLiveBufferTypeByteArray
    }

    /**
     * 视频编码参数
     */
    public static class V2TXLiveVideoEncoderParam {

        public V2TXLiveVideoResolution videoResolution;
        public V2TXLiveVideoResolutionMode videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
        public int minVideoBitrate;

        /**
         * 按分辨率设置默认值：竖屏，15帧，码率按像素数以960x540的1500kbps为准，最低码率为其8/15
         */
        public V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution resolution) {
            videoResolution = resolution;
            videoResolutionMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
            videoFps = 15;
            videoBitrate = (int) ((long) resolution.mWidth * resolution.mHeight * 1500 / (960 * 540));
            minVideoBitrate = videoBitrate * 8 / 15;
        }
    }

    /**
     * 自定义采集的视频帧
     */
    public static class V2TXLiveVideoFrame {

        public V2TXLivePixelFormat pixelFormat;
        public V2TXLiveBufferType bufferType;
        public byte[] data;
        public int width;
        public int height;
    }
}
