package com.dorrito.lock.view;

import android.app.Activity;

import com.androidquery.AQuery;
import com.dorrito.lock.adapter.AdBean;

/**
 * The feed row of the lock module's RecyclerView adapter.
 */
public class NativeCPUView1 extends NativeCPUView {

    public NativeCPUView1(Activity context) {
        super(context);
    }

    public void setItemData(AdBean adBean, AQuery aq, Activity activity, int position) {
        setItemData(adBean.getBasicCPUData(), aq);
    }
}
