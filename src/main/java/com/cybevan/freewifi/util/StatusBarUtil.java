package com.cybevan.freewifi.util;

/**
 * The app's status bar helpers are the lock module's (darkMode).
 */
public class StatusBarUtil extends com.dorrito.lock.utils.StatusBarUtil {
}
