/*
 * A dialog configured through chained setters and then shown. Its update button logs ref to
 * analytics and opens the update URL in a viewer. In forced mode the cancel button is hidden and
 * the dialog can't be dismissed by back, an outside touch or the update button.
 */
package com.cybevan.freewifi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.dorrito.analytics.AnalyticsUtils;

/**
 * 版本更新弹窗：更新按钮打开下载地址；强制更新时不能关闭
 */
public class UpdataVersionDialog extends Dialog {

    private final Activity activity;
    private final String ref;
    /**
     * Set by setUpdateUrl; if it is still null or empty, the update button opens nothing.
     */
    private String updateUrl;
    /**
     * Set only through forcedUpdatesStatus; false until that is called.
     */
    private boolean forced;

    private TextView tv_desc;
    private TextView tv_cancel;
    private TextView tv_update;

    public static UpdataVersionDialog getInstance(Activity activity, String ref) {
        return new UpdataVersionDialog(activity, ref);
    }

    private UpdataVersionDialog(Activity activity, String ref) {
        super(activity);
        this.activity = activity;
        this.ref = ref;

        // The window is made transparent so that only the inflated layout's own background shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_updata_version, null);
        tv_desc = view.findViewById(R.id.dialog_update_desc);
        tv_cancel = view.findViewById(R.id.dialog_update_cancel);
        tv_update = view.findViewById(R.id.dialog_update_confirm);
        setContentView(view);
    }

    public UpdataVersionDialog setDesc(String desc) {
        tv_desc.setText(desc);
        return this;
    }

    public UpdataVersionDialog setUpdateUrl(String url) {
        this.updateUrl = url;
        return this;
    }

    /**
     * 1 = 强制更新：没有“以后再说”，返回键和点击外部都不能关闭
     */
    public UpdataVersionDialog forcedUpdatesStatus(int status) {
        // Any status other than 1 makes the dialog non-forced and dismissible.
        forced = status == 1;
        tv_cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        setCancelable(!forced);
        setCanceledOnTouchOutside(!forced);
        return this;
    }

    @Override
    public void show() {
        super.show();

        // The listeners are attached when the dialog is shown and attached again on each later
        // show.
        tv_cancel.setOnClickListener(view -> dismiss());

        tv_update.setOnClickListener(view -> {
            AnalyticsUtils.log3(ref);
            // The URL is opened with ACTION_VIEW; an empty URL still logs the click but opens
            // nothing.
            if (!TextUtils.isEmpty(updateUrl)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
            }
            // A forced dialog stays open after the update button, so it keeps blocking the app.
            if (!forced) {
                dismiss();
            }
        });
    }
}
