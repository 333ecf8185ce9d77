/*
 * Holds five views of the network_monitor_loading_fragment layout: a progress bar, the app list,
 * the two total traffic texts and the network name. They are found by id on the given root, and
 * the static inflate builds the binding through DataBindingUtil.
 */
package com.cybevan.freewifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.freewifi.R;

/**
 * Binding of layout network_monitor_loading_fragment.
 */
public class NetworkMonitorLoadingFragmentBinding extends ViewDataBinding {
    public final ProgressBar pb;
    public final RecyclerView recyclerView;
    public final TextView tvTotalDownload;
    public final TextView tvTotalUpload;
    public final TextView tvNetworkName;

    public NetworkMonitorLoadingFragmentBinding(View root) {
        super(root);
        pb = root.findViewById(R.id.pb);
        recyclerView = root.findViewById(R.id.recycler_view);
        tvTotalDownload = root.findViewById(R.id.tv_total_download);
        tvTotalUpload = root.findViewById(R.id.tv_total_upload);
        tvNetworkName = root.findViewById(R.id.tv_network_name);
    }

    /**
     * When attachToParent is false, parent only supplies layout params and the new views are not
     * added to it.
     */
    public static NetworkMonitorLoadingFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.network_monitor_loading_fragment, parent, attachToParent);
    }
}
