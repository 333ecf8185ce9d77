/*
 * Shows a non-cancelable payment-success prompt with a description text and a single confirm
 * button. Only onConfirmButtonClicked is ever invoked; nothing here triggers
 * onCancelButtonClicked, and confirm is the only way to close the dialog.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cybevan.freewifi.R;

/**
 * 广告VIP支付成功弹窗
 */

public class AdVipPaySuccessfulDialog extends Dialog {

    private TextView tv_confirm;
    private TextView tv_desc;

    private DialogCallback callback;

    public AdVipPaySuccessfulDialog(Context context) {
        super(context);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_advip_pay_successful, null);
        tv_confirm = view.findViewById(R.id.dialog_advip_pay_successful_confirm);
        tv_desc = view.findViewById(R.id.advip_pay_successful_tv1);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * This works before or after show(), because the description view is found in the constructor.
     */
    public void setTv_desc(String text) {
        this.tv_desc.setText(text);
    }

    @Override
    public void show() {
        super.show();
        // The callback runs first, then cancel(); with no callback set, the button just closes the
        // dialog.
        tv_confirm.setOnClickListener(view -> {
            if (callback != null) {
                callback.onConfirmButtonClicked();
            }
            cancel();
        });

    }
}
