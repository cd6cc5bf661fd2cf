// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
package com.herohan.uvcapp;

/**
 * 预览配置：镜像和旋转
 */
public class CameraPreviewConfig {

    private int mMirror = 0;
    private int mRotation = 0;

    public int getMirror() {
        return mMirror;
    }

    public void setMirror(int mirror) {
        mMirror = mirror;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }
}
