/*
 * Shows a non-cancelable permission prompt whose callback is fixed at construction. The layout is
 * set in onCreate. The use button and the close view each cancel the dialog first and then report
 * onConfirmed or onCancel to the callback, if one was given.
 */
package com.cybevan.freewifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.cybevan.freewifi.R;

public class PermissionDialog extends Dialog {

    private TextView tv_privacy;
    private TextView tv_service;
    private TextView iv_close;
    private Button btn_use;
    private TextView tv_desc;
    private PermissionConfirmedCallback callback;

    public PermissionDialog(Context context, PermissionConfirmedCallback callBack) {
        super(context, R.style.dialog);
        this.callback = callBack;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        // The privacy, service and description views are looked up but get no handlers or text
        // here.
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_service = findViewById(R.id.tv_service);
        iv_close = findViewById(R.id.iv_close);
        btn_use = findViewById(R.id.btn_use);
        tv_desc = findViewById(R.id.tv_desc);
        // cancel() runs before the callback, so the dialog is already closing when the caller
        // reacts.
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

    public interface PermissionConfirmedCallback {
        void onConfirmed();
        void onCancel();
    }

}
