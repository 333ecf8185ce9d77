/*
 * Keeps one shared EasyProgressDialog in a static field, so callers can show, update and dismiss a
 * loading indicator without holding a reference. The dialog is reused while callers pass the same
 * Context and replaced when the Context differs. The message setters act only while it is showing.
 */
package com.cybevan.freewifi.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class LoadingDialogUtil {
    //进度条
    private static EasyProgressDialog progressDialog;

    public static EasyProgressDialog showProgressDialog(Context context, String message) {
        return showProgressDialog(context, message,false,null);
    }
    public static EasyProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        return showProgressDialog(context, message,cancelable,null);
    }

    /**
     * On reuse the message argument is not passed on. A null listener leaves any earlier cancel
     * listener in place.
     */
    public static EasyProgressDialog showProgressDialog(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if(progressDialog == null){
            progressDialog = new EasyProgressDialog(context, message);
        }else{
            // Contexts are compared by reference: a different Context dismisses the old dialog and
            // builds a new one bound to the new Context.
            if(progressDialog.getContext() != context){
                dismissProgressDialog();
                progressDialog = new EasyProgressDialog(context, message);
            }
        }
        progressDialog.setCancelable(cancelable);
        if(listener!= null) progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }


    /**
     * The reference is kept only when dismissing a showing dialog throws. A dialog that is no
     * longer showing, e.g. one cancelled with back, is let go as well.
     */
    public static void dismissProgressDialog() {
        if (progressDialog == null) return;
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
            }
        } else {
            progressDialog = null;
        }
    }

    /**
     * This is ignored when nothing is showing or the text is empty. It only stores the text, so
     * the visible label changes through updateLoadingMessage.
     */
    public static void setMessage(String message){
        if(progressDialog!= null && progressDialog.isShowing()){
            if(!TextUtils.isEmpty(message)){
                progressDialog.setMessage(message);
            }
        }
    }
    public static void updateLoadingMessage(String message) {
        if(progressDialog!= null && progressDialog.isShowing()){
            if(!TextUtils.isEmpty(message)){
                progressDialog.updateLoadingMessage(message);
            }
        }
    }
    /**
     * 检查弹窗是否正在显示
     */
    public static boolean isShowing(){
        return progressDialog != null && progressDialog.isShowing();
    }
}
