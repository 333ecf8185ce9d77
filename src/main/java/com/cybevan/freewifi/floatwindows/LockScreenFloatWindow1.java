package com.cybevan.freewifi.floatwindows;

import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * The first lock screen overlay; LockScreenFloatWindow2 replaces it and closes it.
 */
public class LockScreenFloatWindow1 extends RelativeLayout {

    private static LockScreenFloatWindow1 lockScreenFloatWindow1;

    private LockScreenFloatWindow1(Context context) {
        super(context);
    }

    public static void closeLockScreenFloatWindow1(Context context) {
        if (Looper.myLooper() == null) return;
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager == null) return;

        if (lockScreenFloatWindow1 != null) {
            try {
                windowManager.removeView(lockScreenFloatWindow1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lockScreenFloatWindow1 = null;
    }
}
