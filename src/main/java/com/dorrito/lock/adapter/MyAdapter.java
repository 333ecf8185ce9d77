/*
 * Feeds a ListView from a list of AdBean items, each shown through one of two row layouts. A row
 * takes either a freshly built NativeCPUView filled from the bean's CPU data, with an impression
 * reported on every bind, or the bean's prepared view moved into the row. Recycled rows are
 * emptied before refilling, because the adapter declares only one view type and a row from either
 * layout may come back for the other.
 */
package com.dorrito.lock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.dorrito.lock.R;
import com.dorrito.lock.view.NativeCPUView;

import java.util.List;

import ks.tools.wifi.api.IBasicCPUData;

public class MyAdapter extends BaseAdapter {

  LayoutInflater inflater;
  AQuery aq;
  Context mContext;
  /**
   * Held by reference, so count and items track later edits to the caller's list once the list
   * view is told its data changed.
   */
  List<AdBean> adList;

  public MyAdapter(Context context, List<AdBean> adList) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    aq = new AQuery(context);
    mContext = context;
    this.adList = adList;
  }

  @Override
  public int getCount() {
    return adList.size();
  }

  @Override
  public AdBean getItem(int position) {
    return adList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the row id, so ids are not stable when the list is reordered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Type 1 rows render the CPU data. Other types add the bean's own view, which must be set; it
    // is taken off any row it was attached to before.
    if (getItem(position).getType() == 1) {
      final IBasicCPUData basicCPUData = getItem(position).getBasicCPUData();
      if (convertView == null) {
        // Inflated with a null parent, so layout parameters declared on the layout's root element
        // are not applied.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_native_listview_item, null);
      } else {
        ((ViewGroup) convertView).removeAllViews();
      }
      NativeCPUView nativeView = new NativeCPUView(mContext);
      if (nativeView.getParent() != null) {
        ((ViewGroup) nativeView.getParent()).removeView(nativeView);
      }
      nativeView.setItemData(basicCPUData, aq);
      ((ViewGroup) convertView).addView(nativeView);
      // Runs on every bind, so the same item reports again each time it scrolls back into view.
      basicCPUData.onImpression(convertView);
    } else {
      if (convertView == null) {
        // A recycled convertView may come from the CPU layout; the removeAllViews below clears it
        // either way before the ad view is added.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_listview_item, null);
      } else {
        ((ViewGroup) convertView).removeAllViews();
      }
      View mjAdView = getItem(position).getMjAdView();
      if (mjAdView.getParent() != null) {
        ((ViewGroup) mjAdView.getParent()).removeView(mjAdView);
      }
      ((ViewGroup) convertView).addView(mjAdView);
    }

    return convertView;
  }

}
