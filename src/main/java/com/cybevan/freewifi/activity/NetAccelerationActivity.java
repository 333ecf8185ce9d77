/*
 * Gives ProgressScanningActivity one group of three steps, each with the default one-second delay,
 * plus its header and back texts, so a run lasts about three seconds. The base then opens the
 * result page, and this class adds a completion description to that intent.
 */
package com.cybevan.freewifi.activity;

import android.content.Intent;

import com.cybevan.freewifi.base.ProgressScanningActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Network acceleration: a scan page whose result page (from "NetAccelerationActivity") shows the
 * deep-speed entry.
 */
public class NetAccelerationActivity extends ProgressScanningActivity {

    @Override
    protected List<GroupItem> getGroupItems() {
        ArrayList<GroupItem> groupItems = new ArrayList<>();
        GroupItem groupItem = new GroupItem();
        groupItem.groupName = "网络加速";
        groupItem.itemBeans = new ArrayList<>();
        groupItem.itemBeans.add(new ItemBean("检测网络连接"));
        groupItem.itemBeans.add(new ItemBean("优化网络通道"));
        groupItem.itemBeans.add(new ItemBean("提升网络速度"));
        groupItems.add(groupItem);
        return groupItems;
    }

    @Override
    protected void processResultIntent(Intent intent) {
        // This runs from the base's openResult after the back text, "from" and "ref" extras are
        // set. It adds the description under the key "extra_description1".
        super.processResultIntent(intent);
        intent.putExtra("extra_description1", "网络加速完成");
    }

    @Override
    protected String getContentHeaderText() {
        return "正在加速网络...";
    }

    @Override
    protected String getBackText() {
        return "网络加速";
    }
}
