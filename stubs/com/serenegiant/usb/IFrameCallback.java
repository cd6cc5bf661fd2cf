// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

/**
 * 相机视频帧回调
 */
public interface IFrameCallback {

    void onFrame(ByteBuffer frame);
}
