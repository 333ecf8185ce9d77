/*
 * Holds four views of the general_result_fragment layout, found by id on the given root. The
 * static inflate builds the binding through DataBindingUtil.
 */
package com.cybevan.freewifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.freewifi.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding of layout general_result_fragment.
 */
public class GeneralResultFragmentBinding extends ViewDataBinding {
    public final ImageView ivHappy;
    public final RecyclerView nativeRecyclerView;
    public final FrameLayout nsvResult;
    public final SmartRefreshLayout refreshLayout;

    public GeneralResultFragmentBinding(View root) {
        super(root);
        ivHappy = root.findViewById(R.id.iv_happy);
        nativeRecyclerView = root.findViewById(R.id.native_recycler_view);
        nsvResult = root.findViewById(R.id.nsv_result);
        refreshLayout = root.findViewById(R.id.refresh_layout);
    }

    /**
     * DataBindingUtil inflates general_result_fragment into root, or just uses it as the parent
     * for layout params when attachToRoot is false, and returns the binding typed as this class.
     */
    public static GeneralResultFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.general_result_fragment, root, attachToRoot);
    }
}
