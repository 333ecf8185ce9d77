/*
 * Shows a guide prompt with confirm and cancel views and logs an analytics event when constructed.
 * Unlike the retention dialog it keeps the default cancelable setting, so back can close it
 * without reaching DialogCallback.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.cybevan.freewifi.R;
import com.dorrito.analytics.AnalyticsUtils;

/**
 * 广告VIP引导弹窗
 */

public class AdVipGuideDialog extends Dialog {

    private View confirmView;
    private View cancelView;

    private DialogCallback callback;

    public AdVipGuideDialog(Context context) {
        super(context);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_vip_guide, null);
        confirmView = view.findViewById(R.id.ad_free_dialog_confirm);
        cancelView = view.findViewById(R.id.ad_free_dialog_cancel);
        setContentView(view);
        AnalyticsUtils.log2("WiFiKey_vip_dialog_show");

    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        // Handlers are attached in show(), so they are set again on every show. Each one notifies
        // the callback first, if there is one, and then cancels.
        confirmView.setOnClickListener(view -> {
            if (callback != null) {
                callback.onConfirmButtonClicked();
            }
            cancel();
        });

        cancelView.setOnClickListener(view -> {
            if (callback != null) {
                callback.onCancelButtonClicked();
            }
            cancel();
        });
    }
}
