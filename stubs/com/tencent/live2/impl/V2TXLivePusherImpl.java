// Stand-in for Tencent's live SDK (com.tencent.live2), whose published build can't run here.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.TXLiveBase;

/**
 * 新版推流器的实现，推流需要已通过校验的licence
 */
public class V2TXLivePusherImpl extends V2TXLivePusher {

    private final V2TXLiveDef.V2TXLiveMode mMode;
    private V2TXLivePusherObserver mObserver = null;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam mVideoQuality = null;
    private boolean mMicrophoneOn = false;
    private boolean mCustomVideoCapture = false;
    private boolean mPushing = false;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        mMode = mode;
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        mObserver = observer;
    }

    @Override
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        mVideoQuality = param;
        return 0;
    }

    @Override
    public int startMicrophone() {
        mMicrophoneOn = true;
        return 0;
    }

    @Override
    public int stopMicrophone() {
        mMicrophoneOn = false;
        return 0;
    }

    @Override
    public int enableCustomVideoCapture(boolean enable) {
        mCustomVideoCapture = enable;
        return 0;
    }

    @Override
    public int startPush(String url) {
        if (!TXLiveBase.getInstance().isLicenceVerified()) {
            if (mObserver != null) {
                mObserver.onError(TXLiveBase.ERR_LICENCE_NOT_VERIFIED, "licence not verified, push refused", new Bundle());
            }
            return TXLiveBase.ERR_LICENCE_NOT_VERIFIED;
        }
        // Only a flag is set here: the url is ignored and no connection is made, unlike the SDK,
        // which pushes to it.
        mPushing = true;
        return 0;
    }

    /**
     * @return 0为成功，未推流或未开启自定义采集时为-1，数据不足一帧时为-2
     */
    @Override
    public int sendCustomVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
        if (!mPushing || !mCustomVideoCapture) return -1;
        if (videoFrame.data == null || videoFrame.data.length < videoFrame.width * videoFrame.height * 3 / 2) return -2;
        // The frame is only size-checked against width*height*3/2 bytes, then dropped, while the
        // SDK sends it.
        return 0;
    }

    @Override
    public int isPushing() {
        return mPushing ? 1 : 0;
    }

    @Override
    public int stopPush() {
        mPushing = false;
        return 0;
    }

    @Override
    public void release() {
        stopPush();
        mObserver = null;
    }
}
