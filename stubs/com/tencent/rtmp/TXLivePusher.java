// Stand-in for Tencent's live SDK (com.tencent.rtmp), whose published build can't run here.
package com.tencent.rtmp;

import android.content.Context;

/**
 * RTMP推流器，推流需要已通过校验的licence
 */
public class TXLivePusher {

    private TXLivePushConfig mConfig = null;
    private boolean mPushing = false;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        mConfig = config;
    }

    /**
     * @return 0为开始推流，licence未通过校验时为-5
     */
    public int startPusher(String url) {
        if (!TXLiveBase.getInstance().isLicenceVerified()) {
            return TXLiveBase.ERR_LICENCE_NOT_VERIFIED;
        }
        mPushing = true;
        return 0;
    }

    /**
     * 发送一帧YUV420数据
     *
     * @return 0为成功，未推流时为-1，数据不足一帧时为-2
     */
    public int sendCustomVideoData(byte[] buffer, int bufferType, int width, int height) {
        if (!mPushing) return -1;
        if (buffer == null || buffer.length < width * height * 3 / 2) return -2;
        // The frame is only size-checked here and never encoded or sent, unlike the SDK.
        return 0;
    }

    public void stopPusher() {
        mPushing = false;
    }
}
