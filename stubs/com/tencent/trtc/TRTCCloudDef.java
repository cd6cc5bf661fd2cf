// Stand-in for Tencent's TRTC SDK (com.tencent.trtc), whose published build can't run here.
package com.tencent.trtc;

import java.nio.ByteBuffer;

/**
 * TRTC的定义
 */
public class TRTCCloudDef {

    /**
     * 自定义采集的视频帧
     */
    public static class TRTCVideoFrame {

        public int pixelFormat;
        public int bufferType;
        public ByteBuffer buffer;
        public int width;
        public int height;
        public long timestamp;
    }
}
