/*
 * Keeps the user's zoom and pan in zoomMatrix and rebuilds the drawn matrix from it in
 * applyMatrix. applyMatrix fits the picture centred in the view, applies zoomMatrix on top, then
 * corrects the pan. Pinches scale zoomMatrix around the fingers, drags move it only above 1x, and
 * single taps become clicks. A new drawable resets the zoom, and a size change reapplies it.
 */
package com.welderia.coin360.uc;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x around the fingers) and pans while zoomed. The
 * picture is fitted to the view at 1x; a single tap still reaches the OnClickListener.
 */
public class PinchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The product is clamped to [1, 4], and postScale applies only the ratio needed to
                // land there. At 3.5x with factor 1.5 the raw value 5.25 becomes 4, so the matrix
                // scales by 4/3.5.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoomMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false at 1x declines the drag, because the fitted picture has nothing
                // to pan.
                if (getScale() <= 1f) {
                    return false;
                }
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    /**
     * zoomMatrix only ever gets scales and translations, so MSCALE_X is the zoom relative to the
     * fitted size.
     */
    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoomMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Scroll detection is skipped while a pinch runs, so a two-finger move does not also pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Fits the picture, then applies the zoom; a zoomed picture is kept over the whole view and a
     * side smaller than the view is centred.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // Without a drawable or before layout there is nothing to fit. setImageDrawable and
        // onSizeChanged call this again once both exist.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                viewRect, Matrix.ScaleToFit.CENTER);
        matrix.postConcat(zoomMatrix);
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(shown);
        // Narrower than the view means centred. Otherwise the edges are pulled flush. With a view
        // 1000 wide and the picture at 100..2100, dx is -100. With the picture at -1200..800, dx
        // is 200.
        float dx = shown.width() <= viewRect.width() ? viewRect.centerX() - shown.centerX()
                : Math.min(0, -shown.left) + Math.max(0, viewRect.right - shown.right);
        float dy = shown.height() <= viewRect.height() ? viewRect.centerY() - shown.centerY()
                : Math.min(0, -shown.top) + Math.max(0, viewRect.bottom - shown.bottom);
        // The correction is written into zoomMatrix as well, so the next gesture starts from the
        // corrected position. matrix gets the same shift for this frame.
        zoomMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
