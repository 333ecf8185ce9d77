/*
 * Lazily created process-wide helper that holds view fields for native ad display and an AQuery
 * instance that showNativeAds builds from the given activity.
 */
package com.dorrito.lock.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

public class AdsShowHelper {
    public TextView desc;
    public Button download;
    public ImageView iv_close;
    public ImageView poster;
    public ImageView logo;
    public TextView name;
    private AQuery mAQuery;

    private static AdsShowHelper mInstance;

    /**
     * Synchronized so that two threads making the first call still share one instance.
     */
    public static synchronized AdsShowHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AdsShowHelper();
        }
        return mInstance;
    }

    public void showNativeAds(ViewGroup viewGroup, Activity activity, String codeId, String secondCodeId) {
        // Each call replaces the stored AQuery with one bound to the latest activity passed in.
        mAQuery = new AQuery(activity);
    }

    public void showTwoAd(Activity activity, String codeId, final ViewGroup viewGroup) {
    }
}
