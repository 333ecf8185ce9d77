/*
 * View contract for MainActivityPresenter, with one callback per request it sends; getSearchUrl
 * has none because its result goes to storage.
 */
package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;
import com.cybevan.freewifi.bean.AdVipInfoBean;
import com.cybevan.freewifi.bean.CheckAppUpdateBean;
import com.cybevan.freewifi.bean.ShortcutConfBean;
import com.cybevan.freewifi.bean.UserHomeEntity;

/**
 * 功能描述：主页的方法接口
 */
public interface MainActivityInterface extends BaseView {
    void getVisitorLogin(UserHomeEntity vistorEntity);

    void getUpdate(CheckAppUpdateBean checkAppUpdateBean);

    /**
     * Receives the result of requestConfig, which is cast to ShortcutConfBean just like the result
     * of requestShortcutConfig.
     */
    void getConfig(ShortcutConfBean shortcutConfBean);

    void getShortcutConfig(ShortcutConfBean shortcutConfBean);

    void onAdVipGet(AdVipInfoBean adVipInfoBean);
}
