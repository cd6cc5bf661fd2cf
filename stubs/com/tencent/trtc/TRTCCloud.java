// Stand-in for Tencent's TRTC SDK (com.tencent.trtc), whose published build can't run here.
// There is no room to send to: a frame taken for a stream is kept as that stream's last frame.
package com.tencent.trtc;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * TRTC，一个进程一个实例
 */
public class TRTCCloud {

    private static TRTCCloud sInstance = null;

    private final Set<Integer> mCustomCaptureStreams = new HashSet<>();
    private final Map<Integer, TRTCCloudDef.TRTCVideoFrame> mLastFrames = new HashMap<>();
    private long mLastPTS = 0;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    /**
     * 开启或关闭某个流的自定义视频采集
     */
    public void enableCustomVideoCapture(int streamType, boolean enable) {
        if (enable) {
            mCustomCaptureStreams.add(streamType);
        } else {
            mCustomCaptureStreams.remove(streamType);
        }
    }

    /**
     * @return 递增的毫秒时间戳
     */
    public synchronized long generateCustomPTS() {
        mLastPTS = Math.max(mLastPTS + 1, System.currentTimeMillis());
        return mLastPTS;
    }

    /**
     * 发送一帧自定义采集的视频，只在该流开启自定义采集时接收
     */
    public void sendCustomVideoData(int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
        if (mCustomCaptureStreams.contains(streamType)) {
            mLastFrames.put(streamType, frame);
        }
    }

    /**
     * @return 该流最近接收的一帧，没有时为null
     */
    public TRTCCloudDef.TRTCVideoFrame getLastVideoFrame(int streamType) {
        return mLastFrames.get(streamType);
    }
}
