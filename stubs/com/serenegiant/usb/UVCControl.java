// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
package com.serenegiant.usb;

/**
 * 相机的控制项，每项取值范围0..100
 */
public class UVCControl {

    private int mBrightness = 50;
    private int mContrast = 50;

    public void setBrightness(int brightness) {
        mBrightness = clamp(brightness);
    }

    public int getBrightness() {
        return mBrightness;
    }

    public void setContrast(int contrast) {
        mContrast = clamp(contrast);
    }

    public int getContrast() {
        return mContrast;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
