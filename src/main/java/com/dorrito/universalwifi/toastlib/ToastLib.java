/*
 * Shows short toasts centred horizontally and raised 64 dp above the bottom edge; the resource
 * overload looks up the string and passes it to the text version.
 */
package com.dorrito.universalwifi.toastlib;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts near the bottom of the screen.
 */
public class ToastLib {

    private static final int BOTTOM_OFFSET_DP = 64;

    public static void showShortBottomToast(Context context, String msg) {
        // The toast is built on the application context, so it does not hold on to the passed
        // activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // 64 dp converted to pixels, for example 192 px at density 3.0, used as the distance from
        // the bottom gravity.
        int yOffset = (int) (BOTTOM_OFFSET_DP * context.getResources().getDisplayMetrics().density);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    public static void showShortBottomToast(Context context, int resId) {
        showShortBottomToast(context, context.getString(resId));
    }
}
