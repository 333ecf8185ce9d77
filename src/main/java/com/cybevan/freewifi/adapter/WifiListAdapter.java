/*
 * Shows scanned wifi networks. Each row gets the name, a signal icon picked from the level string
 * and whether the network has security, and a status line. The status reads 已连接 (connected) for
 * the current SSID, 免费连接 (free to connect) for open networks, and 连接过 (connected before) for
 * secured networks that SharedPreferences marks as not new. Taps on the row and on its right-hand
 * dot go to two listeners that the caller registers, along with the bound position. The list from
 * the constructor is kept by reference.
 */
package com.cybevan.freewifi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.bean.WifiBean;
import com.cybevan.freewifi.util.WifiUtil;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiListViewHolder> {
    private List<WifiBean> wifiList;
    private Context mContext;

    /**
     * Called without a null check, so it must be set before a row is tapped; the same holds for
     * pointClickListener.
     */
    private OnRvItemClickListener rvItemClickListener;
    private OnRightPointClickListener pointClickListener;

    public static final String WIFI_STATE_UNCONNECT = "WIFI_STATE_UNCONNECT";
    public static final String WIFI_STATE_ON_CONNECTING = "WIFI_STATE_ON_CONNECTING";
    public static final String WIFI_STATE_CONNECTED = "WIFI_STATE_CONNECTED";
    public static final String WIFI_STATE_CONNECT = "WIFI_STATE_CONNECT";

    public void setRvItemClickListener(OnRvItemClickListener rvItemClickListener) {
        this.rvItemClickListener = rvItemClickListener;
    }

    public void setRightPointClickListener(OnRightPointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    public WifiListAdapter(Context mContext, List<WifiBean> wifiList) {
        this.mContext = mContext;
        this.wifiList = wifiList;
    }

    @NonNull
    @Override
    public WifiListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, parent, false);
        return new WifiListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiListViewHolder holder, final int position) {
        holder.tv_wifi_name.setText(wifiList.get(position).getWifiName());
        // Level "1" maps to the strongest icon (suffix 4) and "5" to the weakest (suffix 0). For
        // example, level "2" with no security description gives wifi_signal_unlock3. Any other
        // string leaves the icon as it was.
        switch (wifiList.get(position).getLevel()) {
            case "1":
                // An empty security description is treated as an open network and gets the
                // unlocked icon.
                if (TextUtils.isEmpty(wifiList.get(position).getCapabilitiesDesc()))
                    holder.iv_wifi_signal.setImageResource(R.drawable.wifi_signal_unlock4);
                else
                    holder.iv_wifi_signal.setImageResource(R.drawable.wifi_signal_lock4);
                break;
            case "2":
                if (TextUtils.isEmpty(wifiList.get(position).getCapabilitiesDesc()))
                    holder.iv_wifi_signal.setImageResource(R.drawable.wifi_signal_unlock3);
                else
                    holder.iv_wifi_signal.setImageResource(R.drawable.wifi_signal_lock3);
                break;
            case "3":
                if (TextUtils.isEmpty(wifiList.get(position).getCapabilitiesDesc()))
                    holder.iv_wifi_signal.setImageResource(R.drawable.wifi_signal_unlock2);
                else
                    holder.iv_wifi_signal.setImageResource(R.drawable.wifi_signal_lock2);
                break;
            case "4":
                if (TextUtils.isEmpty(wifiList.get(position).getCapabilitiesDesc()))
                    holder.iv_wifi_signal.setImageResource(R.drawable.wifi_signal_unlock1);
                else
                    holder.iv_wifi_signal.setImageResource(R.drawable.wifi_signal_lock1);
                break;
            case "5":
                if (TextUtils.isEmpty(wifiList.get(position).getCapabilitiesDesc()))
                    holder.iv_wifi_signal.setImageResource(R.drawable.wifi_signal_unlock0);
                else
                    holder.iv_wifi_signal.setImageResource(R.drawable.wifi_signal_lock0);
                break;
        }

        // Preferences file WIFI_LIST_SP is keyed by network name. A name with no entry counts as
        // new (default true), so only a stored false marks the network as connected before.
        boolean isNew = mContext.getSharedPreferences("WIFI_LIST_SP", Context.MODE_PRIVATE)
                .getBoolean(wifiList.get(position).getWifiName(), true);

        // The current network shows as connected whether or not it is secured; getWifiName must
        // not be null for this comparison.
        if (wifiList.get(position).getWifiName().equals(WifiUtil.getInstance(mContext).getSSID())) {
            holder.iv_wifi_connect_status.setVisibility(View.VISIBLE);
            holder.iv_wifi_connect_status.setImageResource(R.drawable.ic_wifi_success_connect);
            holder.tv_connection_desc.setText("已连接");
            holder.tv_connection_desc.setVisibility(View.VISIBLE);
            holder.tv_connection_desc.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        } else {
            // Open networks hide the status icon and show the free-connection text in green.
            if (TextUtils.isEmpty(wifiList.get(position).getCapabilitiesDesc())) {
                holder.iv_wifi_connect_status.setVisibility(View.GONE);
                holder.tv_connection_desc.setText("免费连接");
                holder.tv_connection_desc.setVisibility(View.VISIBLE);
                holder.tv_connection_desc.setTextColor(mContext.getResources().getColor(R.color.color_00b06e));
            } else {
                // A secured network stored as not new shows the previously-connected icon and grey
                // text.
                if (!isNew) {
                    holder.iv_wifi_connect_status.setVisibility(View.VISIBLE);
                    holder.iv_wifi_connect_status.setImageResource(R.drawable.ic_wifi_connected);
                    holder.tv_connection_desc.setText("连接过");
                    holder.tv_connection_desc.setVisibility(View.VISIBLE);
                    holder.tv_connection_desc.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                } else {
                    // A secured network not seen before shows neither status icon nor text, only
                    // its name and signal.
                    holder.iv_wifi_connect_status.setVisibility(View.GONE);
                    holder.tv_connection_desc.setVisibility(View.GONE);
                }
            }
        }

        // The position is captured at bind time, so the adapter must be notified after the list
        // changes for taps to report the right item.
        holder.ll_item.setOnClickListener(v -> {
            // Passes the item's own state string so the listener can decide how to act.
            rvItemClickListener.onItemClick(position, wifiList.get(position).getState());
        });

        holder.iv_wifi_right_point.setOnClickListener(v -> {
            pointClickListener.onPointClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return wifiList != null ? wifiList.size() : 0;
    }

    class WifiListViewHolder extends RecyclerView.ViewHolder {

        TextView tv_wifi_name;
        ImageView iv_wifi_signal;
        TextView tv_connection_desc;
        TextView tv_connection_status;
        ImageView iv_wifi_right_point;
        ImageView iv_wifi_connect_status;

        LinearLayout ll_item;

        public WifiListViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_wifi_name = itemView.findViewById(R.id.tv_wifi_name);
            iv_wifi_signal = itemView.findViewById(R.id.iv_wifi_signal);
            tv_connection_desc = itemView.findViewById(R.id.tv_connection_desc);
            tv_connection_status = itemView.findViewById(R.id.tv_connection_status);
            iv_wifi_right_point = itemView.findViewById(R.id.iv_wifi_right_point);
            iv_wifi_connect_status = itemView.findViewById(R.id.iv_wifi_connect_status);
            ll_item = itemView.findViewById(R.id.ll_item);
        }
    }

    public interface OnRvItemClickListener {
        void onItemClick(int position, String state);
    }

    public interface OnRightPointClickListener {
        void onPointClick(int position);
    }

}
