/*
 * Shows a non-cancelable payment-failure prompt whose confirm and cancel buttons report to an
 * optional DialogCallback and then cancel the dialog. The layout is inflated in the constructor,
 * and the handlers are attached in show() after super.show().
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cybevan.freewifi.R;

/**
 * 广告VIP支付失败弹窗
 */

public class AdVipPayFailDialog extends Dialog {

    private TextView tv_cancel;
    private TextView tv_confirm;

    private DialogCallback callback;

    public AdVipPayFailDialog(Context context) {
        super(context);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_advip_pay_fail, null);
        tv_cancel = view.findViewById(R.id.dialog_advip_pay_fail_cancel);
        tv_confirm = view.findViewById(R.id.dialog_advip_pay_fail_confirm);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();

        tv_confirm.setOnClickListener(view -> {
            // The field is read once into a local, so the null check and the call see the same
            // reference.
            DialogCallback callback = this.callback;
            if (callback != null) {
                callback.onConfirmButtonClicked();
            }
            cancel();
        });

        // The cancel path mirrors confirm but calls onCancelButtonClicked.
        tv_cancel.setOnClickListener(view -> {
            DialogCallback callback = this.callback;
            if (callback != null) {
                callback.onCancelButtonClicked();
            }
            cancel();
        });
    }
}
