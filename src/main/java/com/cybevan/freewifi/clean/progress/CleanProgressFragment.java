/*
 * Shows the size picked on the scanning page, then runs CleanMaster.clear. It advances a progress
 * bar by one for each category reported and calls the host's onCleanProgressFinished when clearing
 * completes. The host must implement CleanCallback, and the ref argument goes to analytics.
 */
package com.cybevan.freewifi.clean.progress;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseFragment;
import com.cybevan.freewifi.clean.CleanCallback;
import com.dorrito.analytics.AnalyticsUtils;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.RubbishCategory;
import com.sdk.clean.utils.ConvertUtils;
import com.sdk.clean.utils.RxUtils;

/**
 * Deletes what the scanning page left checked, one category after another, then tells the host.
 */
public class CleanProgressFragment extends BaseFragment {

    private static final String ARGS_REF = "ref";

    private CleanCallback mCallback;

    public static CleanProgressFragment newInstance(String ref) {
        Bundle args = new Bundle();
        args.putString(ARGS_REF, ref);
        CleanProgressFragment fragment = new CleanProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity doesn't implement CleanCallback.
        mCallback = (CleanCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.clean_progress_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if no arguments were set, which is why newInstance always sets
        // them.
        AnalyticsUtils.form2Ref(getFragmentName(), requireArguments().getString(ARGS_REF));
        ((TextView) view.findViewById(R.id.tv_size)).setText(ConvertUtils.byte2MemorySizeWithUnit(CleanMaster.getInstance().getSelectedSize()));
        final TextView tvCleaning = view.findViewById(R.id.tv_cleaning);
        final ProgressBar progressBar = view.findViewById(R.id.pb_progress);
        // The maximum is at least 1, so an empty category list still gives a valid bar that
        // onComplete can fill.
        progressBar.setMax(Math.max(1, CleanMaster.getInstance().getRubbishCategoryList().size()));
        CleanMaster.getInstance().clear(new RxUtils.IRxAction<RubbishCategory>() {
            @Override
            public void doNext(RubbishCategory category) {
                // Callbacks can arrive after the fragment is detached, and getString needs it
                // attached, so late events are dropped.
                if (!isAdded()) {
                    return;
                }
                progressBar.incrementProgressBy(1);
                tvCleaning.setText(getString(R.string.clean_progress_cleaning, category.getName()));
            }

            @Override
            public void onComplete() {
                // The bar is set to full whatever number of doNext calls came in, so it always
                // ends complete.
                progressBar.setProgress(progressBar.getMax());
                // The host is told only while the fragment is still attached.
                if (isAdded()) {
                    mCallback.onCleanProgressFinished();
                }
            }
        });
    }

    @Override
    protected String getFragmentName() {
        return "CleanProgressPage";
    }
}
