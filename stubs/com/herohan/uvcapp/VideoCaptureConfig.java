// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
package com.herohan.uvcapp;

/**
 * 录像配置
 */
public class VideoCaptureConfig {

    int mVideoFrameRate = 30;
    /**
     * Only the frame rate is read in this stub, to time frames; these encoder and audio settings
     * are stored and never used, unlike in the library's recorder.
     */
    private int mBitRate = 1600000;
    private int mIFrameInterval = 1;
    private boolean mAudioCaptureEnable = true;
    private int mAudioBitRate = 64000;
    private int mAudioSampleRate = 44100;
    private int mAudioChannelCount = 1;
    private int mAudioMinBufferSize = 1024;

    public void setVideoFrameRate(int videoFrameRate) {
        mVideoFrameRate = videoFrameRate;
    }

    public void setBitRate(int bitRate) {
        mBitRate = bitRate;
    }

    public void setIFrameInterval(int iFrameInterval) {
        mIFrameInterval = iFrameInterval;
    }

    public void setAudioCaptureEnable(boolean audioCaptureEnable) {
        mAudioCaptureEnable = audioCaptureEnable;
    }

    public void setAudioBitRate(int audioBitRate) {
        mAudioBitRate = audioBitRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        mAudioSampleRate = audioSampleRate;
    }

    public void setAudioChannelCount(int audioChannelCount) {
        mAudioChannelCount = audioChannelCount;
    }

    public void setAudioMinBufferSize(int audioMinBufferSize) {
        mAudioMinBufferSize = audioMinBufferSize;
    }
}
