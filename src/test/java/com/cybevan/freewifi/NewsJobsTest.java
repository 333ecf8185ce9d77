/*
 * Drives MainActivity under Robolectric through its feed, web news and joke tabs, with the local
 * BackendServer started once for the class. Feed tests go through openFeed and firstChannel to
 * reach the first channel's NewsListFragment. They then poll the RecyclerView adapter with
 * BackendJobsTest.await while refreshes and scrolls load pages. shownText and findWebView walk the
 * view tree depth first to find what a test checks or clicks. The offline test swaps the JVM-wide
 * ProxySelector and the shadow ConnectivityManager's active network, and restores the selector in
 * a finally block. The web-tab tests steer the WebView only through its Robolectric shadow:
 * titles, history entries and recorded calls.
 */
package com.cybevan.freewifi;

import static com.cybevan.freewifi.BackendJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bribevex.news.feed.data.local.NewsSummaryEntity;
import com.bribevex.news.feed.ui.adapter.NewsListAdapter;
import com.bribevex.news.feed.ui.detail.DetailWebViewDefaultActivity;
import com.bribevex.news.feed.ui.list.NewsListFragment;
import com.cybevan.freewifi.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Proxy;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.BackendServer;

/**
 * The news tabs against the stand-in news server (channels from assets/channels.json).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Runs once before this class's tests, so the channel and page requests the feed makes have a
     * server to answer them.
     */
    @BeforeClass
    public static void startServer() {
        BackendServer.ensureStarted();
    }

    /**
     * setup() takes the activity through create, start and resume. Selecting TAB_FEED then leaves
     * a fragment that firstChannel looks up under the tag "tab" plus that constant.
     */
    private static MainActivity openFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(MainActivity.TAB_FEED);
        return activity;
    }

    /** The shown channel's list fragment, once its view is there. */
    private static NewsListFragment firstChannel(MainActivity activity) throws InterruptedException {
        // Channels live as child fragments of the feed tab, so the first child is taken as the
        // shown channel.
        Fragment feed = activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_FEED);
        // Waits for the child to exist and for its view to be created, because callers call
        // getView() on the result straight away.
        await(() -> !feed.getChildFragmentManager().getFragments().isEmpty()
                && feed.getChildFragmentManager().getFragments().get(0).getView() != null);
        return (NewsListFragment) feed.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Returns the first TextView, in depth-first order, that is shown and whose text equals the
     * given string exactly, or null. contentEquals compares against the CharSequence, so styled
     * text still matches. For a view that is not a ViewGroup the loop condition fails at once and
     * the search ends.
     */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The tab titles come from the channel list, which arrives asynchronously, so the test polls
     * for three tabs before it checks their order.
     */
    @Test
    public void feedShowsOneTabPerChannel() throws Exception {
        MainActivity activity = openFeed();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 3);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("视频", tabs.getTabAt(1).getText().toString());
        assertEquals("图片", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void channelListRefreshesAndLoadsMoreUntilTheEnd() throws Exception {
        NewsListFragment fragment = firstChannel(openFeed());
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerNews);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        // the first page and the footer
        await(() -> adapter.getItemCount() == 11 && list.isShown());
        // Ten rows plus the footer make the 11 counted above, and row 0 must be the first item of
        // the first page.
        assertEquals("城市公园新增夜间照明", adapter.getCurrentList().get(0).getTitle());

        // Keeps the row object so the assertion below can tell that the refresh replaced the data
        // even though the count is unchanged.
        NewsSummaryEntity first = adapter.getCurrentList().get(0);
        SwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.swipeRefresh);
        // onRefresh is called directly, without a swipe gesture, so the indicator is switched on
        // by hand first. Its return to false then marks the refresh as finished.
        refresh.setRefreshing(true);
        fragment.onRefresh();
        await(() -> !refresh.isRefreshing());
        assertEquals(11, adapter.getItemCount());
        assertNotSame(first, adapter.getCurrentList().get(0));

        // Each scroll to the last position, which is the footer, asks for the next page. The
        // second page brings the rows to 20 (21 with the footer), and the third adds only 5, for
        // 25 rows and 26 items.
        for (int rows : new int[]{20, 25}) {
            list.smoothScrollToPosition(adapter.getItemCount() - 1);
            await(() -> adapter.getItemCount() == rows + 1);
        }
        // Twenty-five distinct ids show that no page repeated a row of an earlier page.
        Set<String> ids = new HashSet<>();
        for (NewsSummaryEntity row : adapter.getCurrentList()) {
            ids.add(row.getNewsId());
        }
        assertEquals(25, ids.size());
        // One more scroll past the last page makes the footer show the end text, and the count
        // stays at 26 because nothing more is appended.
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        String end = RuntimeEnvironment.getApplication().getString(R.string.news_load_more_end);
        await(() -> shownText(list, end) != null);
        assertEquals(26, adapter.getItemCount());
    }

    /**
     * Pages to the end exactly as the test above does, then checks that a refresh clears the end
     * state. The count drops back to 11, and a further scroll loads the second page again (21
     * items).
     */
    @Test
    public void refreshAfterTheEndLoadsMoreAgain() throws Exception {
        NewsListFragment fragment = firstChannel(openFeed());
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerNews);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        await(() -> adapter.getItemCount() == 11 && list.isShown());
        for (int rows : new int[]{20, 25}) {
            list.smoothScrollToPosition(adapter.getItemCount() - 1);
            await(() -> adapter.getItemCount() == rows + 1);
        }
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        String end = RuntimeEnvironment.getApplication().getString(R.string.news_load_more_end);
        await(() -> shownText(list, end) != null);

        SwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.swipeRefresh);
        refresh.setRefreshing(true);
        fragment.onRefresh();
        await(() -> !refresh.isRefreshing());
        assertEquals(11, adapter.getItemCount());
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        await(() -> adapter.getItemCount() == 21);
    }

    /**
     * Clicking row 0 records a start intent for the detail activity. Building that activity from
     * the intent must make its WebView load the detail URL for news id n1 on the local server,
     * with the from=list query.
     */
    @Test
    public void tappingAnItemOpensItsWebDetail() throws Exception {
        MainActivity activity = openFeed();
        RecyclerView list = firstChannel(activity).getView().findViewById(R.id.recyclerNews);
        // The holder for position 0 exists only after the list has laid out its rows, so the test
        // waits for it before clicking.
        await(() -> list.isShown() && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebViewDefaultActivity.class.getName(), detail.getComponent().getClassName());
        String url = "http://127.0.0.1:8089/news/1/detail/n1/news?from=list";
        WebView page = Robolectric.buildActivity(DetailWebViewDefaultActivity.class, detail).setup().get()
                .findViewById(R.id.webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Simulates being offline in two ways at once. The shadow ConnectivityManager reports no
     * active network, and every HTTP request goes through a proxy on a port where nothing listens.
     * Clicking the error text then counts as a retry once both are turned back.
     */
    @Test
    public void offlineShowsNetErrorAndRetryRecovers() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the original network can be put back when the test goes back online.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Opening a ServerSocket on port 0 gets a free port from the OS. Closing it at once leaves
        // a port with no listener, so connections through the proxy are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // A one-element array, because the anonymous selector can only read effectively final
        // locals but the test must flip the flag later.
        boolean[] offline = {true};
        // The JVM-wide default is saved here and restored in the finally block, so later tests
        // make direct connections again.
        ProxySelector system = ProxySelector.getDefault();
        // Offline: no network, and requests go nowhere.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(offline[0]
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            NewsListFragment fragment = firstChannel(openFeed());
            String netError = RuntimeEnvironment.getApplication().getString(R.string.news_status_net_error);
            await(() -> shownText(fragment.getView(), netError) != null);

            // Goes back online before clicking. The retry then reaches the server and loads the
            // first page, 10 rows plus the footer.
            offline[0] = false;
            shadowOf(cm).setActiveNetworkInfo(online);
            shownText(fragment.getView(), netError).performClick();
            RecyclerView list = fragment.getView().findViewById(R.id.recyclerNews);
            await(() -> list.isShown() && list.getAdapter().getItemCount() == 11);
        } finally {
            ProxySelector.setDefault(system);
        }
    }

    /**
     * Feeds the tab's WebChromeClient the titles a page would report. It then checks that a detail
     * page hides the bottom bar and shows the back button, and that Back goes back in the WebView
     * instead of closing the activity.
     */
    @Test
    public void webTabForwardsBackWhileADetailIsOpenAndShowsTheBarAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(MainActivity.TAB_NEWS);
        View tab = activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_NEWS).getView();
        View bar = activity.findViewById(R.id.ll_bottom_bar);
        View back = tab.findViewById(R.id.ibBack);
        WebView web = findWebView(tab);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // On the small-video channel a video page opens.
        chrome.onReceivedTitle(web, "小视频");
        // The current URL and then a video page are pushed, so the WebView has one history entry
        // to go back to.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://www.baidu.com/sv/1");
        chrome.onReceivedTitle(web, "一段小视频");
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());

        // Back must be passed on as exactly one goBack call, restore the bar and hide the back
        // button, and leave the activity running.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        assertFalse(activity.isFinishing());
    }

    /**
     * Detaching and reattaching the fragment destroys and recreates its view. The new view must
     * hold a new WebView, and the old one must have had destroy() called on it.
     */
    @Test
    public void webTabDestroysItsOldWebViewWhenItsViewIsRecreated() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(MainActivity.TAB_NEWS);
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_NEWS);
        WebView first = findWebView(tab.getView());
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertNotSame(first, findWebView(tab.getView()));
        assertTrue(shadowOf(first).wasDestroyCalled());
    }

    @Test
    public void jokeTabLoadsTheJokePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(MainActivity.TAB_JOKE);
        ViewGroup container = activity.findViewById(R.id.joke_webview_container);
        WebView web = findWebView(container);
        assertNotNull(web);
        assertEquals("https://api.dmpdsp.com/show_h5/kxyk/", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView under the given view, the view itself
     * included, or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
