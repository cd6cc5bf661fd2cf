// Stand-in for Tencent's live SDK (com.tencent.rtmp), whose published build can't run here.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * RTMP推流配置，每项设置保存在对应的字段中
 */
public class TXLivePushConfig {

    public int mCustomModeType;
    public int mVideoResolution;
    public int mHomeOrientation;
    public boolean mTouchFocus;
    public boolean mEnableZoom;
    public Bitmap mWatermark;
    public int mWatermarkX;
    public int mWatermarkY;
    public float mWatermarkXF;
    public float mWatermarkYF;
    public float mWatermarkWidth;
    public Bitmap mPauseImg;
    public int mPauseTime;
    public int mPauseFps;
    public int mPauseFlag;
    public int mVideoFPS;
    public int mVideoEncodeGop;
    public int mVideoBitrate;
    public int mMaxVideoBitrate;
    public int mMinVideoBitrate;
    public boolean mAutoAdjustBitrate;
    public int mAudioSampleRate;
    public int mAudioChannels;
    public boolean mEnablePureAudioPush;
    public boolean mEnableScreenCaptureAutoRotate;
    public boolean mEnableHighResolutionCaptureMode;
    public boolean mVideoEncoderXMirror;
    public int mConnectRetryCount;
    public int mConnectRetryInterval;
    public boolean mEnableAEC;
    public int mHardwareAcceleration;
    public boolean mEnableVideoHardEncoderMainProfile;
    public boolean mEnableNearestIP;

    public void setCustomModeType(int value) {
        mCustomModeType = value;
    }

    public void setVideoResolution(int value) {
        mVideoResolution = value;
    }

    public void setHomeOrientation(int value) {
        mHomeOrientation = value;
    }

    public void setTouchFocus(boolean value) {
        mTouchFocus = value;
    }

    public void setEnableZoom(boolean value) {
        mEnableZoom = value;
    }

    public void setWatermark(Bitmap watermark, int x, int y) {
        mWatermark = watermark;
        mWatermarkX = x;
        mWatermarkY = y;
    }

    public void setWatermark(Bitmap watermark, float xf, float yf, float width) {
        mWatermark = watermark;
        mWatermarkXF = xf;
        mWatermarkYF = yf;
        mWatermarkWidth = width;
    }

    public void setPauseImg(Bitmap pauseImg) {
        mPauseImg = pauseImg;
    }

    public void setPauseImg(int time, int fps) {
        mPauseTime = time;
        mPauseFps = fps;
    }

    public void setPauseFlag(int value) {
        mPauseFlag = value;
    }

    public void setVideoFPS(int value) {
        mVideoFPS = value;
    }

    public void setVideoEncodeGop(int value) {
        mVideoEncodeGop = value;
    }

    public void setVideoBitrate(int value) {
        mVideoBitrate = value;
    }

    public void setMaxVideoBitrate(int value) {
        mMaxVideoBitrate = value;
    }

    public void setMinVideoBitrate(int value) {
        mMinVideoBitrate = value;
    }

    public void setAutoAdjustBitrate(boolean value) {
        mAutoAdjustBitrate = value;
    }

    public void setAudioSampleRate(int value) {
        mAudioSampleRate = value;
    }

    public void setAudioChannels(int value) {
        mAudioChannels = value;
    }

    public void enablePureAudioPush(boolean value) {
        mEnablePureAudioPush = value;
    }

    public void enableScreenCaptureAutoRotate(boolean value) {
        mEnableScreenCaptureAutoRotate = value;
    }

    public void enableHighResolutionCaptureMode(boolean value) {
        mEnableHighResolutionCaptureMode = value;
    }

    public void setVideoEncoderXMirror(boolean value) {
        mVideoEncoderXMirror = value;
    }

    public void setConnectRetryCount(int value) {
        mConnectRetryCount = value;
    }

    public void setConnectRetryInterval(int value) {
        mConnectRetryInterval = value;
    }

    public void enableAEC(boolean value) {
        mEnableAEC = value;
    }

    public void setHardwareAcceleration(int value) {
        mHardwareAcceleration = value;
    }

    public void enableVideoHardEncoderMainProfile(boolean value) {
        mEnableVideoHardEncoderMainProfile = value;
    }

    public void enableNearestIP(boolean value) {
        mEnableNearestIP = value;
    }
}
