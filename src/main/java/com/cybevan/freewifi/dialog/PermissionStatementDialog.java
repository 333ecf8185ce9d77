/*
 * Shows a non-cancelable consent prompt with a description paragraph, privacy and service links, a
 * use button and a close view. onCreate, which runs on the first show, inflates the layout and
 * turns the two bracketed titles in the agreement text into clickable coloured links. It also
 * wires the separate privacy and service views to open the same pages in BaseWebViewActivity. The
 * use and close views cancel the dialog and then report onConfirmed or onCancel to the callback
 * given at construction.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseWebViewActivity;
import com.dorrito.analytics.AnalyticsUtils;

public class PermissionStatementDialog extends Dialog {

    private TextView tv_privacy;
    private TextView tv_service;
    private TextView iv_close;
    private Button btn_use;
    private TextView tv_desc;
    /**
     * Passed in the constructor and may be null; every use checks it.
     */
    private ConfirmedCallback callback;
    private TextView tv_app_name;
    /**
     * The span offsets below are hard-coded positions of 《服务协议》 and 《隐私政策》 in this text, so
     * editing the text means recomputing them.
     */
    private String agreement ="感谢您选择  龙腾WiFi助手 ！我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《服务协议》与《隐私政策》内的所有条款。";


    public PermissionStatementDialog(Context context, ConfirmedCallback callBack) {
        super(context, R.style.dialog);
        this.callback = callBack;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_statement);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_service = findViewById(R.id.tv_service);
        iv_close = findViewById(R.id.iv_close);
        btn_use = findViewById(R.id.btn_use);
        tv_desc = findViewById(R.id.tv_desc);
        tv_app_name = findViewById(R.id.tv_permission_name);

        initRegistSpanString(tv_desc);
        // Both standalone links pass the page name as the "type" extra and the address as "url",
        // then log an analytics event. The in-text links open the same pages without logging.
        tv_privacy.setOnClickListener(v -> {
            Intent in = new Intent(getContext(), BaseWebViewActivity.class);
            in.putExtra("type", "隐私政策");
            in.putExtra("url", "https://agreement.host.example/agreement/privacy.html");
            getContext().startActivity(in);
            AnalyticsUtils.log2("qysm_3");
        });
        tv_service.setOnClickListener(v -> {
            Intent in = new Intent(getContext(), BaseWebViewActivity.class);
            in.putExtra("type", "服务协议");
            in.putExtra("url", "https://agreement.host.example/agreement/use.html");
            getContext().startActivity(in);
            AnalyticsUtils.log2("qysm_4");
        });
        // Cancel runs first, then the callback; with no callback the buttons just close the
        // dialog.
        btn_use.setOnClickListener(view -> {
            cancel();
            if(callback!= null){
                callback.onConfirmed();
            }
        });
        iv_close.setOnClickListener(view -> {
            cancel();
            if(callback!= null){
                callback.onCancel();
            }
        });
    }

    /**
     * Makes the two bracketed titles in agreement clickable and coloured. Each range runs from a
     * fixed start to start plus the 6-character title: 67 + 6 = 73 for 《服务协议》 and 74 + 6 = 80 for
     * 《隐私政策》. The colour spans reuse the same bounds.
     */
    private void initRegistSpanString(TextView tv) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(agreement);
        // Each ClickableSpan starts BaseWebViewActivity with the same extras as the matching
        // standalone view.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), BaseWebViewActivity.class);
                in.putExtra("type", "隐私政策");
                in.putExtra("url", "https://agreement.host.example/agreement/privacy.html");
                getContext().startActivity(in);
            }
        }, 74, "《隐私政策》".length() + 74, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), BaseWebViewActivity.class);
                in.putExtra("type", "服务协议");
                in.putExtra("url", "https://agreement.host.example/agreement/use.html");
                getContext().startActivity(in);
            }
        }, 67, "《服务协议》".length() + 67, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // ForegroundColorSpan sets the link colour over each clickable range.
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of a range join it.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1B72FE")),
                67, 67 + "《服务协议》".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1B72FE")),
                74, "《隐私政策》".length() + 74, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and the titles would not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public interface ConfirmedCallback {
        void onConfirmed();

        void onCancel();
    }

}
