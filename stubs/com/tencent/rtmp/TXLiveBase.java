// Stand-in for Tencent's live SDK (com.tencent.rtmp), whose published build can't run here.
// Its licence server always refuses, so no licence is ever verified and pushing stays locked.
package com.tencent.rtmp;

import android.content.Context;

/**
 * 直播SDK的全局设置：licence
 */
public class TXLiveBase {

    /**
     * licence未通过校验时推流接口返回的错误码
     */
    public static final int ERR_LICENCE_NOT_VERIFIED = -5;

    private static final TXLiveBase sInstance = new TXLiveBase();

    private String mLicenceUrl = null;
    private String mLicenceKey = null;

    public static TXLiveBase getInstance() {
        return sInstance;
    }

    /**
     * 设置licence，交给licence服务器校验
     */
    public void setLicence(Context context, String url, String key) {
        mLicenceUrl = url;
        mLicenceKey = key;
    }

    /**
     * licence是否已通过校验；本替身的licence服务器拒绝一切licence
     */
    public boolean isLicenceVerified() {
        return false;
    }

    /**
     * @return licence的状态
     */
    public String getLicenceInfo(Context context) {
        if (mLicenceUrl == null) {
            return "no licence set";
        }
        return "licence at " + mLicenceUrl + " not verified: the licence server refused it";
    }
}
