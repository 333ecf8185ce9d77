/*
 * Takes over a mainly rightward drag from its children and slides its content with the finger
 * while it moves. On release, the content returns to rest and the finish listener is called if the
 * drag went far enough. Distances are measured in raw screen coordinates from the point recorded
 * at ACTION_DOWN.
 */
package com.dorrito.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout the user drags to the right to leave the page: past a third of its width the finish
 * listener is called, otherwise the content slides back.
 */
public class RightFinishLayout extends FrameLayout {

    public interface OnFinishListener {
        void onFinish();
    }

    private OnFinishListener onFinishListener;
    /**
     * The system's minimum move, in pixels, before a drag counts as a scroll rather than a tap.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public RightFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            return false;
        }
        float dx = ev.getRawX() - downX;
        // Takes the gesture only on a move more than the touch slop to the right and more to the
        // right than up or down, so vertical scrolls and taps stay with the children. For example,
        // with a 24 px slop, a move of 30 px right and 10 px down is taken.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(ev.getRawY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Leftward movement counts as 0, so the content never slides left of its rest position.
        float dx = Math.max(0, ev.getRawX() - downX);
        switch (ev.getActionMasked()) {
            // Reached when no child took the down event; the start point is recorded here as well
            // so the distance is measured from it.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative x scroll shifts the content right by dx pixels, keeping it under the
                // finger.
                scrollTo((int) -dx, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content returns to rest before the check. On a 1080 px wide view, a release
                // more than 360 px to the right calls onFinish; ACTION_CANCEL is measured the same
                // way and can finish too.
                scrollTo(0, 0);
                if (dx > getWidth() / 3f && onFinishListener != null) {
                    onFinishListener.onFinish();
                }
                break;
        }
        // Returning true keeps every later event of the gesture coming to this view.
        return true;
    }
}
