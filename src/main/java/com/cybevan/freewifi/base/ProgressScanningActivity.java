/*
 * onCreate builds one bottom-bar cell per group and one row per item from getGroupItems, then
 * starts a chain of delayed posts on the main handler. The cursor groupIndex/itemIndex, doneCount
 * and currentGroup are shared between runNextItem and the completion hooks. Subclasses change
 * texts, animation and result extras through the overridable getters and processResultIntent.
 */
package com.cybevan.freewifi.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scan page: runs the items of each group in turn, each after its delay, marks them done, then
 * opens the general result page with the extras processResultIntent adds.
 */
public abstract class ProgressScanningActivity extends AppCompatActivity {

    /**
     * itemBeans must be set and not null, because onCreate iterates it.
     */
    public static class GroupItem {
        public String groupName;
        public List<ItemBean> itemBeans;
    }

    /**
     * The map in itemViews keys on the ItemBean instance itself, so two items with the same name
     * still get separate rows.
     */
    public static class ItemBean {
        public String name;
        public long delayMillis = 1000;

        public ItemBean(String name) {
            this.name = name;
        }
    }

    /**
     * The group shown as running in the bottom bar.
     */
    protected int currentGroup;

    /**
     * Every step runs on the main thread. onDestroy clears the pending posts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<ItemBean, TextView> itemViews = new HashMap<>();
    private final List<TextView> groupViews = new ArrayList<>();
    private List<GroupItem> groupItems;
    /**
     * Index of the next item to schedule inside the group at groupIndex.
     */
    private int groupIndex;
    private int itemIndex;
    /**
     * Only doneCount and totalCount feed the percentage. totalCount is fixed once onCreate has
     * added up the items.
     */
    private int doneCount;
    private int totalCount;
    private TextView tvPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_scanning);
        TextView tvBack = findViewById(R.id.tv_scanning_back);
        tvBack.setText(getBackText());
        tvBack.setOnClickListener(v -> onBackPressed());
        LottieAnimationView lottie = findViewById(R.id.lav_scanning);
        lottie.setAnimation(getLottieJsonName());
        // A repeat count of 0 plays the animation once.
        lottie.setRepeatCount(getLottieIfLoop() ? LottieDrawable.INFINITE : 0);
        lottie.playAnimation();
        ((TextView) findViewById(R.id.tv_scanning_header)).setText(getContentHeaderText());
        tvPercent = findViewById(R.id.tv_scanning_percent);
        tvPercent.setVisibility(getIfShowPercent() ? View.VISIBLE : View.GONE);

        LinearLayout llItems = findViewById(R.id.ll_scanning_items);
        LinearLayout llGroups = findViewById(R.id.ll_scanning_groups);
        groupItems = getGroupItems();
        for (GroupItem groupItem : groupItems) {
            TextView groupView = newRow(groupItem.groupName);
            // Width 0 with weight 1 gives each group an equal share of the bar.
            llGroups.addView(groupView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            groupViews.add(groupView);
            for (ItemBean itemBean : groupItem.itemBeans) {
                TextView itemView = newRow(itemBean.name);
                llItems.addView(itemView);
                itemViews.put(itemBean, itemView);
                totalCount++;
            }
        }
        // currentGroup starts at 0, so the first group shows as running before any item finishes.
        setBottomGroup(currentGroup);
        showPercent();
        runNextItem();
    }

    private TextView newRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(15);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 12, 0, 12);
        row.setTextColor(ContextCompat.getColor(this, R.color.tools_scan_waiting));
        return row;
    }

    private void runNextItem() {
        // Skips every finished group, including empty ones, and calls onGroupCompleted once for
        // each. For example, with group sizes 2, 0, 1, after two items the loop moves past both of
        // the first groups and advances currentGroup twice.
        while (groupIndex < groupItems.size() && itemIndex >= groupItems.get(groupIndex).itemBeans.size()) {
            groupIndex++;
            itemIndex = 0;
            onGroupCompleted();
        }
        // With no groups, or no items at all, the result page opens straight from onCreate.
        if (groupIndex >= groupItems.size()) {
            openResult();
            return;
        }
        // The post-increment moves the cursor before the delay starts.
        ItemBean itemBean = groupItems.get(groupIndex).itemBeans.get(itemIndex++);
        // The next item is scheduled only after this one completes, so a run takes the sum of all
        // delays.
        mHandler.postDelayed(() -> {
            doneCount++;
            onItemCompleted(itemBean);
            runNextItem();
        }, itemBean.delayMillis);
    }

    private void openResult() {
        Intent intent = new Intent(this, GeneralResultActivity.class);
        intent.putExtra(GeneralResultActivity.EXTRA_BACK_TEXT, getBackText());
        intent.putExtra(GeneralResultActivity.EXTRA_FROM, getClass().getSimpleName());
        intent.putExtra("ref", getIntent().getStringExtra("ref"));
        // Runs after the base extras, so a subclass can replace any of them by putting the same
        // key again.
        processResultIntent(intent);
        // Written after processResultIntent, which still sees the previous run's interval.
        getPreferences(MODE_PRIVATE).edit().putLong("last_run_timestamp", System.currentTimeMillis()).apply();
        startActivity(intent);
        finish();
    }

    private void showPercent() {
        // Integer division rounds down, so 1 of 3 done shows 33%. No items shows 100%.
        tvPercent.setText((totalCount == 0 ? 100 : doneCount * 100 / totalCount) + "%");
    }

    /**
     * Groups before index are shown done, the group at index running.
     */
    protected void setBottomGroup(int index) {
        for (int i = 0; i < groupViews.size(); i++) {
            // Example: with three groups and index 1, the colours are done, running, waiting. An
            // index equal to the group count shows every group as done.
            int color = i < index ? R.color.tools_scan_done : i == index ? R.color.tools_scan_running : R.color.tools_scan_waiting;
            groupViews.get(i).setTextColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * True while the last finished run is less than getIntervalMillis() ago.
     */
    protected boolean isDuringInterval() {
        // getPreferences is private to each activity class, so each scan page keeps its own
        // timestamp. If it has never run, 0 is read.
        long last = getPreferences(MODE_PRIVATE).getLong("last_run_timestamp", 0);
        // With the default interval of 0, this is false unless the stored time lies ahead of the
        // clock.
        return System.currentTimeMillis() - last < getIntervalMillis();
    }

    protected abstract List<GroupItem> getGroupItems();

    /**
     * Called only from runNextItem. An override should call super to keep the bottom bar in step.
     */
    protected void onGroupCompleted() {
        currentGroup++;
        setBottomGroup(currentGroup);
    }

    protected void onItemCompleted(ItemBean itemBean) {
        // doneCount has already been increased by the caller, so showPercent includes this item.
        TextView itemView = itemViews.get(itemBean);
        itemView.setText(itemBean.name + "  ✓");
        itemView.setTextColor(ContextCompat.getColor(this, R.color.tools_scan_done));
        showPercent();
    }

    protected void processResultIntent(Intent intent) {
    }

    protected String getLottieJsonName() {
        return "saomiaodata.json";
    }

    protected boolean getLottieIfLoop() {
        return true;
    }

    protected String getContentHeaderText() {
        return "";
    }

    protected boolean getIfShowPercent() {
        return true;
    }

    protected String getBackText() {
        return "返回";
    }

    protected long getIntervalMillis() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
