/*
 * Shows a non-cancelable retention prompt with confirm and cancel text buttons, and logs an
 * analytics event as soon as it is built. The layout is inflated in the constructor, so the views
 * exist before show(). show() then paints the confirm label with a horizontal gradient and
 * attaches click handlers that report to the optional DialogCallback before cancelling the dialog.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.dorrito.analytics.AnalyticsUtils;

/**
 * 广告VIP挽留弹窗
 */

public class AdVipDetainDialog extends Dialog {

    private TextView tv_cancel;
    private TextView tv_confirm;

    private DialogCallback callback;

    public AdVipDetainDialog(Context context) {
        super(context);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_advip_detain, null);
        tv_cancel = view.findViewById(R.id.dialog_advip_detain_cancel);
        tv_confirm = view.findViewById(R.id.dialog_advip_detain_confirm);
        setContentView(view);
        // Back and outside touches are both blocked, so the dialog closes only through its two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        AnalyticsUtils.log2("WiFiKey_vip_back_dialog");

    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        //字体渐变
        LinearGradient textShader = new LinearGradient(0, 0, tv_confirm.getPaint().getTextSize() * tv_confirm.getText().length(), 0,
                Color.parseColor("#E0C99A"), Color.parseColor("#CFA328"), Shader.TileMode.CLAMP);
        // The shader built above spans x from 0 to text size times character count, as an estimate
        // of the label width: a 4-character label at 40 px spans 0 to 160 px, and CLAMP holds the
        // end colour past that.
        tv_confirm.getPaint().setShader(textShader);//获取textview的渲染器并设置渲染颜
        tv_confirm.invalidate();//更新textview


        // The callback runs before cancel(), while the dialog is still showing; with no callback
        // the button only closes it.
        tv_confirm.setOnClickListener(view -> {
            if (callback != null) {
                callback.onConfirmButtonClicked();
            }
            cancel();
        });

        tv_cancel.setOnClickListener(view -> {
            if (callback != null) {
                callback.onCancelButtonClicked();
            }
            cancel();
        });
    }
}
