/*
 * Shows a loading dialog whose window fills the screen, using either a given layout or the default
 * progress layout and theme. The message is kept in a field and pushed to the view with id
 * easy_progress_dialog_message. That view is found only in onCreate, so text set earlier is stored
 * and shown once the dialog is created.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cybevan.freewifi.R;

/**
 * 自定义加载中弹窗
 */

public class EasyProgressDialog extends Dialog {
    private int mLayoutId;
    private Context mContext;
    private TextView message;
    private String mMessage;


    /**
     * resId is kept and inflated in onCreate. Width and height are MATCH_PARENT, so the
     * window fills the screen.
     */
    public EasyProgressDialog(Context context,int themeId, int resId) {
        super(context, themeId);
        this.mContext = context;
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        this.mLayoutId = resId;
    }

    public EasyProgressDialog(Context context,int resId, String message) {
        this(context,R.style.easy_dialog_style, resId);
        setMessage(message);
    }

    public EasyProgressDialog(Context context, String message) {
        this(context,R.style.easy_dialog_style, R.layout.progressbar);
        setMessage(message);
    }

    public EasyProgressDialog(Context context) {
        this(context, R.style.easy_dialog_style, R.layout.progressbar);
    }
    /**
     * This only stores the text. It reaches the view in onCreate or on the next
     * updateLoadingMessage.
     */
    public void setMessage(String strMessage) {
        this.mMessage = strMessage;
    }

    /**
     * This stores the text and applies it at once. Before onCreate the view is still null, so the
     * text waits until the dialog is created.
     */
    public void updateLoadingMessage(String strMessage) {
        this.mMessage = strMessage;
        showMessage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.mLayoutId);

        message = findViewById(R.id.easy_progress_dialog_message);
        showMessage();
    }

    /**
     * Empty or null text leaves the view unchanged, so an earlier message or the layout's default
     * visibility stays.
     */
    private void showMessage() {
        if (message != null && !TextUtils.isEmpty(this.mMessage)) {
            message.setVisibility(View.VISIBLE);
            message.setText(this.mMessage);
        }
    }
}
