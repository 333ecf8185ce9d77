/*
 * Holds the toolbar of the network_monitor_activity layout, found by id on the given root.
 */
package com.cybevan.freewifi.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.cybevan.freewifi.R;

/**
 * Binding of layout network_monitor_activity.
 */
public class NetworkMonitorActivityBinding extends ViewDataBinding {
    public final Toolbar toolbar;

    public NetworkMonitorActivityBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
