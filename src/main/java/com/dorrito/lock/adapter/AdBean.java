/*
 * Holds one feed list item, whose type decides which payload a list adapter reads: MyAdapter
 * renders the CPU data when type is 1 and the attached view for any other type. Both adapters
 * build or read beans through these plain accessors.
 */
package com.dorrito.lock.adapter;

import android.view.View;

import ks.tools.wifi.api.IBasicCPUData;
import ks.tools.wifi.api.XAdNativeResponse;

public class AdBean {

  /**
   * Defaults to 0, so a bean whose type is never set takes the non-CPU path in MyAdapter.
   */
  private int type;
  private IBasicCPUData basicCPUData;
  private XAdNativeResponse nativeResponse;
  private View mjAdView;
  /**
   * Starts at -1 so that a value never set can be told apart from any value assigned through
   * setBaiDuType.
   */
  private int baiDuType = -1;

  public int getBaiDuType() {
    return baiDuType;
  }

  public void setBaiDuType(int baiDuType) {
    this.baiDuType = baiDuType;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public XAdNativeResponse getNativeResponse() {
    return nativeResponse;
  }

  public void setNativeResponse(XAdNativeResponse nativeResponse) {
    this.nativeResponse = nativeResponse;
  }

  public void setMjAdView(View mjAdView) {
    this.mjAdView = mjAdView;
  }

  public View getMjAdView() {
    return mjAdView;
  }

  public IBasicCPUData getBasicCPUData() {
    return basicCPUData;
  }

  public void setBasicCPUData(IBasicCPUData basicCPUData) {
    this.basicCPUData = basicCPUData;
  }

  /**
   * mjAdView is left out of the string.
   */
  @Override
  public String toString() {
    return "AdBean{"
        + "type=" + type
        + ", basicCPUData=" + basicCPUData
        + ", nativeResponse=" + nativeResponse
        + ", baiDuType=" + baiDuType
        + '}';
  }
}
