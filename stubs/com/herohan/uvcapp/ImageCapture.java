// Stand-in for the UVC camera library (com.herohan.uvcapp, com.serenegiant.usb), which no registry serves.
package com.herohan.uvcapp;

import java.io.File;

/**
 * 拍照的输出选项和回调
 */
public class ImageCapture {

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

    public interface OnImageCaptureCallback {

        void onImageSaved(OutputFileResults outputFileResults);

        void onError(int imageCaptureError, String message, Throwable cause);
    }
}
