/*
 * Carries one traffic snapshot posted to the loading fragment: the per-app list, total upload and
 * download bytes, and a "first" flag fixed at construction. All other fields are set after
 * construction.
 */
package com.cybevan.freewifi.networkmonitor.loading;

import com.cybevan.freewifi.bean.NetworkAppBean;

import java.util.ArrayList;
import java.util.List;

public class NetworkRefreshEvent {

    /**
     * Immutable after construction; no setter exists.
     */
    private boolean first;

    public boolean isFirst() {
        return first;
    }

    public NetworkRefreshEvent(boolean first) {
        this.first = first;
    }

    private List<NetworkAppBean> mNetworkAppBeanList;
    /**
     * Byte counts; the fragment formats them with byte2MemorySizeWithUnit.
     */
    private long mTotalUp;
    private long mTotalDown;

    public List<NetworkAppBean> getNetworkAppBeanList() {
        // Returns a fresh empty list when none was set, so the fragment's diff and setData calls
        // never receive null. That empty list is not stored, so changes made to it are lost.
        return mNetworkAppBeanList == null ? new ArrayList<>() : mNetworkAppBeanList;
    }

    public void setNetworkAppBeanList(List<NetworkAppBean> networkAppBeanList) {
        mNetworkAppBeanList = networkAppBeanList;
    }

    public long getTotalUp() {
        return mTotalUp;
    }

    public void setTotalUp(long totalUp) {
        mTotalUp = totalUp;
    }

    public long getTotalDown() {
        return mTotalDown;
    }

    public void setTotalDown(long totalDown) {
        mTotalDown = totalDown;
    }

    @Override
    public String toString() {
        return "NetworkRefreshEvent{" +
                "first=" + first +
                ", mNetworkAppBeanList=" + mNetworkAppBeanList +
                ", mTotalUp=" + mTotalUp +
                ", mTotalDown=" + mTotalDown +
                '}';
    }
}
