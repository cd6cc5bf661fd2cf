// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
package com.herohan.uvcapp;

/**
 * 相机错误
 */
public class CameraException extends Exception {

    private final int mCode;

    public CameraException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
