/*
 * Holds the toolbar of the clean_activity layout, looked up once from the root view.
 */
package com.cybevan.freewifi.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.cybevan.freewifi.R;

/**
 * Binding of layout clean_activity.
 */
public class CleanActivityBinding extends ViewDataBinding {
    public final Toolbar toolbar;

    public CleanActivityBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
