/*
 * Holds three views of the fragment_news layout: the back button, the container frame and the
 * loading view, each found by id on the given root when constructed.
 */
package com.cybevan.freewifi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.cybevan.freewifi.R;
import com.ldoublem.loadingviewlib.view.LVNews;

/**
 * Binding of layout fragment_news (the web news tab).
 */
public class FragmentNewsBinding extends ViewDataBinding {

    public final Button ibBack;
    public final FrameLayout frameContainer;
    public final LVNews loadingView;

    public FragmentNewsBinding(View root) {
        super(root);
        ibBack = root.findViewById(R.id.ibBack);
        frameContainer = root.findViewById(R.id.frameContainer);
        loadingView = root.findViewById(R.id.loadingView);
    }
}
