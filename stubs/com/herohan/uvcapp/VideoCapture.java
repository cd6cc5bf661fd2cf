// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
package com.herohan.uvcapp;

import java.io.File;

/**
 * 录像的输出选项和回调
 */
public class VideoCapture {

    public static class OutputFileOptions {

        final File mFile;

        OutputFileOptions(File file) {
            mFile = file;
        }

        public static class Builder {

            private final File mFile;

            public Builder(File file) {
                mFile = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(mFile);
            }
        }
    }

    public static class OutputFileResults {
    }

    public interface OnVideoCaptureCallback {

        void onStart();

        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }
}
