/*
 * Holds the icon, title, download and upload views of one network monitor list item, each found by
 * id on the given root.
 */
package com.cybevan.freewifi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cybevan.freewifi.R;

/**
 * Binding of layout network_monitor_loading_recycle_item.
 */
public class NetworkMonitorLoadingRecycleItemBinding extends ViewDataBinding {
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvDown;
    public final TextView tvUp;

    public NetworkMonitorLoadingRecycleItemBinding(View root) {
        super(root);
        ivIcon = root.findViewById(R.id.iv_icon);
        tvTitle = root.findViewById(R.id.tv_title);
        tvDown = root.findViewById(R.id.tv_down);
        tvUp = root.findViewById(R.id.tv_up);
    }
}
