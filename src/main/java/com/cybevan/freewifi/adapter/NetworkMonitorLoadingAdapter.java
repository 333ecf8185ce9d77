/*
 * Lists apps with their network traffic. Each row shows the icon loaded through Glide from the
 * package name, the app name, and the download and upload byte counts formatted with a size unit.
 * The adapter owns its list: setData copies the given items in, and getData hands back that same
 * live list. setData sends no change event, so the caller must notify the adapter afterwards.
 */
package com.cybevan.freewifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cybevan.freewifi.GlideApp;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.bean.NetworkAppBean;
import com.cybevan.freewifi.databinding.NetworkMonitorLoadingRecycleItemBinding;
import com.library.common.app.AppUtils;
import com.sdk.clean.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitorLoadingAdapter extends RecyclerView.Adapter<NetworkMonitorLoadingAdapter.NetworkMonitorHolder> {

    /**
     * Never null: it starts empty and is only cleared and refilled, so the null checks below never
     * take their fallback.
     */
    private List<NetworkAppBean> mData = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public NetworkMonitorLoadingAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public NetworkMonitorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NetworkMonitorLoadingRecycleItemBinding binding = DataBindingUtil.inflate(mLayoutInflater,
                R.layout.network_monitor_loading_recycle_item, parent, false);
        return new NetworkMonitorHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull NetworkMonitorHolder holder, int position) {
        holder.bindItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void setData(List<NetworkAppBean> list) {
        // Clearing and then adding copies the items, so later changes to the caller's list do not
        // reach the adapter.
        mData.clear();
        mData.addAll(list);
    }

    public List<NetworkAppBean> getData() {
        // Returns the internal list itself; changing it changes what the adapter shows.
        return mData == null ? new ArrayList<>() : mData;
    }

    public class NetworkMonitorHolder extends RecyclerView.ViewHolder {
        private NetworkMonitorLoadingRecycleItemBinding mBinding;

        public NetworkMonitorHolder(@NonNull NetworkMonitorLoadingRecycleItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        public void bindItem(NetworkAppBean item) {
            // The placeholder shows until the icon loads, and DiskCacheStrategy.ALL caches both
            // the source and the resized image.
            GlideApp.with(itemView)
                    .load(AppUtils.getAppIcon(item.getPackageName()))
                    .placeholder(R.drawable.video_photo_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBinding.ivIcon);
            mBinding.tvTitle.setText(item.getName());
            // The string resource takes the formatted size, such as a download of 2048 bytes, as
            // its single format argument.
            mBinding.tvDown.setText(itemView.getContext().getString(R.string.network_monitor_loading_traffic_unit,
                    ConvertUtils.byte2MemorySizeWithUnit(item.getDownload())));
            mBinding.tvUp.setText(itemView.getContext().getString(R.string.network_monitor_loading_traffic_unit,
                    ConvertUtils.byte2MemorySizeWithUnit(item.getUpload())));
        }
    }

}
