/*
 * Runs a network-monitor flow. onCreate inflates the data-bound layout, sets up the toolbar and
 * places a NetworkMonitorLoadingFragment in fl_container. When progress finishes through
 * NetworkMonitorCallback, the container is replaced by a GeneralTransitionFragment built with this
 * activity's TAG. The other callbacks and hooks are empty. start() is the entry point; it passes a
 * caller label and, for an Activity caller, that caller's class name.
 */
package com.cybevan.freewifi.networkmonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseTransitionActivity;
import com.cybevan.freewifi.databinding.NetworkMonitorActivityBinding;
import com.cybevan.freewifi.generaltransition.GeneralTransitionFragment;
import com.cybevan.freewifi.networkmonitor.loading.NetworkMonitorLoadingFragment;
import com.cybevan.freewifi.util.StatusBarUtil;

public class NetworkMonitorActivity extends BaseTransitionActivity implements NetworkMonitorCallback {
    public static final String TAG = NetworkMonitorActivity.class.getSimpleName();
    /**
     * Built with each activity instance, before it is known whether the fragment manager already
     * holds a restored copy.
     */
    private NetworkMonitorLoadingFragment mNetworkMonitorLoadingFragment = NetworkMonitorLoadingFragment.newInstance();
    private NetworkMonitorActivityBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.network_monitor_activity);
        setupToolbar();
        setupLoadingFragment();
        showAds(this);
    }

    private void showAds(Activity activity) {

    }

    private void setupLoadingFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The tag lookup keeps a fragment restored after re-creation instead of adding this new
        // instance over it.
        if (!mNetworkMonitorLoadingFragment.isAdded()
                && fm.findFragmentByTag(NetworkMonitorLoadingFragment.TAG) == null) {
            fm.beginTransaction()
                    .replace(R.id.fl_container, mNetworkMonitorLoadingFragment,
                            NetworkMonitorLoadingFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    private void setupToolbar() {
        mBinding.toolbar.setTitle(R.string.network_monitor_title);
        StatusBarUtil.darkMode(this, true);
        // setElevation exists from API 21, hence the guard; zero removes the toolbar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBinding.toolbar.setElevation(0);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected String getActivityName() {
        return "NetworkMonitorPage";
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void redirectToResult(String flag) {

    }

    @Override
    public void onProgressFinished() {
        // No back-stack entry is added, so back does not bring the loading fragment back.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG))
                .commitAllowingStateLoss();
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow takes the same back path, which finishes the activity.
                onBackPressedSupport();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // finish() runs after the base back handling, so the activity closes even when the base
        // only popped a fragment.
        finish();
    }

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, NetworkMonitorActivity.class);
        intent.putExtra("com.dorrito.universalwifi.from", from);
        // Only an Activity caller adds its class name as "source"; any other context sends just
        // the from extra.
        if (context instanceof Activity) {
            intent.putExtra("source", context.getClass().getName());
        }
        context.startActivity(intent);
    }
}
