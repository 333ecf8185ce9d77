/*
 * Lays out a horizontal row of square image views, one per drawable, and rebuilds the row on each
 * setIconsShow call.
 */
package com.dorrito.lock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of app icons.
 */
public class RoundImageViewWithShadowArrayView extends LinearLayout {

    public RoundImageViewWithShadowArrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setIconsShow(ArrayList<Drawable> icons) {
        // Old icons are removed first, so each call shows only the given list; an empty list
        // leaves the row empty.
        removeAllViews();
        // Each icon is 36 dp square and is followed by a gap of one sixth of that; at density 2.0
        // this gives 72 px icons with 12 px gaps.
        int size = (int) (getResources().getDisplayMetrics().density * 36);
        for (Drawable icon : icons) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(icon);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 6;
            addView(imageView, params);
        }
    }
}
