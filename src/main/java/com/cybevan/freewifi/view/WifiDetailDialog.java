/*
 * Dialog showing one WiFi network's signal level and cipher, with a confirm button whose text and
 * action come from the caller. The constructor takes the values, and onCreate binds them to the
 * views. The cancel button shows only for the connected network. The listener from
 * setOnWifiDetailListener must be set before confirm is pressed.
 */
package com.cybevan.freewifi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cybevan.freewifi.R;

/**
 * WiFi 详情：信号强度、加密方式；当前网络可“忘记WiFi”，其他网络只有“关闭”
 */
public class WifiDetailDialog extends Dialog {
    /**
     * Indexed by level minus one: level "1" shows "强" and "5" shows "弱". level must be the text of
     * a number from 1 to 5.
     */
    private static final String[] LEVEL_TEXT = {"强", "较强", "一般", "较弱", "弱"};

    private final String btnText;
    /**
     * True for a network other than the connected one, which hides the cancel button.
     */
    private final boolean otherNet;
    private final String level;
    private final String capabilitiesDesc;
    private OnWifiDetailListener onWifiDetailListener;

    public WifiDetailDialog(Context context, String btnText, boolean otherNet, String level, String capabilitiesDesc) {
        super(context, R.style.dialog_download);
        this.btnText = btnText;
        this.otherNet = otherNet;
        this.level = level;
        this.capabilitiesDesc = capabilitiesDesc;
    }

    public void setOnWifiDetailListener(OnWifiDetailListener listener) {
        onWifiDetailListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_detail);
        ((TextView) findViewById(R.id.tv_wifi_detail_level)).setText(LEVEL_TEXT[Integer.parseInt(level) - 1]);
        ((TextView) findViewById(R.id.tv_wifi_detail_cipher)).setText(TextUtils.isEmpty(capabilitiesDesc) ? "无" : capabilitiesDesc);
        TextView tv_wifi_detail_confirm = findViewById(R.id.tv_wifi_detail_confirm);
        tv_wifi_detail_confirm.setText(btnText);
        // Confirm only calls the listener and does not dismiss, so the listener decides whether
        // the dialog closes.
        tv_wifi_detail_confirm.setOnClickListener(v -> onWifiDetailListener.onConfirmClick());
        // 当前网络另有“取消”，其他网络的按钮本身就是“关闭”
        TextView tv_wifi_detail_cancel = findViewById(R.id.tv_wifi_detail_cancel);
        tv_wifi_detail_cancel.setVisibility(otherNet ? View.GONE : View.VISIBLE);
        tv_wifi_detail_cancel.setOnClickListener(v -> dismiss());
    }

    public interface OnWifiDetailListener {
        void onConfirmClick();
    }
}
