/*
 * Lets DiffUtil compare two snapshots of the per-app traffic list, so a RecyclerView adapter
 * updates only the rows that changed. Both lists are held by reference, so neither may be changed
 * while the diff runs.
 */
package com.cybevan.freewifi.networkmonitor.loading;

import androidx.recyclerview.widget.DiffUtil;

import com.cybevan.freewifi.bean.NetworkAppBean;

import java.util.List;

/**
 * Rows are the same app when the package names match; they look the same when the traffic does.
 */
public class DiffCallback extends DiffUtil.Callback {

    private final List<NetworkAppBean> mOldList;
    private final List<NetworkAppBean> mNewList;

    public DiffCallback(List<NetworkAppBean> oldList, List<NetworkAppBean> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the package name alone, so an app that moves in the sorted list is reported
        // as a move, not as a removal and an insert.
        return mOldList.get(oldItemPosition).getPackageName().equals(mNewList.get(newItemPosition).getPackageName());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        NetworkAppBean oldBean = mOldList.get(oldItemPosition);
        NetworkAppBean newBean = mNewList.get(newItemPosition);
        // Only the two byte counts are compared, so a changed label alone does not redraw the row.
        return oldBean.getDownload() == newBean.getDownload() && oldBean.getUpload() == newBean.getUpload();
    }
}
