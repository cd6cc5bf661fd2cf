// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
package com.serenegiant.usb;

/**
 * 打开相机时的USB视频流传输参数
 */
public class UVCParam {

    private int mQuirks = 0;

    public void setQuirks(int quirks) {
        mQuirks = quirks;
    }
}
