/*
 * Shows a non-cancelable permission notice with one confirm button, inflated in the constructor.
 * The confirm handler is attached on show(). It reads the callback field once into a local,
 * notifies onConfirmButtonClicked if a callback is set, and then cancels the dialog, which is the
 * only way it closes.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cybevan.freewifi.R;

/**
 * 广告VIP权限提示弹窗
 */

public class AdVipPermissionDialog extends Dialog {

    private TextView tv_confirm;

    private DialogCallback callback;

    public AdVipPermissionDialog(Context context) {
        super(context);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_advip_permission, null);
        tv_confirm = view.findViewById(R.id.dialog_advip_permission_confirm);
        setContentView(view);
        // Back and outside touches do not close it.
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
            DialogCallback callback = this.callback;
            if (callback != null) {
                callback.onConfirmButtonClicked();
            }
            cancel();
        });
    }
}
