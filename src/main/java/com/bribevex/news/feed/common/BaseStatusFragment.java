/*
 * Base fragment whose view is a status container hosting a StateLayoutManager, so subclasses can
 * switch between content, empty, error, network-error and loading states. onCreateView inflates
 * the shell and asks the subclass to build the manager through initStatusLayout. It then mounts
 * the manager's root layout into the container, and the protected show methods hand off to that
 * manager.
 */
package com.bribevex.news.feed.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ns.yc.ycstatelib.StateLayoutManager;
import com.bribevex.news.feed.R;

/**
 * 这里使用状态管理布局：StateLayoutManager
 */
public abstract class BaseStatusFragment extends BaseFragment {

    protected StateLayoutManager statusLayoutManager;

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in a field, so later calls return the same view instead of
        // inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.news_status_base_view, container, false);
            // Clickable, so touches on this page are consumed instead of reaching views
            // underneath.
            view.setClickable(true);
            // Subclasses must assign statusLayoutManager here, because initBaseView reads its root
            // layout right after and would throw on null.
            initStatusLayout();
            initBaseView(view);
        }
        return view;
    }

    private void initBaseView(View view) {
        FrameLayout statusContainer = view.findViewById(R.id.statusContainer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        statusContainer.addView(statusLayoutManager.getRootLayout(), params);
    }

    /**
     * 初始化 StatusLayout
     */
    protected abstract void initStatusLayout();

    /**
     * 显示加载的内容
     */
    protected void showContent() {
        // Each show method does nothing while the manager is still null, such as before
        // onCreateView has run.
        if (statusLayoutManager != null) statusLayoutManager.showContent();
    }

    /**
     * 显示空数据
     */
    protected void showEmptyData() {
        if (statusLayoutManager != null) statusLayoutManager.showEmptyData();
    }

    /**
     * 显示错误信息
     */
    protected void showError() {
        if (statusLayoutManager != null) statusLayoutManager.showError();
    }

    /**
     * 显示网络错误
     */
    protected void showNetWorkError() {
        if (statusLayoutManager != null) statusLayoutManager.showNetWorkError();
    }

    /**
     * 显示加载
     */
    protected void showLoading() {
        if (statusLayoutManager != null) statusLayoutManager.showLoading();
    }

}
