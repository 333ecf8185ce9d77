/*
 * Stacks a hidden refresh hint, a ListView that fills the remaining height and a hidden load-more
 * hint. A touch listener on the list catches a downward pull released at the top, and a scroll
 * listener catches the list coming to rest at its last item. Either one sets its flag, shows its
 * hint and calls the listener. The two flags block each other and any repeat until the owner calls
 * onLoadFinish, which clears both flags and hides both hints.
 */
package com.dorrito.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks for a refresh when pulled down at its top and for more when scrolled to
 * its end. onLoadFinish ends either.
 */
public class RefreshAndLoadMoreView extends LinearLayout implements AbsListView.OnScrollListener, View.OnTouchListener {

    public interface LoadAndRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final ListView listView;
    private final TextView refreshView;
    private final TextView loadMoreView;
    private LoadAndRefreshListener loadAndRefreshListener;
    /**
     * refreshing and loading are each set only by the gesture that starts them, and both are
     * cleared only by onLoadFinish; while either is true, no new request is made.
     */
    private boolean refreshing;
    private boolean loading;
    /**
     * Y of the last ACTION_DOWN on the list, in the list's coordinates; ACTION_UP compares against
     * it to measure the pull.
     */
    private float downY;

    public RefreshAndLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshView = hint(context, "正在刷新...");
        listView = new ListView(context);
        loadMoreView = hint(context, "正在加载...");
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the list all the space the hints leave, so a hint that
        // becomes visible takes its height from the list.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(loadMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(this);
    }

    private static TextView hint(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, 24 px above and below, and is not scaled by density.
        textView.setPadding(0, 24, 0, 24);
        textView.setText(text);
        textView.setVisibility(GONE);
        return textView;
    }

    public void setLoadAndRefreshListener(LoadAndRefreshListener loadAndRefreshListener) {
        this.loadAndRefreshListener = loadAndRefreshListener;
    }

    public ListView getListView() {
        return listView;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The owner calls this when its refresh or load is done, whichever one it was; until then, no
     * further onRefresh or onLoadMore is made.
     */
    public void onLoadFinish() {
        refreshing = false;
        loading = false;
        refreshView.setVisibility(GONE);
        loadMoreView.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A refresh fires on ACTION_UP when the finger has moved down by more than a fifth of this
        // view's height since ACTION_DOWN, and the list is at its top with no request running. For
        // example, in a 1000 px tall view the pull must exceed 200 px.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > getHeight() / 5f
                && isAtTop() && !refreshing && !loading && loadAndRefreshListener != null) {
            refreshing = true;
            refreshView.setVisibility(VISIBLE);
            loadAndRefreshListener.onRefresh();
        }
        // Returning false leaves every event to the ListView, so scrolling and item clicks keep
        // working while the pull is watched.
        return false;
    }

    private boolean isAtTop() {
        // An empty list counts as being at the top; otherwise the first item must be visible with
        // its top edge not above the list's top.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the last item at least partly visible in a
        // non-empty list. An empty list never triggers it, while a list that fits on the screen
        // triggers it on any scroll that ends idle.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1
                && !refreshing && !loading && loadAndRefreshListener != null) {
            loading = true;
            loadMoreView.setVisibility(VISIBLE);
            loadAndRefreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
