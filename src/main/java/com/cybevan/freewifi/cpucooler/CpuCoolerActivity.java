/*
 * A two-step progress screen whose result intent carries the temperature from CleaningRuleConfig;
 * the base class runs the steps and calls processResultIntent.
 */
package com.cybevan.freewifi.cpucooler;

import android.content.Intent;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.ProgressScanningActivity;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.cybevan.freewifi.util.CleaningRuleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU cooler: checks the temperature CleaningRuleConfig gives and reports it.
 */
public class CpuCoolerActivity extends ProgressScanningActivity {

    @Override
    protected List<GroupItem> getGroupItems() {
        ArrayList<GroupItem> groupItems = new ArrayList<>();
        GroupItem groupItem = new GroupItem();
        groupItem.groupName = getString(R.string.cpu_cooler_title);
        groupItem.itemBeans = new ArrayList<>();
        groupItem.itemBeans.add(new ItemBean("读取CPU温度"));
        groupItem.itemBeans.add(new ItemBean("检查发热应用"));
        groupItems.add(groupItem);
        return groupItems;
    }

    @Override
    protected void processResultIntent(Intent intent) {
        super.processResultIntent(intent);
        // The temperature is read once, when the result intent is built, and goes into the text as
        // given, followed by the degree sign.
        intent.putExtra(GeneralResultActivity.EXTRA_DESCRIPTION1, "CPU温度 " + CleaningRuleConfig.getTemperature() + "℃");
    }

    @Override
    protected String getContentHeaderText() {
        return "正在检测CPU温度...";
    }

    @Override
    protected String getBackText() {
        return getString(R.string.cpu_cooler_title);
    }
}
