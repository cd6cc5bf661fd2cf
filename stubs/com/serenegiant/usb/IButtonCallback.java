// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
package com.serenegiant.usb;

/**
 * 相机按键回调
 */
public interface IButtonCallback {

    void onButton(int button, int state);
}
