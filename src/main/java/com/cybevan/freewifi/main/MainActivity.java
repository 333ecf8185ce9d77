/*
 * Holds the tab fragments in one container. Each fragment object is created up front but added
 * only the first time its tab is selected, then hidden and shown. Start-up runs in order: tabs are
 * restored or created, the first available tab is shown, the bus is registered, the presenter
 * requests go out, and the phone-state permission flow begins. The presenter answers through the
 * interface callbacks below, and a sticky TabEvent on the bus switches tabs from elsewhere.
 */
package com.cybevan.freewifi.main;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.bean.AdVipInfoBean;
import com.cybevan.freewifi.bean.CheckAppUpdateBean;
import com.cybevan.freewifi.bean.ShortcutConfBean;
import com.cybevan.freewifi.bean.UserHomeEntity;
import com.cybevan.freewifi.dialog.UpdataVersionDialog;
import com.cybevan.freewifi.event.TabEvent;
import com.cybevan.freewifi.main.joke.JokeFragment;
import com.cybevan.freewifi.main.news.BdNewsFragment;
import com.cybevan.freewifi.main.news.NewsFragment;
import com.cybevan.freewifi.main.wifi.WifiManageFragment;
import com.cybevan.freewifi.presenter.contract.MainActivityInterface;
import com.cybevan.freewifi.presenter.impl.MainActivityPresenter;
import com.cybevan.freewifi.util.AppUtils;
import com.cybevan.freewifi.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

/**
 * The main screen: a bottom tab bar over the tabs WiFi, news, feed, jokes and tools, switched by
 * hide/show. Back goes to the shown tab first when it is a BackListener.
 */
public class MainActivity extends AppCompatActivity implements MainActivityInterface, NewsFragment.NewsListener {

    private static final String TAG = "MainActivity";

    public static final int TAB_WIFI = 0;
    public static final int TAB_NEWS = 1;
    public static final int TAB_FEED = 2;
    public static final int TAB_JOKE = 3;
    public static final int TAB_TOOLS = 4;
    /**
     * Bottom-bar view ids in tab order. Index i here matches TAB_* constant i and fragment slot i.
     */
    private static final int[] TAB_IDS = {R.id.tab_wifi, R.id.tab_news, R.id.tab_feed, R.id.tab_joke, R.id.tab_tools};

    /**
     * Which result page was shown last (GeneralResultFragment writes 1).
     */
    public static int whichResultFragment;

    /**
     * Slot i holds tab i's fragment, or null when that tab is disabled; a null slot is never
     * selected.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * Stays -1 until the first tab is shown, so the first selection has nothing to hide.
     */
    private int currentTab = -1;
    private View bottomBar;
    private MainActivityPresenter mPresenter;
    private UpdataVersionDialog updataVersionDialog;

    /**
     * The fragment of each tab; a tab whose fragment is null is not shown.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_WIFI:
                return new WifiManageFragment();
            case TAB_NEWS:
                return NewsFragment.newInstance();
            case TAB_FEED:
                return BdNewsFragment.newInstance();
            case TAB_JOKE:
                return new JokeFragment();
            case TAB_TOOLS:
                return new ToolsFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomBar = findViewById(R.id.ll_bottom_bar);
        for (int i = 0; i < TAB_IDS.length; i++) {
            // After a recreation the fragment manager still holds the added tabs under the tag
            // "tab"+i. They are reused here rather than added a second time.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            tabs[i] = restored != null ? restored : createTab(i);
            final int index = i;
            View tab = findViewById(TAB_IDS[i]);
            // A tab with no fragment has its button removed from the bar, not just disabled.
            tab.setVisibility(tabs[i] == null ? View.GONE : View.VISIBLE);
            tab.setOnClickListener(v -> selectTab(index));
        }
        // Shows the lowest-numbered tab that has a fragment. Since createTab returns one for each
        // of the five indexes, this is TAB_WIFI.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                selectTab(i);
                break;
            }
        }
        // Registering delivers any pending sticky TabEvent at once. Because the default tab is
        // already shown by then, the event can replace it.
        EventBus.getDefault().register(this);
        mPresenter = new MainActivityPresenter(this);
        mPresenter.getSearchUrl(this);
        mPresenter.setUpdate();
        MainActivityPermissionsDispatcher.requestPhoneSataeWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        if (updataVersionDialog != null && updataVersionDialog.isShowing()) {
            updataVersionDialog.dismiss();
        }
    }

    public void selectTab(int index) {
        // Out-of-range, disabled and already-current indexes are ignored, so a repeated tap or
        // event does nothing.
        if (index < 0 || index >= tabs.length || tabs[index] == null || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(tabs[currentTab]);
        }
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            // The first selection adds the fragment under its tab tag, which onCreate uses to find
            // it again after recreation.
            transaction.add(R.id.fl_main_container, tabs[index], "tab" + index);
        }
        // Committed at once so isAdded is already true at the next selection. Allowing state loss
        // lets a TabEvent switch tabs even after the state was saved.
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        ViewGroup bar = (ViewGroup) bottomBar;
        // Marks the selected child by position, so the bar's children must be in the same order as
        // TAB_IDS.
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTabEvent(TabEvent event) {
        // Removed so the same event is not delivered again when the activity registers anew, for
        // example after recreation.
        EventBus.getDefault().removeStickyEvent(event);
        selectTab(event.tab);
    }

    @Override
    public void onBackPressed() {
        Fragment shown = currentTab >= 0 ? tabs[currentTab] : null;
        // The shown tab handles back first. The activity's default handling runs only when that
        // tab is not a BackListener or returns false.
        if (shown instanceof BackListener && ((BackListener) shown).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    void requestPhoneSatae() {
        // Stays empty when reading the device id is refused, and the login request then goes out
        // with the empty string.
        String imei = "";
        try {
            imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // Android 10+ gives the IMEI to system apps only; the other device ids still go out
        }
        mPresenter.setVisitorLogin(imei);
    }

    /**
     * The visitor id the member screens and presenters read as "login_vid"; VIP info needs it.
     */
    @Override
    public void getVisitorLogin(UserHomeEntity vistorEntity) {
        if (vistorEntity == null) {
            return;
        }
        // Saved before VIP info is requested so that request can read the id; a null entity ends
        // the chain here and no VIP info is fetched.
        SPUtils.put("login_vid", String.valueOf(vistorEntity.getVid()));
        mPresenter.requestAdVipInfo();
    }

    @Override
    public void getUpdate(CheckAppUpdateBean bean) {
        // Nothing is shown when there is no answer, or when compareWithNewVersionName returns
        // false for the server's version name.
        if (bean == null || !AppUtils.compareWithNewVersionName(this, bean.getVersionInfo().getVname())) {
            return;
        }
        // Kept in a field so onDestroy can dismiss the dialog if it is still showing.
        updataVersionDialog = UpdataVersionDialog.getInstance(this, "WiFiKey_main_update_dialog_ok");
        updataVersionDialog.setDesc(bean.getVersionInfo().getContent())
                .setUpdateUrl(bean.getVersionInfo().getUrl())
                .forcedUpdatesStatus(bean.getForcedUpdatesStatus())
                .show();
    }

    @Override
    public void getConfig(ShortcutConfBean shortcutConfBean) {
    }

    @Override
    public void getShortcutConfig(ShortcutConfBean shortcutConfBean) {
    }

    /**
     * Stores the expiry (ms) as the member screens do; none means no VIP.
     */
    @Override
    public void onAdVipGet(AdVipInfoBean bean) {
        String expire = bean == null || bean.getMemberInfo() == null ? null : bean.getMemberInfo().getExpire_time();
        // Appending three zeros is the text form of multiplying by 1000, so "1234" is stored as
        // "1234000". With no expiry an empty string is written, which replaces any earlier value.
        SPUtils.put("ad_vip_expire_time", TextUtils.isEmpty(expire) ? "" : expire + "000");
    }

    @Override
    public void showError(String msg) {
        Log.w(TAG, msg);
    }

    @Override
    public void onDialogError(String msg) {
        Log.w(TAG, msg);
    }

    void onShowPsPermission(PermissionRequest request) {
        // The rationale step goes straight on to the system request without showing anything.
        request.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the permission dispatcher, which decides from grantResults
        // whether to go on to the phone-state request.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
