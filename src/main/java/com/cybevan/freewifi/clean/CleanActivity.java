/*
 * Runs the junk-cleaning screen as a series of pages swapped in one container: a scanning page, a
 * progress page while cleaning runs, then a transition page. Once the permission dispatcher
 * confirms storage access, setupFragment picks the first page from a timeout check and
 * CleanMaster's cached rubbish list. The scanning and progress pages report back through the
 * CleanCallback methods, and each of these swaps in the next page. The whichFragment field records
 * the page on screen, and back handling branches on it; the static refer and cleanNum fields are
 * shared by every instance.
 */
package com.cybevan.freewifi.clean;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cybevan.freewifi.AD.AdsHelper;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseTransitionActivity;
import com.cybevan.freewifi.clean.progress.CleanProgressFragment;
import com.cybevan.freewifi.clean.scanning.CleanScanningFragment;
import com.cybevan.freewifi.databinding.CleanActivityBinding;
import com.cybevan.freewifi.dialog.CleanBackDialog;
import com.cybevan.freewifi.event.CleanBackEvent;
import com.cybevan.freewifi.generaltransition.GeneralTransitionFragment;
import com.cybevan.freewifi.util.CleaningRuleConfig;
import com.cybevan.freewifi.util.ConfigApiUtil;
import com.cybevan.freewifi.util.NotificationUtils;
import com.cybevan.freewifi.util.RxBus;
import com.cybevan.freewifi.util.ToastUitl;
import com.library.common.LogUtils;
import com.library.common.app.NetworkUtils;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.RubbishCategory;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.utils.GuideSpUtil;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

public class CleanActivity extends BaseTransitionActivity implements CleanCallback {

    public static final String TAG = CleanActivity.class.getSimpleName();
    private CleanActivityBinding mBinding;
    /**
     * Holds CleanScan, CleanTransition or CleanProgress and is set just before each page swap;
     * back handling reads it, and it is saved across recreation.
     */
    private String whichFragment = "CleanScan";
    /**
     * Counts back presses on the scanning page (with empty cleanNum), the transition page and
     * other pages, and the second such press finishes the activity. Page changes do not reset it,
     * so one press on the scanning page and one on the transition page also finish.
     */
    private int backCount = 0;
    /**
     * Public and static, so any class can set it; when it is non-empty on the scanning page, back
     * opens a dialog showing this amount instead of counting presses.
     */
    public static String cleanNum = "";
    /**
     * Static, so the ref from the last three-argument start call is shared by all instances;
     * setupTransitionFragment overwrites it before passing it on.
     */
    private static String refer;

    /**
     * Puts a fixed source tag in the from extra and sets no ref extra.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CleanActivity.class);
        starter.putExtra("com.dorrito.universalwifi.from", "main_drawer_junk_files");
        context.startActivity(starter);
    }

    /**
     * Also records the caller's class name when the context is an activity, and stores ref in the
     * static refer field before launching.
     */
    public static void start(Context context, String from, String ref) {
        Intent starter = new Intent(context, CleanActivity.class);
        starter.putExtra("com.dorrito.universalwifi.from", from);
        starter.putExtra("ref", ref);
        if (context instanceof Activity) {
            starter.putExtra("source", context.getClass().getName());
        }
        refer = ref;
        context.startActivity(starter);
    }

    @Override protected String getTag() {
        return TAG;
    }

    @Override protected String getActivityName() {
        return "CleanPage";
    }

    @Override protected boolean hasFragment() {
        return true;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.clean_activity);
        setupToolbar();
        // No fragment is added directly. setupFragment runs only after the storage permission is
        // granted, and a refusal finishes the activity. A page restored on recreation is kept.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            CleanActivityPermissionsDispatcher.setupFragmentWithPermissionCheck(this);
        } else {
            // The restored page name is read back so back presses follow the page on screen rather
            // than the CleanScan default.
            whichFragment = savedInstanceState.getString("whichFragment", whichFragment);
        }
    }

    @Override protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("whichFragment", whichFragment);
    }


    private void setupToolbar() {
        mBinding.toolbar.setTitle(R.string.junk_files_title);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBinding.toolbar.setElevation(0);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        "home_one_key_clean".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"));
        "ongoing_garbage".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"));
        // The ref extra is null here when the one-argument start was used.
        AnalyticsUtils.form2Ref("WiFiKey_tools_clean_select_page",getIntent().getStringExtra("ref"));
        // The up arrow takes the same path as the back button, so the page-specific back handling
        // applies to both.
        mBinding.toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
    }

    public void showBackAds(){
        if (!NetworkUtils.isConnected()) return;
        if (!AdsHelper.getFunctionBackAdSwitch(this)) return;
        if (!NetworkUtils.isConnected()) return;
    }

    /**
     * Called by the permission dispatcher once storage access is held. When
     * ConfigApiUtil.isTimeOut reports home_clean_btn_time as expired for the home_clean_interval
     * setting, a new scan starts. Otherwise the cached rubbish list decides: empty or null goes
     * straight to the transition page, non-empty reopens the scanning page to show it.
     */
    void setupFragment() {
        fullScreenAD();
        showBackAds();
        if (ConfigApiUtil.isTimeOut(CleanActivity.this, "home_clean_btn_time", ConfigApiUtil.getIntParameter("home_clean_interval"))) { //需要扫描
            LogUtils.d("setupFragment needScan: true, start scan");
            setupCleanScanningFragment();
        } else { //判断是否有内容
            List<RubbishCategory> rubbishCategorylist = CleanMaster.getInstance().getRubbishCategoryList();
            if (rubbishCategorylist == null || rubbishCategorylist.isEmpty()) {
                LogUtils.d("setupFragment needScan: false, no cache");
                // An empty or phone-info from extra is kept as is; any other source is rewritten
                // to a finish-page tag, which setupTransitionFragment later hands to the
                // transition page.
                if (TextUtils.isEmpty(getIntent().getStringExtra("com.dorrito.universalwifi.from")) || "phone_info_status_junk_files".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
                } else {
                    getIntent().putExtra("com.dorrito.universalwifi.from", "rubbish_clean_clooler_finish_page");
                }
                // No cached items exist, so the selected size is set to zero before the transition
                // page.
                CleanMaster.getInstance().setSelectedSize(0L);
                setupTransitionFragment();
            } else {
                LogUtils.d("setupFragment needScan: false, show cache list");
                setupCleanScanningFragment();
            }
        }
    }

    /**
     * NOTE: delegate the permission handling to generated method
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher ignores any request code but its own, so other results reach only the
        // superclass call above.
        CleanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Shown by the dispatcher when a rationale is due: proceed asks the system again, cancel goes
     * to showDeniedForSdcard. The dialog is not cancelable, so it closes only through one of the
     * two buttons.
     */
    void showRationaleForSdcard(
            final PermissionRequest request) {
        new AlertDialog.Builder(this).setPositiveButton(R.string.permission_rationale_button_allow,
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }).setNegativeButton(R.string.permission_rationale_button_deny, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).setCancelable(false).setMessage(R.string.permission_rationale_storage).show();
    }

    /**
     * setupFragment never runs without the permission, so the activity closes instead of staying
     * empty.
     */
    void showDeniedForSdcard() {
        Toasty.warning(this, R.string.permission_storage_denied).show();
        finish();
    }

    /**
     * Reached when a denial comes with no rationale pending, so the system will not ask again; the
     * activity closes as well.
     */
    void showNeverAskForSdcard() {
        Toasty.error(this, R.string.permission_storage_never_ask_again).show();
        finish();
    }

    /**
     * 后退按钮点击事件
     */
    @Override public void onBackPressedSupport() {
        // Scanning page: with empty cleanNum, back is counted as on other pages. Otherwise a
        // dialog offers to leave (left button) or continue cleaning (right button), and the right
        // button starts the scanning page's one-key clean.
        if (whichFragment.equals("CleanScan")) {
            if (TextUtils.isEmpty(cleanNum)) {
                backCount ++ ;
                if(backCount > 1){
                    finish();
                }
            } else {
                final CleanBackDialog dialog = new CleanBackDialog(this, cleanNum + "垃圾未清理，垃圾过多会造成手机卡顿，是否继续清理？");
                dialog.setOnCleanBackDialogListener(new CleanBackDialog.OnCleanBackDialogListener() {
                    @Override public void onLeftClick() {
                        AnalyticsUtils.log2("ljql_5");
                        dialog.dismiss();
                        CleanActivity.this.finish();
                    }

                    @Override public void onRightClick() {
                        AnalyticsUtils.log2("ljql_6");
                        AnalyticsUtils.log3("WiFiKey_tools_clean_continue_dialog_ok");

                        // The page is looked up again when the button is pressed; if another page
                        // is on top, nothing is cleaned and the dialog just closes.
                        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                        if (topFragment instanceof CleanScanningFragment) {
                            mCleanScanningFragment = (CleanScanningFragment) topFragment;
                            mCleanScanningFragment.clickOneKey();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();

                AnalyticsUtils.log2("ljql_3");
                AnalyticsUtils.log3("WiFiKey_tools_clean_continue_dialog");
            }
        } else if (whichFragment.equals("CleanTransition")) {
            // A CleanBackEvent is posted on every press, including the first one, which only
            // counts.
            EventBus.getDefault().post(new CleanBackEvent());
            backCount ++ ;
            if(backCount > 1){
                finish();
            }
        } else if (whichFragment.equals("CleanProgress")) {
            // While cleaning runs, back never leaves the screen and only shows a toast.
            ToastUitl.showShort("正在努力清理垃圾中");
        }else {
            backCount ++ ;
            if(backCount > 1){
                finish();
            }
        }
    }


    /**
     * Caches the scanning page once found; while it is set, setupCleanScanningFragment adds no new
     * page.
     */
    private CleanScanningFragment mCleanScanningFragment;

    private void setupCleanScanningFragment() {
        whichFragment = "CleanScan";
        if (TextUtils.isEmpty(getIntent().getStringExtra("com.dorrito.universalwifi.from")) || "phone_info_status_junk_files".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
        } else {
            getIntent().putExtra("com.dorrito.universalwifi.from", "rubbish_clean_finish_page");
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment topFragment = fm.findFragmentById(R.id.fl_container);
        //已有扫描页时不创建新的fragment
        if (topFragment instanceof CleanScanningFragment) {
            mCleanScanningFragment = (CleanScanningFragment) topFragment;
        }
        // Example: on the first call no page exists and the field is null, so a new scanning page
        // replaces the container; a later call finds that page on top and reuses it.
        // commitAllowingStateLoss lets the commit go through even after state has been saved,
        // though the change may then be lost on recreation.
        if (mCleanScanningFragment == null) {
            fm.beginTransaction().replace(R.id.fl_container, CleanScanningFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    private void setupCleanProgressFragment() {
        if ("phone_info_status_junk_files".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
            AnalyticsUtils.log2("sbxx_10");
        }
        whichFragment = "CleanProgress";
        // Replaces whatever page is shown with the progress page, passing the select-page name as
        // its source.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, CleanProgressFragment.newInstance("WiFiKey_tools_clean_select_page")).commitAllowingStateLoss();
    }

    private void fullScreenAD(){
    }

    @Override public void onCleanScanningFinished() {
        // The RxBus event goes out before the progress page is swapped in.
        RxBus.getInstance().send(new RxBus.CleanAppCacheEvent());
        setupCleanProgressFragment();
    }

    @Override public void onCleanProgressFinished() {

        // The transition page is shown first, then the cleaning time stamp is stored and
        // notification 101 is posted. Because the id is fixed, a later finish replaces the earlier
        // notification instead of adding another.
        setupTransitionFragment();
        CleaningRuleConfig.putTimeStamp("GarbageCleaning");
        try {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            //创建一个通知
            manager.notify(101, NotificationUtils.getInstance().createCleanFinishedNotification()); // 发出通知
        } catch (Exception e) {
            // A failure to build or post the notification is only printed, so the page change and
            // time stamp already made stay in place.
            e.printStackTrace();
        }
    }




    /**
     * Used after cleaning and when setupFragment finds nothing cached. The transition page gets
     * TAG, the possibly rewritten from extra and the refer value, and clean_run_time is written
     * each time, even when nothing was cleaned.
     */
    private void setupTransitionFragment() {
        //清理完毕，切换到过渡页
        whichFragment = "CleanTransition";

        FragmentManager fm = getSupportFragmentManager();
        refer = "WiFiKey_tools_clean_ing_page";
        fm.beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG, getIntent().getStringExtra("com.dorrito.universalwifi.from"), null, refer)).commitAllowingStateLoss();
        //单独记录清理完成的时间戳
        GuideSpUtil.getInstance(getApplicationContext()).setLong("clean_run_time", System.currentTimeMillis());
        AnalyticsUtils.log3("WiFiKey_tools_clean_complete");
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

}
