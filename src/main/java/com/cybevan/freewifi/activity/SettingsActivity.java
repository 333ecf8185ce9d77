/*
 * Settings screen that uses a SettingsPresenter. onCreate styles the status bar and toolbar and
 * asks the presenter for update info. getUpdate, the SettingsInterface callback, stores that info
 * and labels the update row when a newer version exists. initView sets click handlers on the
 * update, about and feedback rows, and each handler logs an analytics event tagged with its item
 * name. The update handler opens a version dialog or shows a "latest version" toast. A
 * temperature-unit dialog tracks its choice in mCheckedIndex and saves it through SPUtils as a
 * Celsius flag. onDestroy dismisses any update dialog still showing.
 */
package com.cybevan.freewifi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseActivity2;
import com.cybevan.freewifi.bean.CheckAppUpdateBean;
import com.cybevan.freewifi.dialog.UpdataVersionDialog;
import com.cybevan.freewifi.presenter.contract.SettingsInterface;
import com.cybevan.freewifi.presenter.impl.SettingsPresenter;
import com.cybevan.freewifi.util.AppUtils;
import com.cybevan.freewifi.util.ToastUitl;
import com.gyf.immersionbar.ImmersionBar;
import com.library.common.cache.SPUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.dorrito.analytics.AnalyticsUtils;

public class SettingsActivity extends BaseActivity2<SettingsPresenter> implements SettingsInterface {

    /**
     * Indices into mTemperatureUnits and the dialog's choices: 0 is Celsius, 1 is Fahrenheit.
     */
    private static final int INDEX_TEMP_CELSIUS = 0;

    private static final int INDEX_TEMP_FAHRENHEIT = 1;

    private QMUIGroupListView groupListView;
    private Toolbar toolbar;
    private View view;
    private QMUICommonListItemView mItemTemperature;
    private QMUICommonListItemView mItemFloatingButton;
    private QMUICommonListItemView mItemLockscreen;
    private QMUICommonListItemView itemUpdate;
    /**
     * Latest update info from getUpdate. It stays null until a non-null bean arrives, and the
     * update row treats null as "already up to date".
     */
    private CheckAppUpdateBean bean;
    private UpdataVersionDialog updataVersionDialog;
    /**
     * Two labels, indexed by INDEX_TEMP_CELSIUS and INDEX_TEMP_FAHRENHEIT.
     */
    private String[] mTemperatureUnits = new String[2];
    private boolean isFinished = false;
    private boolean isTurnedOverlaySwitchOn = false;
    /**
     * Currently chosen unit index, set by updateCheckedIndex from the saved flag or by taps in the
     * unit dialog.
     */
    private int mCheckedIndex;

    /**
     * Launches without any extras, so the "ref" read in onCreate is null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The ref goes under both "com.dorrito.universalwifi.from" and "ref"; "source" is added only when
     * the caller is an Activity.
     */
    public static void start(Context context, String ref) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("com.dorrito.universalwifi.from", ref);
        intent.putExtra("ref", ref);
        if(context instanceof Activity) {
            intent.putExtra("source", ((Activity) context).getClass().getName());
        }
        context.startActivity(intent);
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = findViewById(R.id.view);
        groupListView = findViewById(R.id.groupListView);
        toolbar = findViewById(R.id.toolbar);
        // The view with id "view" serves as the status-bar area, coloured with colorPrimary and
        // with dark status-bar icons.
        ImmersionBar.with(this).statusBarView(view).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
        setupToolBar();
        setupGroupListView();
        // Asks the presenter for update info; getUpdate is the callback that receives it.
        mPresenter.setUpdate();
        // Logs the page view with the caller's ref, which is null when the screen was opened
        // through start(Context).
        AnalyticsUtils.form2Ref("WiFiKey_tools_settings_page", getIntent().getStringExtra("ref"));
    }

    @Override
    protected void initView() {

        findViewById(R.id.item_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored bean, or when compareWithNewVersionName returns false, the same
                // "already latest version" toast is shown.
                if (null != bean) {
                    if (AppUtils.compareWithNewVersionName(SettingsActivity.this, bean.getVersionInfo().getVname())) {
                        // The dialog is kept in a field so onDestroy can dismiss it if it is still
                        // open.
                        updataVersionDialog = UpdataVersionDialog.getInstance(SettingsActivity.this, "WiFiKey_tools_tools_update_dialog_ok");
                        updataVersionDialog.setDesc(bean.getVersionInfo().getContent())
                                .setUpdateUrl(bean.getVersionInfo().getUrl())
                                .forcedUpdatesStatus(bean.getForcedUpdatesStatus())
                                .show();
                        AnalyticsUtils.log3("WiFiKey_tools_tools_update_dialog");
                    } else {
                        ToastUitl.showShort("当前版本为最新版本");
                    }
                } else {
                    ToastUitl.showShort("当前版本为最新版本");
                }
                // Logged on every tap, whichever branch ran.
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting_itme", "item", "update");
            }
        });

        findViewById(R.id.item_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this page's name as the ref, so the About screen can attribute where it
                // was opened from.
                AboutusActivity.start(mContext, "WiFiKey_tools_settings_page");
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting_itme", "item", "about");
            }
        });

        findViewById(R.id.item_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingsActivity.this, FeedbackActivity.class);
                // Passes this page's name as the ref to the feedback screen, as the About launch
                // does.
                intent.putExtra("ref", "WiFiKey_tools_settings_page");
                startActivity(intent);
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting_itme", "item", "feedback");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void finish() {
        // The flag is set before super.finish(), so it is already true while the activity closes.
        isFinished = true;
        super.finish();
    }

    /**
     * Tapping a choice only updates mCheckedIndex. The preference, the row's detail text and the
     * analytics event are written only when OK is pressed.
     */
    private void showSelectTemperatureUnitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.settings_temperature_unit)
                .setSingleChoiceItems(mTemperatureUnits, mCheckedIndex, (dialog1, which) -> mCheckedIndex = which)
                .setNegativeButton(android.R.string.cancel, (dialog12, which) -> dialog12.dismiss())
                .setPositiveButton(android.R.string.ok, (dialog13, which) -> {
                    String temperatureUnit = mTemperatureUnits[mCheckedIndex];
                    // Stores true for index 0 (Celsius) and false for index 1.
                    SPUtils.getInstance().put("key_is_celsius_unit", mCheckedIndex == INDEX_TEMP_CELSIUS);
                    mItemTemperature.setDetailText(temperatureUnit);
                    dialog13.dismiss();
                    // Logs "76" for Celsius and "77" for Fahrenheit.
                    AnalyticsUtils.log(mCheckedIndex == INDEX_TEMP_CELSIUS ? "76" : "77");
                }).show();
    }

    private void updateCheckedIndex() {
        // The default is true, so with nothing stored the index is 0 (Celsius).
        boolean isCelsiusUnit = SPUtils.getInstance().getBoolean("key_is_celsius_unit", true);
        mCheckedIndex = isCelsiusUnit ? INDEX_TEMP_CELSIUS : INDEX_TEMP_FAHRENHEIT;
    }

    private void setupToolBar() {
        toolbar.setTitle(R.string.settings_title);
        // View.setElevation exists only from API 21; a zero elevation removes the toolbar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0f);
        }
        setSupportActionBar(toolbar);
        // getSupportActionBar can be null, so the up and home options are set only when a bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupGroupListView() {
    }

    @Override
    public void onDialogError(String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog only if it was created and is still showing.
        if (null != updataVersionDialog) {
            if (updataVersionDialog.isShowing()) {
                updataVersionDialog.dismiss();
            }

        }
    }

    @Override
    public void getUpdate(CheckAppUpdateBean bean) {

        // A null bean is ignored, and any bean stored earlier stays in place.
        if (null == bean) {
            return;
        }

        this.bean = bean;
        // The row is relabelled, for example "可更新至2.1.0", only when the server's vname counts as
        // newer than the installed version.
        if (AppUtils.compareWithNewVersionName(this, bean.getVersionInfo().getVname())) {
            // If item_update_value is missing or is not a TextView, the exception is printed and
            // the label stays unchanged.
            try {
                TextView itemUpdate = findViewById(R.id.item_update_value);
                itemUpdate.setText("可更新至" + bean.getVersionInfo().getVname());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getActivityName() {
        return "SettingsPage";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity;
    }
}
