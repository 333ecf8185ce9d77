/*
 * Sends the main screen's requests: search URLs, visitor login, update check, two configuration
 * fetches and ad VIP info. Each method builds its parameters and hands the API observable and a
 * BaseObserver to addDisposable. On success it casts the response data to the expected bean and
 * passes it to the matching MainActivityInterface callback. getSearchUrl is the exception: it
 * writes three URLs into AdsSpUtil instead of calling the view. Every request reports failure
 * through showError when a view is attached, and the methods keep no fields of their own.
 */
package com.cybevan.freewifi.presenter.impl;

import android.content.Context;

import com.cybevan.freewifi.App;
import com.cybevan.freewifi.base.mvp.BaseModel;
import com.cybevan.freewifi.base.mvp.BaseObserver;
import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.bean.AdVipInfoBean;
import com.cybevan.freewifi.bean.CheckAppUpdateBean;
import com.cybevan.freewifi.bean.SearchBean;
import com.cybevan.freewifi.bean.ShortcutConfBean;
import com.cybevan.freewifi.bean.UserHomeEntity;
import com.cybevan.freewifi.presenter.contract.MainActivityInterface;
import com.cybevan.freewifi.util.AppUtils;
import com.cybevan.freewifi.util.SPUtils;
import com.cybevan.freewifi.util.SystemUitls;
import com.dorrito.lock.utils.AdsSpUtil;

import java.util.HashMap;

/**
 * 功能描述：Presenter
 */
public class MainActivityPresenter extends BasePresenter<MainActivityInterface> {
    public MainActivityPresenter(MainActivityInterface baseView) {
        super(baseView);
    }

    /**
     * The observer captures the context and uses it only when the response arrives, to reach
     * AdsSpUtil.
     */
    public void getSearchUrl(Context context) {
        String current_channel = "freewifi_toutiao";
        addDisposable(apiServer.getSearchUrl(current_channel),
                new BaseObserver(baseView) {
                    @Override
                    public void onSuccess(BaseModel t) {
                        SearchBean searchBean = (SearchBean) t.getData();
                        String searchUrl = searchBean.getSearchUrl();
                        String searchHotUrl = searchBean.getSearchHotUrl();
                        String mohuUrl = searchBean.getMohuSerch();
                        // Other code must read these three keys back; renaming one here means
                        // readers of the old key no longer see the new value.
                        AdsSpUtil.getInstance(context).setString("search_url", searchUrl);
                        AdsSpUtil.getInstance(context).setString("search_hot_url", searchHotUrl);
                        AdsSpUtil.getInstance(context).setString("search_mohu_url", mohuUrl);
                    }

                    @Override
                    public void onError(String msg) {
                        if (baseView != null)
                            baseView.showError(msg);
                    }
                });
    }

    /**
     * Sends a visitor login made of vuid, device identifiers, the installed version name and two
     * ids kept in SPUtils.
     */
    public void setVisitorLogin(String vuid) {
        HashMap<String, String> map = new HashMap<>();
        String androidId = SystemUitls.getAndroidId();
        String phoneOs = SystemUitls.getPhoneOs();
        String appVersion = SystemUitls.getVersionName(App.getContext());
        String macAddr = SystemUitls.getMacAddr();
        // The stored "oaid" value is sent as the vid argument and the stored "login_vid" value as
        // convert_vid, so stored keys and request fields do not match by name.
        String vid = SPUtils.getString("oaid");
        String convert_vid = SPUtils.getString("login_vid");
        String current_channel = "freewifi_toutiao";
        // The arguments are positional, so their order must match the visitorLogin declaration
        // exactly.
        addDisposable(apiServer.visitorLogin(current_channel, androidId, phoneOs, appVersion, vuid, macAddr, vid, convert_vid), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.getVisitorLogin((UserHomeEntity) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }

    /**
     * Asks the server about updates for the installed version and forwards the CheckAppUpdateBean
     * to getUpdate.
     */
    public void setUpdate() {
        addDisposable(apiServer.checkAppUpdate(AppUtils.getVersion(App.getContext())), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.getUpdate((CheckAppUpdateBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }

    /**
     * This method and requestShortcutConfig both cast their data to ShortcutConfBean; they differ
     * only in the endpoint called and the view callback that receives the result.
     */
    public void requestConfig() {
        String current_channel = "freewifi_toutiao";
        addDisposable(apiServer.requestConfig(current_channel), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.getConfig((ShortcutConfBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }

    public void requestShortcutConfig() {
        String current_channel = "freewifi_toutiao";
        addDisposable(apiServer.requestShortcutConfig(current_channel), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.getShortcutConfig((ShortcutConfBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }

    public void requestAdVipInfo() {
        // The vid is the same stored "login_vid" value that setVisitorLogin sends as convert_vid;
        // if nothing is stored, whatever SPUtils returns for a missing key is sent.
        String vid = SPUtils.getString("login_vid");
        String current_channel = "freewifi_toutiao";
        addDisposable(apiServer.getAdVipInfo(current_channel, vid), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.onAdVipGet((AdVipInfoBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }
}
