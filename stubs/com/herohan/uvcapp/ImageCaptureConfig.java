// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
package com.herohan.uvcapp;

/**
 * 拍照配置
 */
public class ImageCaptureConfig {

    private int mCaptureMode = 0;
    int mJpegCompressionQuality = 95;

    public void setCaptureMode(int captureMode) {
        mCaptureMode = captureMode;
    }

    public void setJpegCompressionQuality(int quality) {
        mJpegCompressionQuality = quality;
    }
}
