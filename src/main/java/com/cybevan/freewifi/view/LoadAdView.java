package com.cybevan.freewifi.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holder of a loaded ad, placed into the lock overlay's ad frame.
 */
public class LoadAdView extends FrameLayout {

    public LoadAdView(Context context) {
        super(context);
    }
}
