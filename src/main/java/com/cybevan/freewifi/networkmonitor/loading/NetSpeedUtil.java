/*
 * A process-wide sampler driven by the main-thread Handler. setRefresh(true) runs one sample at
 * once, then re-posts it every REFRESH_INTERVAL ms until setRefresh(false). Each sample walks the
 * installed applications, reads per-uid byte counts and posts one NetworkRefreshEvent with the
 * sorted rows and the totals. The first event after each start is marked, so subscribers can tell
 * a fresh start from an update.
 */
package com.cybevan.freewifi.networkmonitor.loading;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import com.cybevan.freewifi.bean.NetworkAppBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * While refreshing, samples the traffic of every installed app through NetworkProtectManager and
 * posts it as a NetworkRefreshEvent, at once and then every two seconds.
 */
public class NetSpeedUtil {

    private static final long REFRESH_INTERVAL = 2000;
    private static NetSpeedUtil instance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRefresh;
    /**
     * True from setRefresh(true) until the next sample is built, which flags exactly that one
     * event.
     */
    private boolean mFirst;
    private final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            // The loop re-posts itself only while mRefresh holds; setRefresh(false) both clears
            // the flag and removes the pending post.
            if (mRefresh) {
                mHandler.postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    private NetSpeedUtil(Context context) {
        // Keeps only the application context, so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized NetSpeedUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NetSpeedUtil(context);
        }
        return instance;
    }

    public void setRefresh(boolean refresh) {
        // Removing first means a repeated setRefresh(true) restarts the cycle instead of running
        // two loops side by side.
        mHandler.removeCallbacks(mRefreshTask);
        mRefresh = refresh;
        if (refresh) {
            mFirst = true;
            mHandler.post(mRefreshTask);
        }
    }

    /**
     * One row per uid with traffic, most traffic first.
     */
    private void refresh() {
        NetworkProtectManager manager = NetworkProtectManager.getInstance(mContext);
        PackageManager pm = mContext.getPackageManager();
        List<NetworkAppBean> list = new ArrayList<>();
        Set<Integer> uids = new HashSet<>();
        long totalDown = 0;
        long totalUp = 0;
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Apps that share a uid are counted once, under the first package met with that uid,
            // because traffic is kept per uid.
            if (!uids.add(info.uid)) {
                continue;
            }
            long down = manager.getRxBytesManual(info.uid, false);
            long up = manager.getTxBytesManual(info.uid, false);
            // TrafficStats answers UNSUPPORTED for uids it does not report; /proc/uid_stat is tried then.
            if (down == TrafficStats.UNSUPPORTED) {
                down = manager.getRxBytesManual(info.uid, true);
            }
            if (up == TrafficStats.UNSUPPORTED) {
                up = manager.getTxBytesManual(info.uid, true);
            }
            // Rows whose download plus upload is 0 or less are left out, and so are both totals.
            if (down + up <= 0) {
                continue;
            }
            list.add(new NetworkAppBean(info.packageName, String.valueOf(pm.getApplicationLabel(info)), down, up));
            totalDown += down;
            totalUp += up;
        }
        // Sorted by download plus upload, largest first. For example, rows of 300+100 and 50+500
        // bytes put the 550-byte row first.
        Collections.sort(list, (a, b) -> Long.compare(b.getDownload() + b.getUpload(), a.getDownload() + a.getUpload()));
        NetworkRefreshEvent event = new NetworkRefreshEvent(mFirst);
        // Cleared right after use, so only the first event of a run carries true.
        mFirst = false;
        event.setNetworkAppBeanList(list);
        event.setTotalDown(totalDown);
        event.setTotalUp(totalUp);
        EventBus.getDefault().post(event);
    }
}
