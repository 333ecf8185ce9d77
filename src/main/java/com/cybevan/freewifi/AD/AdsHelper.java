/*
 * Gates ad display through a lazily created singleton and static helpers. fullScreenInfoAds
 * compares a caller's source tag against a fixed set of tags and passes any other non-empty tag to
 * showAds with the CONTENT type. getFunctionBackAdSwitch decides whether a back ad may show. It
 * combines a daily counter and a timestamp kept in AdsSpUtil with a switch and limits read from
 * SPUtils.
 */
package com.cybevan.freewifi.AD;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.library.common.app.NetworkUtils;
import com.library.common.cache.SPUtils;
import com.dorrito.lock.utils.AdsSpUtil;

public class AdsHelper {

    public final static String STATUS_PROGRESS_FINISH = "progressFinish"; //进度条结束
    public final static String STATUS_LOADING_FINISH = "loadingFinish";    //加载广告结束
    public final static String STATUS_LOADING = "loading";   //加载广告中
    public static final String S_VIDEO_AD_SWITCH = "video_ad_switch";

    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from each
     * creating an instance.
     */
    private static AdsHelper mInstance;
    static String TAG = "STTInterstitialFullScreenActivity";


    public static synchronized AdsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AdsHelper();
        }
        return mInstance;
    }


    /**
     * A null or empty mFrom shows nothing. A tag equal to any of the 15 listed sources also shows
     * nothing, so only unlisted tags reach showAds.
     */
    public void fullScreenInfoAds(Activity activity, ViewGroup viewGroup, String mFrom) {
        Log.i("Ads", "fromType:" + mFrom);
        if (!TextUtils.isEmpty(mFrom)) {
            if (mFrom.equals("phone_info_status_memory_boost") || mFrom.equals("phone_info_status_junk_files") ||
                    mFrom.equals("general_result_list_cpu_cooler") || mFrom.equals("main_drawer_junk_files") ||
                    mFrom.equals("main_grid_battery_saver") || mFrom.equals("main_grid_memory_boost") ||
                    mFrom.equals("CLEAR_FLAG") || mFrom.equals("boost_cooler_finish_page") ||
                    mFrom.equals("main_list_similar_photo") || mFrom.equals("KillVirusActivity") ||
                    mFrom.equals("battery_saver_activity") || mFrom.equals("boost_finish_page") ||
                    mFrom.equals("main_list_speed") || mFrom.equals("notification_activity") ||
                    mFrom.equals("ongoing_speed")) {
            } else {
                showAds(activity, viewGroup, "CONTENT");
            }

        }
    }

    private void showAds(Activity activity, ViewGroup viewGroup, String type) {
        if ("CONTENT".equals(type)) {
        }
    }

    public static void loadAd(Activity activity) {
        if (!NetworkUtils.isConnected()) {
        }
    }

    public static void showBackAds(Activity activity, ViewGroup viewGroup) {

    }

    /**
     * Returns true only when main_ad_switch is 1 (default 1), the current time is past the stored
     * main_func_n_t time, and the main_func_i_n count is below main_ad_num (default 3). This
     * method resets the count but does not raise it or write the time.
     */
    public static boolean getFunctionBackAdSwitch(Context context) {
        long lastTime = AdsSpUtil.getInstance(context).getLong("main_func_n_t", 0);
        // The stored time is moved back by main_ad_interval minutes (default 3, so 180000 ms)
        // before the same-day check. Example: a stamp at 00:02 shifts to 23:59 of the previous
        // day, counts as not today, and the daily count is reset to 0.
        boolean isToday = DateUtils.isToday(lastTime - (SPUtils.getInstance().getInt("main_ad_interval", 3) * 60 * 1000L));
        if (!isToday) {
            AdsSpUtil.getInstance(context).setInt("main_func_i_n", 0);
        }
        return 1 == SPUtils.getInstance().getInt("main_ad_switch", 1)
                && (System.currentTimeMillis() - AdsSpUtil.getInstance(context).getLong("main_func_n_t", 0) > 0)
                && AdsSpUtil.getInstance(context).getInt("main_func_i_n", 0) < SPUtils.getInstance().getInt("main_ad_num", 3);
    }

    public static void showBackAds(Activity activity, ViewGroup viewGroup, String from, String telephone) {
    }

    public void preLoad(Context context) {
        String[] slotIds = {"YOUR_AD_SLOT_ID_1", "YOUR_AD_SLOT_ID_2"};
    }
}
