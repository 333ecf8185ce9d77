/*
 * Draws the base divider drawable below each child of a vertical list, shortened at both ends by
 * the set margins; the base class still supplies the drawable and the space under each row.
 */
package com.bribevex.news.feed.ui.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list divider inset by a left and a right margin (vertical lists; horizontal ones draw as the
 * base class does).
 */
public class CustomDivider extends DividerItemDecoration {

    private final int orientation;
    /**
     * Both margins are 0 until setMargins runs, which gives a full-width divider inside the
     * padding.
     */
    private int leftMargin;
    private int rightMargin;

    public CustomDivider(Context context, int orientation) {
        super(context, orientation);
        this.orientation = orientation;
    }

    public void setMargins(int leftMargin, int rightMargin) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Drawable divider = getDrawable();
        if (orientation != VERTICAL || divider == null || parent.getLayoutManager() == null) {
            super.onDraw(c, parent, state);
            return;
        }
        int left = parent.getPaddingLeft() + leftMargin;
        // With width 1080, no padding and margins of 48, the divider spans x 48 to 1032.
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the line under a row while that row is animating.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
