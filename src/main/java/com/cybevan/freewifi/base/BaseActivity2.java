/*
 * Runs a fixed startup order in onCreate: context, layout, presenter, EventBus registration,
 * initView, then initData. Teardown in onDestroy unregisters the screen and detaches the
 * presenter. Request errors from the presenter arrive through the BaseView methods as short
 * toasts.
 */
package com.cybevan.freewifi.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.base.mvp.BaseView;
import com.cybevan.freewifi.util.ToastUitl;

/**
 * Base of the app's screens: sets the layout, creates the presenter, then initView and initData;
 * screens with @Subscribe methods are registered with EventBus while they live.
 */
public abstract class BaseActivity2<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected P mPresenter;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // The presenter exists before initView and initData run, so both can use mPresenter.
        mPresenter = createPresenter();
        // Screens with no @Subscribe method are skipped, so any screen can pass through here.
        EventBusUtil.register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // Detaching clears the presenter's view and disposes its requests, so late answers do not
        // reach a destroyed screen.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through onBackPressedSupport, so subclasses override that method, and
        // calling it with super reaches the framework default.
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    protected abstract int getLayoutId();

    /**
     * hasFragment and getActivityName are declared for subclasses but are not called in this
     * class.
     */
    protected abstract boolean hasFragment();

    protected abstract String getActivityName();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Returns null unless a screen overrides it.
     */
    protected String getEventId() {
        return null;
    }

    @Override
    public void showError(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void onDialogError(String msg) {
        ToastUitl.showShort(msg);
    }
}
