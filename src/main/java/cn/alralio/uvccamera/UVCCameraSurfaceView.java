/*
 * A TextureView that adjusts its own measured size to keep a requested width-to-height ratio,
 * either fitting inside the space its parent offers or filling it. setAspectRatio stores the ratio
 * and mode and schedules a new layout pass. onMeasure then reads them, and until a positive ratio
 * is set it measures like a plain TextureView.
 */
package cn.alralio.uvccamera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

public class UVCCameraSurfaceView extends TextureView {

    public static final int RENDER_MODE_FIT = 0;
    public static final int RENDER_MODE_FILL = 1;

    /**
     * -1 marks that no ratio has been set; onMeasure only acts on values above zero.
     */
    private double mRequestedAspect = -1.0;
    private int mRenderMode = RENDER_MODE_FIT;

    public UVCCameraSurfaceView(Context context) {
        this(context, null, 0);
    }

    public UVCCameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UVCCameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置渲染比例
     * @param requestedAspect
     * @param renderMode
     */
    private void setAspectRatio(double requestedAspect, int renderMode) {
        // A negative ratio is ignored and the previous one is kept.
        if (requestedAspect < 0) {
            return;
        }

        // A new ratio or a new mode alone lays the view out again.
        if (Math.abs(mRequestedAspect - requestedAspect) > 1e-6f || mRenderMode != renderMode) {
            mRequestedAspect = requestedAspect;
            mRenderMode = renderMode;

            // requestLayout is posted to the main looper so the layout pass starts on the UI
            // thread, whichever thread called this.
            new Handler(Looper.getMainLooper()).post(this::requestLayout);
        }
    }

    /**
     * 设置渲染比例
     * @param width
     * @param height
     * @param renderMode
     */
    public void setAspectRatio(int width, int height, int renderMode) {
        // The double cast keeps the fraction: 16 and 9 give about 1.778, not the integer 1.
        setAspectRatio((double) width / height, renderMode);
    }

    /**
     * 获取渲染比例
     * @return 渲染比例
     */
    public double getAspectRatio() {
        return mRequestedAspect;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRequestedAspect > 0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Padding is taken off first so the ratio applies to the content area, and it is added
            // back before the new specs are built.
            final int horizontalPadding = getPaddingLeft() + getPaddingRight();
            final int verticalPadding = getPaddingTop() + getPaddingBottom();
            initialWidth -= horizontalPadding;
            initialHeight -= verticalPadding;

            double viewAspectRatio = (double) initialWidth / initialHeight;
            double aspectDifference = mRequestedAspect / viewAspectRatio - 1;

            // Within 1 percent the specs pass through unchanged. For a 1080x1080 space and 16:9
            // the difference is about 0.78, so fit gives 1080x607 and fill gives 1920x1080.
            if (Math.abs(aspectDifference) > 0.01) {
                if (aspectDifference > 0) {
                    if (mRenderMode == RENDER_MODE_FILL) {
                        initialWidth = (int) (initialHeight * mRequestedAspect);
                    } else {
                        initialHeight = (int) (initialWidth / mRequestedAspect);
                    }
                } else {
                    // Here the requested shape is narrower than the space: for 1920x1080 and 4:3,
                    // fit gives 1440x1080 and fill gives 1920x1440.
                    if (mRenderMode != RENDER_MODE_FILL) {
                        initialWidth = (int) (initialHeight * mRequestedAspect);
                    } else {
                        initialHeight = (int) (initialWidth / mRequestedAspect);
                    }
                }
                initialWidth += horizontalPadding;
                initialHeight += verticalPadding;
                // EXACTLY specs make the superclass take these sizes as they are, even when fill
                // mode exceeds what the parent offered.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
