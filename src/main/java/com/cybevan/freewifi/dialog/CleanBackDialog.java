/*
 * Shows a non-cancelable prompt that carries caller-supplied description text, with left and right
 * actions and a back icon. The layout is set in onCreate, which runs on the first show, so the
 * text passed to the constructor is applied there. Left and right clicks go to
 * OnCleanBackDialogListener without closing the dialog, while the back icon dismisses it and logs
 * an analytics event.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.dorrito.analytics.AnalyticsUtils;

public class CleanBackDialog extends Dialog {
    private ImageView iv_dialog_back;
    private TextView tv_dialog_left;
    private TextView tv_dialog_right;
    private Context mContext;
    private String text_nameString = "";
    private TextView tv_clean_desc;
    private OnCleanBackDialogListener onCleanBackDialogListener;

    public CleanBackDialog(Context context, String text) {
        super(context);
        text_nameString = text;
        mContext = context;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * This must be set before the user can tap left or right, because the click handlers call the
     * listener without a null check.
     */
    public void setOnCleanBackDialogListener(OnCleanBackDialogListener listener) {
        onCleanBackDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_back_dialog);
        initView();
        initListener();
    }

    private void initListener() {
        // Neither side dismisses the dialog; closing it is left to the listener.
        tv_dialog_left.setOnClickListener(v -> {

            onCleanBackDialogListener.onLeftClick();
        });
        tv_dialog_right.setOnClickListener(v -> onCleanBackDialogListener.onRightClick());
    }

    private void initView() {
        iv_dialog_back = findViewById(R.id.iv_dialog_back);
        tv_dialog_left = findViewById(R.id.tv_dialog_left);
        tv_dialog_right = findViewById(R.id.tv_dialog_right);
        tv_clean_desc = findViewById(R.id.tv_clean_desc);
        tv_clean_desc.setText(text_nameString);
        iv_dialog_back.setOnClickListener(view -> {
            dismiss();
            AnalyticsUtils.log2("ljql_4");
        });
    }
    public interface OnCleanBackDialogListener {
        void onLeftClick();
        void onRightClick();
    }
}
