/*
 * A two-button dialog in the download dialog style that only relays taps. Cancel and confirm each
 * call the matching listener method, and closing the dialog or any follow-up action is left to
 * that listener.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.cybevan.freewifi.R;

/**
 * 无法忘记当前 WiFi 时，提示去系统设置
 */
public class WifiDisconnectDialog extends Dialog {
    private OnWifiDialogListener onWifiDialogListener;

    public WifiDisconnectDialog(Context context) {
        super(context, R.style.dialog_download);
    }

    public void setOnWifiDialogListener(OnWifiDialogListener listener) {
        onWifiDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_disconnect);
        // The listener is read when a button is tapped, not here, so setOnWifiDialogListener must
        // have been called before the user can tap.
        findViewById(R.id.tv_wifi_disconnect_cancel).setOnClickListener(v -> onWifiDialogListener.onCancelClick());
        findViewById(R.id.tv_wifi_disconnect_confirm).setOnClickListener(v -> onWifiDialogListener.onConfirmClick());
    }

    public interface OnWifiDialogListener {
        void onCancelClick();

        void onConfirmClick();
    }
}
