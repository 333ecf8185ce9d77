/*
 * Builds a three-step progress screen whose middle step asks the system to stop background
 * processes. It notes free memory before the screen is built, stops processes once the middle step
 * completes, and puts the freed amount and the count into the result intent. The base class drives
 * the steps and calls processResultIntent.
 */
package com.cybevan.freewifi.boost;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.ProgressScanningActivity;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.sdk.clean.utils.ConvertUtils;
import com.sdk.clean.utils.MemoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory boost: ends the background processes of the other installed apps and reports the memory
 * freed.
 */
public class BoostActivity extends ProgressScanningActivity {

    /**
     * Free memory read before the base class is created; used as the baseline for the freed
     * amount.
     */
    private long availMemoryBefore;
    private int killedCount;
    private ItemBean itemBean_kill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, so the baseline comes before anything the base class
        // does while it is being created.
        availMemoryBefore = MemoryUtils.getAvailMemory();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<GroupItem> getGroupItems() {
        ArrayList<GroupItem> groupItems = new ArrayList<>();
        GroupItem groupItem = new GroupItem();
        groupItem.groupName = getString(R.string.memory_boost_title);
        groupItem.itemBeans = new ArrayList<>();
        groupItem.itemBeans.add(new ItemBean("扫描后台运行的应用"));
        // The reference is kept so that onItemCompleted can recognise this exact step by identity.
        groupItem.itemBeans.add(itemBean_kill = new ItemBean("结束后台进程"));
        groupItem.itemBeans.add(new ItemBean("释放内存"));
        groupItems.add(groupItem);
        return groupItems;
    }

    @Override
    protected void onItemCompleted(ItemBean itemBean) {
        super.onItemCompleted(itemBean);
        // The check compares references, so only this ItemBean instance triggers the kill, not
        // another step with the same text.
        if (itemBean == itemBean_kill) {
            killedCount = killBackgroundProcesses();
        }
    }

    /**
     * Counts the packages it asked to stop, not the processes that were really running.
     * killBackgroundProcesses only sends a request for each package.
     */
    private int killBackgroundProcesses() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int count = 0;
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            // System apps and this app itself are skipped; every other installed package is
            // counted.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(getPackageName())) {
                activityManager.killBackgroundProcesses(info.packageName);
                count++;
            }
        }
        return count;
    }

    @Override
    protected void processResultIntent(Intent intent) {
        super.processResultIntent(intent);
        // This is clamped at zero because free memory can fall meanwhile. For example, 1.2 GB
        // before and 1.0 GB after gives 0, not a negative size.
        long freed = Math.max(0, MemoryUtils.getAvailMemory() - availMemoryBefore);
        intent.putExtra(GeneralResultActivity.EXTRA_DESCRIPTION1, "已释放内存 " + ConvertUtils.byte2MemorySizeWithUnit(freed));
        intent.putExtra(GeneralResultActivity.EXTRA_DESCRIPTION2, "已结束" + killedCount + "个应用的后台进程");
    }

    @Override
    protected String getContentHeaderText() {
        return "正在加速中...";
    }

    @Override
    protected String getBackText() {
        return getString(R.string.memory_boost_title);
    }
}
