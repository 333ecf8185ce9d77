package com.cybevan.freewifi.AD;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

public class WifiListAdHelper {

    private static WifiListAdHelper mInstance;
    public ImageView poster;
    public TextView name;
    public TextView desc;
    public Button download;
    public ImageView logo;
    public ImageView iv_close;


    public static synchronized WifiListAdHelper getInstance() {
        if (mInstance == null) {
            mInstance = new WifiListAdHelper();
        }
        return mInstance;
    }


    /**
     * Each call builds a new AQuery for the given activity. The shared singleton does not keep it,
     * so a closed activity is not held.
     */
    public void showNativeAds(ViewGroup view, Activity activity, String type) {
        AQuery aQuery = new AQuery(activity);
    }
}
