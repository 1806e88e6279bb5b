/*
 * Draws a search icon that morphs into an underline by animating one progress value between 0 and
 * 1; onDraw derives every shape from progress and the view's size. changeToLine and changeToSearch
 * both go through animateTo, which cancels any running animation and starts from the current
 * progress, so reversing midway continues smoothly. The state field changes only when an animation
 * finishes without being cancelled, and the view takes touches only while state is SEARCH.
 */
package com.welderia.coin360.uc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A search icon (a circle with a handle) at the right end that turns into a line along the bottom,
 * under the search input, and back. Listeners hear of a tap on the icon and of each finished change.
 */
public class DribSearchView extends View {

    public enum State {
        SEARCH, LINE
    }

    public interface OnClickSearchListener {
        void onClickSearch();
    }

    public interface OnChangeListener {
        void onChange(State state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private State state = State.SEARCH;
    /**
     * 0 draws the icon, 1 the line.
     */
    private float progress;
    private ValueAnimator animator;
    private OnClickSearchListener onClickSearchListener;
    private OnChangeListener onChangeListener;

    public DribSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnClickSearchListener(OnClickSearchListener listener) {
        onClickSearchListener = listener;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    public void changeToLine() {
        animateTo(State.LINE);
    }

    public void changeToSearch() {
        animateTo(State.SEARCH);
    }

    private void animateTo(final State target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current progress lets a reversal at 0.4 run from 0.4 back to 0. It
        // still takes the full 300 ms, however short the distance.
        animator = ValueAnimator.ofFloat(progress, target == State.LINE ? 1f : 0f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each animation gets its own flag. onAnimationEnd also runs after a cancel, and
            // without the flag a superseded animation would set state and notify the listener for
            // a target that was abandoned.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    state = target;
                    if (onChangeListener != null) {
                        onChangeListener.onChange(target);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // State stays SEARCH until a change to LINE finishes, so taps still count during that
        // animation. Once the view is a line, returning false lets the touch reach the views
        // beneath.
        if (state != State.SEARCH) {
            return false;
        }
        // The listener fires on ACTION_UP only. Returning true for ACTION_DOWN is what makes the
        // view receive the later UP.
        if (event.getAction() == MotionEvent.ACTION_UP && onClickSearchListener != null) {
            onClickSearchListener.onClickSearch();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All geometry scales with the height. At height 48 and width 200: radius is 8, the centre
        // is at (172, 20), and the line sits at y 36.
        float size = getHeight();
        float radius = size / 6;
        float cx = getWidth() - size / 2 - radius / 2;
        float cy = size / 2 - radius / 2;
        float bottom = size * 3 / 4;
        // The icon's circle shrinks and its handle grows into the line as progress goes to 1.
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at 45°, lower right in Android's clockwise angles, where the handle meets
        // the circle. Its sweep shrinks from 360° to 0 as progress rises.
        canvas.drawArc(circle, 45, 360 * (1 - progress), false, paint);
        float handle = radius * 0.7f;
        float startX = cx + radius * 0.7f;
        float startY = cy + radius * 0.7f;
        // The handle starts at 0.7 radius on both axes, about on the circle at 45°. Its length
        // falls with 1 - progress.
        canvas.drawLine(startX, startY, startX + handle * (1 - progress), startY + handle * (1 - progress), paint);
        if (progress > 0) {
            float right = getWidth() - getPaddingRight();
            // The line grows leftward from the right edge. With no padding and width 200, progress
            // 0.5 draws from x 100 to 200.
            canvas.drawLine(right - (right - getPaddingLeft()) * progress, bottom, right, bottom, paint);
        }
    }
}
