package com.dorrito.lock.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row of app icons of the top panel.
 */
public class RoundImageViewWithShadowArrayView2 extends RoundImageViewWithShadowArrayView {

    public RoundImageViewWithShadowArrayView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
