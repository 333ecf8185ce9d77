/*
 * Transition page shown after a task. It builds one description line, either passed in or, after a
 * clean, from the size the clean selected, and hands that line to the host activity through
 * GeneralTransitionCallback once the page has stayed resumed for SHOW_TIME. The delayed task is
 * posted in onResume and removed in onPause, so a pause restarts the wait. A CleanBackEvent on the
 * bus skips the wait, and mFinished makes sure the host is told only once.
 */
package com.cybevan.freewifi.generaltransition;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseFragment;
import com.cybevan.freewifi.clean.CleanActivity;
import com.cybevan.freewifi.event.CleanBackEvent;
import com.cybevan.freewifi.util.GeneralTransitionCallback;
import com.dorrito.analytics.AnalyticsUtils;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.utils.ConvertUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The finished page: shows what was done for a moment (or until back is pressed), then the host
 * leads on to the result page.
 */
public class GeneralTransitionFragment extends BaseFragment {

    private static final String ARGS_TAG = "args_tag";
    private static final String ARGS_DESCRIPTION = "args_description";
    private static final String ARGS_REF = "args_ref";
    /**
     * Milliseconds the page must stay resumed before the host is told; after a pause the full 1500
     * ms starts again on resume.
     */
    private static final long SHOW_TIME = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable kept in a field, so removeCallbacks cancels exactly what postDelayed
     * queued.
     */
    private final Runnable mFinishTask = this::finishTransition;
    private GeneralTransitionCallback mCallback;
    private String mDescription;
    private boolean mFinished;

    public static GeneralTransitionFragment newInstance(String tag) {
        return newInstance(tag, null, null, null);
    }

    public static GeneralTransitionFragment newInstance(String tag, String from, String description, String ref) {
        Bundle args = new Bundle();
        args.putString(ARGS_TAG, tag);
        args.putString(ARGS_DESCRIPTION, description);
        args.putString(ARGS_REF, ref);
        GeneralTransitionFragment fragment = new GeneralTransitionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement GeneralTransitionCallback, because this cast is how the
        // page reaches it.
        mCallback = (GeneralTransitionCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a back event reaches the page for its
        // whole life, even while it is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.general_transition_fragment, container, false);
        Bundle args = requireArguments();
        mDescription = args.getString(ARGS_DESCRIPTION);
        // After a clean the page tells how much was freed.
        if (mDescription == null && CleanActivity.TAG.equals(args.getString(ARGS_TAG))) {
            // This runs only when no description was passed and the tag is the clean screen's. A
            // selected size above 0 is shown with its unit; 0 or less shows the nothing-cleaned
            // text instead.
            long size = CleanMaster.getInstance().getSelectedSize();
            mDescription = size > 0 ? getString(R.string.general_transition_clean_size, ConvertUtils.byte2MemorySizeWithUnit(size))
                    : getString(R.string.general_transition_clean_none);
        }
        ((TextView) view.findViewById(R.id.tv_description)).setText(mDescription);
        // Records which page led here from the ref argument, which is null when the one-argument
        // newInstance was used.
        AnalyticsUtils.form2Ref(getFragmentName(), args.getString(ARGS_REF));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.postDelayed(mFinishTask, SHOW_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending finish so the host is not told while the page is in the background.
        mHandler.removeCallbacks(mFinishTask);
    }

    /**
     * Back on this page goes on to the result page at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanBackEvent(CleanBackEvent event) {
        mHandler.removeCallbacks(mFinishTask);
        // The timer was removed first, so the host hears from the back press alone.
        finishTransition();
    }

    private void finishTransition() {
        // Once only, whether the timer or a back press comes first.
        if (isAdded() && !mFinished) {
            // isAdded keeps a late timer or event from calling a detached page. Once the flag is
            // set, later calls do nothing, even when onResume posts the task again.
            mFinished = true;
            mCallback.onTransitionFinished(mDescription);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getFragmentName() {
        return "GeneralTransitionPage";
    }
}
