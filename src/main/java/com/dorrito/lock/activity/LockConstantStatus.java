package com.dorrito.lock.activity;

/**
 * Lock screen state shared between the lock screen and its callers.
 */
public class LockConstantStatus {
    public static boolean isLockShowed;
    public static boolean isUserPresentEnd;
    public static boolean isLockShowing;
}
