// Stand-in for Tencent's live SDK (com.tencent.live2), whose published build can't run here.
package com.tencent.live2;

/**
 * 新版推流器
 */
public abstract class V2TXLivePusher {

    public abstract void setObserver(V2TXLivePusherObserver observer);

    public abstract int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    public abstract int startMicrophone();

    public abstract int stopMicrophone();

    public abstract int enableCustomVideoCapture(boolean enable);

    /**
     * @return 0为开始推流，licence未通过校验时为-5并回调onError
     */
    public abstract int startPush(String url);

    public abstract int sendCustomVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame videoFrame);

    /**
     * @return 推流中为1，否则为0
     */
    public abstract int isPushing();

    public abstract int stopPush();

    public abstract void release();
}
