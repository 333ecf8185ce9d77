package com.cybevan.freewifi.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cybevan.freewifi.R;

/**
 * Base of the plain fragments: keeps the context, names the page and colours the host's toolbar.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        activity = getActivity();
    }

    protected abstract String getFragmentName();

    protected void setupToolbarAndStatusbarColor(@ColorRes int colorRes) {
        setupToolbarAndStatusbarColorInt(ContextCompat.getColor(mContext, colorRes));
    }

    /**
     * Colours the host's toolbar (R.id.toolbar) and the status bar.
     */
    protected void setupToolbarAndStatusbarColorInt(@ColorInt int color) {
        Activity activity = getActivity();
        View toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        activity.getWindow().setStatusBarColor(color);
    }
}
