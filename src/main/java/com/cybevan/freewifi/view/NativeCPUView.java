package com.cybevan.freewifi.view;

import android.app.Activity;

import com.androidquery.AQuery;
import com.cybevan.freewifi.bean.AdBean;

/**
 * One feed row of the result page: the lock module's feed row, given the app's AdBean.
 */
public class NativeCPUView extends com.dorrito.lock.view.NativeCPUView {

    public NativeCPUView(Activity context) {
        super(context);
    }

    public void setItemData(AdBean adBean, AQuery aq, Activity activity, int position) {
        setItemData(adBean.getBasicCPUData(), aq);
    }
}
