/*
 * Runs one group, titled by the battery_saver_title resource, with two one-second steps. When the
 * scan ends, it adds the battery level from HomeUtil as the first result description. The same
 * title is used as the back text, so the scan page and result page show one label.
 */
package com.cybevan.freewifi.battery;

import android.content.Intent;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.ProgressScanningActivity;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.cybevan.freewifi.util.HomeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Battery saver: checks the battery level HomeUtil gives and reports it.
 */
public class BatterySaverActivity extends ProgressScanningActivity {

    @Override
    protected List<GroupItem> getGroupItems() {
        ArrayList<GroupItem> groupItems = new ArrayList<>();
        GroupItem groupItem = new GroupItem();
        groupItem.groupName = getString(R.string.battery_saver_title);
        groupItem.itemBeans = new ArrayList<>();
        groupItem.itemBeans.add(new ItemBean("读取电池电量"));
        groupItem.itemBeans.add(new ItemBean("检查耗电应用"));
        groupItems.add(groupItem);
        return groupItems;
    }

    @Override
    protected void processResultIntent(Intent intent) {
        super.processResultIntent(intent);
        // The level is read when the result intent is built, after both steps, not when the page
        // opens. A level of 80 gives "当前电量 80%".
        intent.putExtra(GeneralResultActivity.EXTRA_DESCRIPTION1, "当前电量 " + HomeUtil.getBatteryLevel(this) + "%");
    }

    @Override
    protected String getContentHeaderText() {
        return "正在检测电池状态...";
    }

    @Override
    protected String getBackText() {
        return getString(R.string.battery_saver_title);
    }
}
