package com.cybevan.freewifi.floatwindows;

import android.content.Context;

/**
 * The first lock screen overlay, which LockScreenFloatWindow2 replaces and closes. Nothing in this
 * app shows it, so there is never a window to remove.
 */
public class LockScreenFloatWindow1 {

    public static void closeLockScreenFloatWindow1(Context context) {
    }
}
