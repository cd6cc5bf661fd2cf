// Stand-in for Tencent's live SDK (com.tencent.live2), whose published build can't run here.
package com.tencent.live2;

import android.os.Bundle;

/**
 * 推流器的事件回调，默认什么都不做
 */
public abstract class V2TXLivePusherObserver {

    public void onError(int code, String msg, Bundle extraInfo) {
    }

    public void onWarning(int code, String msg, Bundle extraInfo) {
    }

    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
    }

    public void onCaptureFirstAudioFrame() {
    }

    public void onMicrophoneVolumeUpdate(int volume) {
    }
}
