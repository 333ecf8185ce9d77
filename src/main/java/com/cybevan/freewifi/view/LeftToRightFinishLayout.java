package com.cybevan.freewifi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrito.lock.view.RightFinishLayout;

/**
 * The lock overlay's root: the lock module's swipe-right-to-leave layout.
 */
public class LeftToRightFinishLayout extends RightFinishLayout {

    public LeftToRightFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
