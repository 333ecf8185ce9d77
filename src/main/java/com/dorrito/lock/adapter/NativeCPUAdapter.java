/*
 * Binds a list of CPU content items to a RecyclerView. Each holder inflates the same row layout,
 * and on every bind its old content is cleared and replaced with a new NativeCPUView1. That view
 * is filled from a type 1 AdBean wrapping the item, the item's impression is reported with the row
 * view, and a click on the row is passed to the item's own click handling.
 */
package com.dorrito.lock.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.dorrito.lock.R;
import com.dorrito.lock.view.NativeCPUView1;

import java.util.List;

import ks.tools.wifi.api.IBasicCPUData;

public class NativeCPUAdapter extends RecyclerView.Adapter<NativeCPUAdapter.NativeCPUHolder> {

  private Activity mContext;
  private LayoutInflater mLayoutInflater;
  private List<IBasicCPUData> mList;
  private AQuery aq;

  public NativeCPUAdapter(Activity context, List<IBasicCPUData> ads) {
    mContext = context;
    aq = new AQuery(context);
    mLayoutInflater = LayoutInflater.from(context);
    mList = ads;
  }

  @Override
  public NativeCPUHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot must be false because RecyclerView attaches item views itself.
    View view = mLayoutInflater.inflate(R.layout.feed_native_listview_item, parent, false);
    return new NativeCPUHolder(view);
  }

  @Override
  public void onBindViewHolder(NativeCPUHolder holder, int position) {
    holder.bindItem(position, mList.get(position));
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, but onBindViewHolder is then never reached, so it never calls
    // get on null.
    return null == mList ? 0 : mList.size();
  }

  class NativeCPUHolder extends RecyclerView.ViewHolder {

    NativeCPUHolder(View itemView) {
      super(itemView);
    }

    void bindItem(int position, final IBasicCPUData cpuData) {
      final NativeCPUView1 nativeView = new NativeCPUView1(mContext);
      try {
        ((ViewGroup) itemView).removeAllViews();
      } catch (Exception e) {
        e.printStackTrace();
      }
      AdBean adBean = new AdBean();
      adBean.setType(1);
      adBean.setBasicCPUData(cpuData);
      nativeView.setItemData(adBean, aq, mContext, position);
      ((ViewGroup) itemView).addView(nativeView);
      // Reported on every bind, including when a recycled row is rebound to the same item.
      cpuData.onImpression(itemView);
      // The listener is replaced on each bind, so a click always goes to the item currently shown
      // in the row.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // cpu广告
          cpuData.handleClick(v);
        }
      });
    }
  }



}
