/*
 * Shows a non-cancelable prompt that asks the user to open a permission, with an open button and a
 * close icon. Content text is stored by setContentText and applied in show() after super.show(),
 * because the first show runs onCreate, which inflates the layout and finds the text view. The
 * open button dismisses and then calls the optional OnPermissionCallBack; the close icon only
 * dismisses and logs an analytics event.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.dorrito.analytics.AnalyticsUtils;

/**
 * create the dialog to guide user open permission.
 */
public class OpenPermissionDialog extends Dialog {

    private Context mContext;
    private String content;

    public OpenPermissionDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
    }
    private OnPermissionCallBack callBack;
    /**
     * Returns this so the call can be chained after construction.
     */
    public OpenPermissionDialog setCanceledCallback(OnPermissionCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_permission);
        tv_content =  findViewById(R.id.tv_permission_content);
        setDialogProperty();
        initView();
    }

    @Override
    public void show() {
        super.show();
        if(!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }
    }

    private Button btn_open;
    private ImageView iv_close;
    private TextView tv_content;

    private void initView() {
        btn_open =  findViewById(R.id.btn_open);
        iv_close = findViewById(R.id.iv_close);
        btn_open.setOnClickListener(v -> {
            dismiss();
            if(callBack!=null){
                callBack.onConfirmed();
            }
        });
        iv_close.setOnClickListener(view -> {
            dismiss();
            AnalyticsUtils.log2("zyqx_3");
        });
    }

    /**
     * This takes effect on the next show(); empty text keeps the layout's own content.
     */
    public void setContentText(String text){
        content = text;
    }

    private void setDialogProperty() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Consumes the search key and passes every other key on. Back still does nothing, because
        // the dialog is not cancelable.
        setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if(keyCode == KeyEvent.KEYCODE_SEARCH){
                return true;
            }
            return false;
        });
    }

    public interface OnPermissionCallBack{
        void onConfirmed();
    }
}
