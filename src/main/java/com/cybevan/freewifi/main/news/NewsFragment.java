/*
 * News tab that hosts a WebView built in code and loads a fixed search home page, with optional
 * device URL parameters appended. Page titles are matched against known channel names. When a
 * non-channel page opens after the small-video channel, the host's bottom bar is hidden and an
 * in-page back button appears, which back() and the system back key undo. After the first page
 * finishes while online, the WebView is tagged and later links open in WebViewActivity instead. A
 * network listener lives from onCreate to onDestroy and reloads the page when the connection
 * returns.
 */
package com.cybevan.freewifi.main.news;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.cybevan.freewifi.App;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.activity.WebViewActivity;
import com.cybevan.freewifi.base.BaseFragment;
import com.cybevan.freewifi.databinding.FragmentNewsBinding;
import com.cybevan.freewifi.main.BackListener;
import com.cybevan.freewifi.util.NetworkHelper;
import com.cybevan.freewifi.util.Utils;
import com.library.common.LogUtils;
import com.library.common.app.DeviceProperties;
import com.library.common.app.NetworkUtils;

public class NewsFragment extends BaseFragment implements BackListener, NetworkHelper.NetworkChangedListener {

    public static final String TAG = "NewsFragment";

    /**
     * Compared with selectChannel to decide when the bottom bar hides.
     */
    private static final String CHANNEL_SMALL_VIDEO = "小视频";

    /**
     * Set as the WebView's tag once a page finishes loading online; any non-null tag sends later
     * links to WebViewActivity.
     */
    private static final String TAG_LOAD_FINISH = "load_finish";

    /**
     * Titles counted as channel pages. Matching is exact, so a title that differs in any character
     * is treated as a detail page.
     */
    private static final String[] CHANNELS = new String[]{"推荐", CHANNEL_SMALL_VIDEO,"娱乐", "热点", "视频", "健康", "搞笑",
            "母婴", "时尚", "汽车", "军事", "生活", "体育", "女人", "财经", "游戏",
            "科技", "动漫", "文化", "手机", "房产", "推荐-视频", "本地", "美女"};

    private FragmentNewsBinding binding;

    private WebView webView;

    /**
     * Last channel title seen, used as the detail screen title and to spot the small-video
     * channel; null until a channel title arrives.
     */
    private String selectChannel;

    private NewsListener newsListener;

    private NetworkHelper networkHelper;

    public interface NewsListener {
        void showBottomBar();

        void hideBottomBar();
    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host gets bar callbacks only if it implements NewsListener; otherwise they are
        // skipped.
        if (context instanceof NewsListener) {
            newsListener = (NewsListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so network changes are heard across view
        // recreation.
        networkHelper = new NetworkHelper(Utils.getApp());
        networkHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last WebView is released here, not in onDestroyView. It is removed from its parent
        // before being destroyed.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        networkHelper.unregister(this);
    }

    private void initView() {
        binding.ibBack.setOnClickListener(v -> back());
        // If the view is recreated, the old WebView is destroyed before a new one replaces it.
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(App.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.frameContainer.addView(webView);
        initWebSetting(webView);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        String bdUrlParams = DeviceProperties.get().getBdUrlParams();
        String url
                = "https://www.baidu.com";
        // With empty or null parameters the bare home page loads.
        if(!TextUtils.isEmpty(bdUrlParams)){
            url = "https://www.baidu.com" + bdUrlParams;
        }
        LogUtils.i(TAG, "load url = "+url);
        webView.loadUrl(url);

        // The spinner starts here and is stopped and hidden by onPageFinished.
        binding.loadingView.setViewColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        binding.loadingView.setValue(100);
        binding.loadingView.startAnim();
    }

    private void initWebSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        // Fixed at 100 so the system font-size setting does not scale page text.
        webSettings.setTextZoom(100);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The tag stays null until the first online page finish, so the start page and its
                // early redirects load inside this WebView. After that, each navigation opens
                // WebViewActivity titled with the current channel or a placeholder, and returning
                // true stops this WebView from loading it.
                if (view.getTag() != null) {
                    WebViewActivity.launch(activity, TextUtils.isEmpty(selectChannel) ?
                            getString(R.string.news_detail_title_holder) : selectChannel, url,
                            "source_news");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Offline loads do not set the tag, so an error page does not switch links to
                // WebViewActivity.
                if (NetworkUtils.isConnected()) {
                    view.setTag(TAG_LOAD_FINISH);
                }
                if (binding != null) {
                    binding.loadingView.stopAnim();
                    binding.loadingView.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

                                       @Override
                                       public void onReceivedTitle(WebView view, String title) {
                                           super.onReceivedTitle(view, title);
                                           LogUtils.iTag(TAG, "onReceivedTitle title = " + title +
                                                   ", url = " + view.getUrl());
                                           // A channel title only records the channel. A detail
                                           // title after the small-video channel hides the bar and
                                           // shows the back button, while detail pages of other
                                           // channels change neither.
                                           if (isChannel(title)) {
                                               selectChannel = title;
                                           } else {
                                               if (CHANNEL_SMALL_VIDEO.equals(selectChannel) && newsListener != null) {
                                                   newsListener.hideBottomBar();
                                                   binding.ibBack.setVisibility(View.VISIBLE);
                                               }
                                           }
                                       }
                                   }
        );
    }

    private boolean isChannel(String title) {
        for (String s : CHANNELS) {
            if (TextUtils.equals(title, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goes back one page when it can, but restores the bottom bar and hides the back button either
     * way.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        }

        if (newsListener != null) {
            newsListener.showBottomBar();
        }
        binding.ibBack.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Consumed only while the back button is showing; otherwise false lets the host handle
        // back.
        if (binding != null &&  webView != null && binding.ibBack.getVisibility() == View.VISIBLE) {
            back();
            return true;
        }
        return false;
    }

    @Override
    public void onNetworkChanged(int previousNetType, int currentType) {
        // Only a change to NETWORK_CONNECTED reloads. The reload and spinner run on the UI thread.
        if (activity != null && binding != null && currentType == NetworkHelper.NETWORK_CONNECTED) {
            activity.runOnUiThread(() -> {
                webView.reload();
                // onPageFinished hides the spinner again when the reload ends.
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.loadingView.startAnim();
            });
        }
    }
}
