/*
 * Shows the network name and a password field, then hands the user's choice to the listener.
 * Confirm passes the ssid given at construction with the typed text; cancel and scan pass nothing.
 * The dialog connects to nothing itself, and the listener must be set before any button is tapped.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevan.freewifi.R;

/**
 * 输入密码连接加密 WiFi（也可以扫码连接）
 */
public class WifiLinkDialog extends Dialog {
    private final String ssid;
    private OnWifiDialogListener onWifiDialogListener;

    public WifiLinkDialog(Context context, int theme, String ssid, String capabilities) {
        super(context, theme);
        // This stored ssid is both the label's text and the value later sent back on confirm.
        this.ssid = ssid;
    }

    public void setOnWifiDialogListener(OnWifiDialogListener listener) {
        onWifiDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_link);
        ((TextView) findViewById(R.id.tv_wifi_link_name)).setText(ssid);
        final EditText et_wifi_link_pwd = findViewById(R.id.et_wifi_link_pwd);
        findViewById(R.id.tv_wifi_link_cancel).setOnClickListener(v -> onWifiDialogListener.onCancelClick());
        // The password is read at tap time, so the listener gets whatever the field holds then. An
        // empty field gives an empty string, and the ssid sent back is the constructor's value,
        // not the label's current text.
        findViewById(R.id.tv_wifi_link_confirm).setOnClickListener(v ->
                onWifiDialogListener.onConfirmClick(ssid, et_wifi_link_pwd.getText().toString()));
        findViewById(R.id.tv_wifi_link_scan).setOnClickListener(v -> onWifiDialogListener.onClickScan());
    }

    public interface OnWifiDialogListener {
        void onCancelClick();

        void onConfirmClick(String ssid, String pwd);

        void onClickScan();
    }
}
