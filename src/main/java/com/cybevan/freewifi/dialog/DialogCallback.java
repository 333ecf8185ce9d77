/*
 * Click hooks that the VIP ad dialogs call before cancelling themselves.
 */
package com.cybevan.freewifi.dialog;

/**
 * 弹窗回调
 */

public interface DialogCallback {
    void onConfirmButtonClicked();
    void onCancelButtonClicked();
}
