/*
 * Creates the presenter and inflates the layout in onCreateView, then hands the root to the
 * subclass hook and registers with EventBus in onViewCreated. onDestroyView undoes both. Because
 * of this, the presenter and registration follow the fragment's view, not the fragment itself:
 * each time the view is rebuilt, a new presenter is made.
 */
package com.cybevan.freewifi.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.base.mvp.BaseView;
import com.cybevan.freewifi.util.ToastUitl;

/**
 * Base of the presenter fragments: inflates getLayoutId(), creates the presenter and hands the
 * root to onViewCreated(View); fragments with @Subscribe methods are registered with EventBus.
 */
public abstract class BaseFragment2<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context is saved at attach time, so it is set before onCreateView and the presenter
        // creation.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is created before the subclass hook runs, so onViewCreated(View) can use
        // mPresenter.
        mPresenter = createPresenter();
        // Passing false for attachToRoot lets the framework add the view to the container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass sets up its views before EventBus registration, so an event cannot reach a
        // half-built page.
        onViewCreated(view);
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onViewCreated. The detached presenter is replaced on
        // the next onCreateView.
        EventBusUtil.unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void onViewCreated(View root);

    @Override
    public void showError(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void onDialogError(String msg) {
        ToastUitl.showShort(msg);
    }
}
