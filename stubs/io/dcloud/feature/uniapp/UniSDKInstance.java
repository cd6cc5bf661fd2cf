// Stand-in for the uni-app SDK (io.dcloud.feature.uniapp), which no registry serves.
package io.dcloud.feature.uniapp;

import android.content.Context;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * 一个页面的实例，持有页面的Context，并把组件事件交给页面脚本
 */
public class UniSDKInstance {

    private final Context mContext;
    private UniJSCallback mEventCallback = null;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 设置页面脚本接收组件事件的回调
     *
     * @param callback 事件回调
     */
    public void setEventCallback(UniJSCallback callback) {
        mEventCallback = callback;
    }

    /**
     * 把组件事件交给页面脚本
     *
     * @param type 事件类型
     */
    public void fireEvent(String type) {
        if (mEventCallback != null) {
            mEventCallback.invokeAndKeepAlive(type);
        }
    }
}
