/*
 * Shows a feed of native content items, one IBasicCPUData per row. Each row is an inflated
 * container. On every bind, a new NativeCPUView is built from the item wrapped in an AdBean of
 * type 1 and put into the emptied container. The item is then told of the impression and given the
 * row's clicks. The list from the constructor is kept by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.cybevan.freewifi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.bean.AdBean;
import com.cybevan.freewifi.view.NativeCPUView;

import java.util.List;

import ks.tools.wifi.api.IBasicCPUData;

public class NativeCPUAdapter extends RecyclerView.Adapter<NativeCPUAdapter.NativeCPUHolder> {

    protected Activity mContext;
    private AQuery aq;
    private LayoutInflater mLayoutInflater;
    protected List<IBasicCPUData> mList;

    public NativeCPUAdapter(Activity context, List<IBasicCPUData> list) {
        mContext = context;
        // One AQuery instance is shared by all rows and handed to each NativeCPUView.
        aq = new AQuery(context);
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;

    }

    @Override
    public NativeCPUHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layout = mLayoutInflater.inflate(R.layout.feed_native_listview_item, parent, false);

        return new NativeCPUHolder(layout);
    }

    @Override
    public void onBindViewHolder(NativeCPUHolder holder, int position) {
        holder.bindItem(position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class NativeCPUHolder extends RecyclerView.ViewHolder {

        NativeCPUHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(int position, IBasicCPUData data) {

            // This local shadows the holder's itemView field, so this.itemView below means the row
            // container.
            NativeCPUView itemView = new NativeCPUView(mContext);

            // A recycled container still holds the view of its previous bind; clearing it keeps
            // exactly one child per row.
            try {
                ((ViewGroup) this.itemView).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            AdBean adData = new AdBean();
            adData.setType(1);
            adData.setBasicCPUData(data);
            itemView.setItemData(adData, aq, mContext, position);


            ((ViewGroup) this.itemView).addView(itemView);

            // Reported on every bind, so a row scrolled back into view reports again.
            data.onImpression(this.itemView);

            this.itemView.setOnClickListener(v -> {
                data.handleClick(v);
            });

        }

    }

}
