/*
 * Shows the result screen that follows a phone tool: a header with the outcome text, icon, colour,
 * VIP banner and a list of further tools, then an endless feed of native content items. A static
 * factory stores the arguments and finishes the activity of the previous instance; onCreate reads
 * the arguments back, onViewCreated builds the adapters and, when online, requests feed page 1,
 * and onActivityCreated styles the toolbar and starts the local query. The header's tool list
 * (mAdapter) is filled from a background database query, while feed pages arrive through the
 * CPUAdListener callbacks into feedItems. MyAdBdAdapter merges both: header at position 0, an
 * optional ad view at 1, feed items after.
 */
package com.cybevan.freewifi.generalresult;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.freewifi.App;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.activity.MemberActivity;
import com.cybevan.freewifi.activity.MemberActivity2;
import com.cybevan.freewifi.activity.MemberActivity3;
import com.cybevan.freewifi.adapter.GeneralResultListAdapter;
import com.cybevan.freewifi.adapter.NativeCPUAdapter;
import com.cybevan.freewifi.base.BaseFragment;
import com.cybevan.freewifi.base.BaseWebViewActivity;
import com.cybevan.freewifi.battery.BatterySaverActivity;
import com.cybevan.freewifi.bean.GeneralResultInfo;
import com.cybevan.freewifi.clean.CleanActivity;
import com.cybevan.freewifi.cpucooler.CpuCoolerActivity;
import com.cybevan.freewifi.databinding.GeneralResultFragmentBinding;
import com.cybevan.freewifi.db.LocalGeneralResultInfoDataSource;
import com.cybevan.freewifi.main.MainActivity;
import com.cybevan.freewifi.util.AppConfigUtil;
import com.cybevan.freewifi.util.DeviceUtils;
import com.cybevan.freewifi.util.PhoneUtil;
import com.cybevan.freewifi.util.Utils;
import com.library.common.LogUtils;
import com.library.common.app.NetworkUtils;
import com.library.common.cache.SPUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.dorrito.analytics.AnalyticsUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ks.tools.wifi.api.CPUAdRequest;
import ks.tools.wifi.api.IBasicCPUData;
import ks.tools.wifi.api.MobadsPermissionSettings;
import ks.tools.wifi.api.NativeCPUManager;

public class GeneralResultFragment extends BaseFragment implements NativeCPUManager.CPUAdListener {

    public static final String TAG = "GeneralResultFragment";
    /**
     * Set to true in onCreate; nothing in this class sets it back to false.
     */
    public static boolean isGeneralResultFragmentEntered = false;
    private static final String ARGS_TAG = "com.dorrito.mfwifi.args_tag";
    private static final String ARGS_DESCRIPTION = "com.dorrito.mfwifi.args_description";
    private static final String ARGS_DESCRIPTION2 = "com.dorrito.mfwifi.args_description2";
    private static final String ARGS_DESCRIPTION1_SPECIAL = "com.dorrito.mfwifi.args_description1_special";
    /**
     * Used both as the header's adapter position in MyAdBdAdapter and as the index of the first
     * tool entry that removeAd checks in mData.
     */
    private static final int ADINDEX = 0;
    private static final int MSG_REFRESH_LIST = 1;
    public static final String ARGS_FROM = "com_from";
    public static final String REF = "ref";
    /**
     * The most recently built instance, set by every factory; closeOtherGeneralResultActivity uses
     * it to finish that instance's host activity before a new one is created.
     */
    public static GeneralResultFragment generalResultFragment;
    private GeneralResultFragmentBinding mBinding;
    private GeneralResultListAdapter mAdapter;
    /**
     * Holds the database query subscription so onDestroy can cancel it before its result reaches a
     * dead view.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private List<GeneralResultInfo> mData;

    /**
     * Leaves leftIconRes and headColor unset, so onCreate reads their -1 defaults and the header
     * keeps its layout icon and the default green toolbar.
     */
    public static GeneralResultFragment newInstance(String tag, String description,String description2) {
        closeOtherGeneralResultActivity();
        Bundle args = new Bundle();
        GeneralResultFragment fragment = new GeneralResultFragment();
        args.putString(ARGS_TAG, tag);
        args.putString(ARGS_DESCRIPTION, description);
        args.putString(ARGS_DESCRIPTION2, description2);
        fragment.setArguments(args);
        generalResultFragment = fragment;
        return fragment;
    }

    /**
     * Same as the three-argument factory, and also stores the source (from) and the ref that
     * onActivityCreated reports to analytics.
     */
    public static GeneralResultFragment newInstance(String tag, String description, String description2,String from, String ref) {
        closeOtherGeneralResultActivity();
        Bundle args = new Bundle();
        GeneralResultFragment fragment = new GeneralResultFragment();
        args.putString(ARGS_TAG, tag);
        args.putString(ARGS_DESCRIPTION, description);
        args.putString(ARGS_DESCRIPTION2, description2);
        args.putString(ARGS_FROM, from);
        args.putString(REF, ref);
        fragment.setArguments(args);
        generalResultFragment = fragment;
        return fragment;
    }
    /**
     * A null icon or colour is stored as -1, the sentinel that later means "keep the layout
     * default". Because opaque white as an int is also -1 (0xFFFFFFFF), passing white here behaves
     * like passing null.
     */
    public static GeneralResultFragment newInstance(String tag, String description, String description2,String description1_special,String from, String ref, Integer leftIconRes, Integer headColor) {
        closeOtherGeneralResultActivity();
        Bundle args = new Bundle();
        GeneralResultFragment fragment = new GeneralResultFragment();
        args.putString(ARGS_TAG, tag);
        args.putString(ARGS_DESCRIPTION, description);
        args.putString(ARGS_DESCRIPTION2, description2);
        args.putString(ARGS_DESCRIPTION1_SPECIAL, description1_special);
        args.putString(ARGS_FROM, from);
        args.putString(REF, ref);
        args.putInt("leftIconRes", leftIconRes != null ? leftIconRes : -1);
        args.putInt("headColor", headColor != null ? headColor : -1);
        fragment.setArguments(args);
        generalResultFragment = fragment;
        return fragment;
    }

    /**
     * If the old fragment is detached, getActivity() returns null and the call throws; the
     * exception is caught and printed before the reference is cleared, so the next factory call
     * tries again.
     */
    public static void closeOtherGeneralResultActivity() {
        if (null != GeneralResultFragment.generalResultFragment) {
            try {
                GeneralResultFragment.generalResultFragment.getActivity().finish();
                GeneralResultFragment.generalResultFragment = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getFragmentName() {

        // String concatenation turns a missing tag into the text "null", giving
        // "null_ResultFragment".
        return mTag + "_ResultFragment";
    }

    private String mTag;
    private String mDescription = "";
    private String mDescription2 = "";
    private String mDescription1_special = null;
    private String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGeneralResultFragmentEntered = true;
        // Without arguments every field keeps its initializer: the descriptions stay empty, the
        // special text stays null and ref stays empty.
        if (getArguments() != null) {
            mTag = getArguments().getString(ARGS_TAG);
            mDescription = getArguments().getString(ARGS_DESCRIPTION);
            mDescription2 = getArguments().getString(ARGS_DESCRIPTION2);
            mDescription1_special = getArguments().getString(ARGS_DESCRIPTION1_SPECIAL);
            from = getArguments().getString(ARGS_FROM);
            from = getArguments().getString(ARGS_FROM);
            this.ref = getArguments().getString(REF);
            // Bundles from the two shorter factories have no such keys, so the -1 default applies.
            this.leftIconRes = getArguments().getInt("leftIconRes", -1);
            this.headColor = getArguments().getInt("headColor", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = GeneralResultFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mAdapter must exist before setupAdapter, because the header row binds it into its inner
        // tool list; loadData fills it later.
        mAdapter = new GeneralResultListAdapter(getActivity());
        // setupAdapter returns early with no activity or no connection, leaving nativeCPUAdapter
        // and mCpuManager null; in that case nothing is set on nativeRecyclerView, so neither the
        // header nor the tool list appears.
        setupAdapter();
    }

    /**
     * Once the ad-free VIP state is on, the ad view is dropped; setAd(null) removes one row from
     * the count and shifts feed items back by one.
     */
    private void refreshAdStatus() {
        if (AppConfigUtil.isInAdVipState() && nativeCPUAdapter != null) {
            nativeCPUAdapter.setAd(null);
        }
    }

    private int leftIconRes;
    private int headColor;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAdded()) {
            MainActivity.whichResultFragment = 1;
            // A real int colour is applied directly; otherwise the green colour resource is
            // resolved.
            if (headColor != -1) {
                setupToolbarAndStatusbarColorInt(headColor);
            } else {
                setupToolbarAndStatusbarColor(R.color.common_light_green_color);
            }
            setupHeader();
            // The host activity's canonical class name is the key of the local query, so each host
            // activity gets its own result list.
            loadData(getActivity().getClass().getCanonicalName());
            //TODO 全屏信息流
            fullScreenAD();
            AnalyticsUtils.form2Ref("WiFiKey_tools_result_page", ref);
            // Opens the in-app web page with its type, url and ref extras, then logs the click.
            mBinding.ivHappy.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                intent.putExtra("type", "开心一刻");
                intent.putExtra("url", "https://api.dmpdsp.com/show_h5/kxyk/#/");
                intent.putExtra("ref", "WiFiKey_tools_result_page");
                startActivity(intent);
                AnalyticsUtils.log2("WiFiKey_result_happy_moment");
            });
        }
    }

    /**
     * fromActivity:general_result_list_cpu_cooler 正在冷却
     * fromActivity:main_drawer_junk_files 正在清理
     * fromActivity:main_grid_battery_saver 省电
     * fromActivity:main_grid_memory_boost
     */

    public void fullScreenInfoAds(Activity activity, ViewGroup viewGroup, String fromType) {
        Log.i("Ads", "fromType:" + fromType);
        if (!TextUtils.isEmpty(fromType)
                && !fromType.equals("phone_info_status_memory_boost")
                && !fromType.equals("phone_info_status_junk_files")
                && !fromType.equals("general_result_list_cpu_cooler")
                && !fromType.equals("main_drawer_junk_files")
                && !fromType.equals("main_grid_battery_saver")
                && !fromType.equals("main_grid_memory_boost")
                && !fromType.equals("CLEAR_FLAG")
                && !fromType.equals("boost_cooler_finish_page")
                && !fromType.equals("main_list_similar_photo")
                && !fromType.equals("KillVirusActivity")
                && !fromType.equals("battery_saver_activity")
                && !fromType.equals("boost_finish_page")
                && !fromType.equals("main_list_speed")
                && !fromType.equals("notification_activity")
                && !fromType.equals("ongoing_speed")
                && !fromType.equals("wechatclean_activity")
        ) {
            showAds(activity, viewGroup, "CONTENT");
        }
    }

    private void showAds(Activity activity, ViewGroup viewGroup, String type) {
        if ("CONTENT".equals(type)) {
        }
    }

    /**
     * The Handler binds to the looper of the calling thread; this is called from onActivityCreated
     * on the main thread, so the runnable runs there 200 ms later.
     */
    private void fullScreenAD() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                loadAD();
                // The delayed runnable can run after the fragment has left its activity, so the
                // activity is checked again before use.
                if (getActivity() != null && getActivity().getIntent() != null) {

                    Intent intent = getActivity().getIntent();
                    String fromActivity = null;
                    if (intent != null) {
                        // The extra key is the fixed prefix joined with ".from".
                        fromActivity = intent.getStringExtra("com.dorrito.universalwifi" + ".from");
                    } else {
                        fromActivity = "CLEAR_FLAG";
                    }


                    // The host activity's type overrides the intent extra, mapping the cooler,
                    // clean and battery hosts to values that fullScreenInfoAds skips.
                    if (getActivity() instanceof CpuCoolerActivity) {
                        fromActivity = "general_result_list_cpu_cooler";
                    }
                    if (getActivity() instanceof CleanActivity) {
                        fromActivity = "main_drawer_junk_files";
                    }
                    if(getActivity() instanceof BatterySaverActivity){
                        fromActivity = "battery_saver_activity";
                    }
                    fullScreenInfoAds(getActivity(), mBinding.nsvResult, fromActivity);
                }

            }
        }, 200);

    }

    private void loadAD() {
        Log.i("Ads", "" + PhoneUtil.getWindowWidth(getContext()));
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so the query result cannot call into the adapter after
        // destruction.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }

    private String ref = "";

    /**
     * Runs the local query on the io scheduler and delivers on the main thread; results go to the
     * header's tool list and then trigger the battery-optimisation check.
     */
    public void loadData(final String className) {
        LogUtils.d("loadData, className=" + className);
        mCompositeDisposable.add(
                Observable
                        .fromCallable(new Callable<List<GeneralResultInfo>>() {
                            @Override
                            public List<GeneralResultInfo> call() throws Exception {
                                List<GeneralResultInfo> generalResultInfoList = LocalGeneralResultInfoDataSource
                                        .getInstance(Utils.getApp()).queryList(className, 0, 2);
                                // RxJava 2 does not let fromCallable emit null, so a null result
                                // is turned into an empty list rather than an error.
                                if (generalResultInfoList == null) {
                                    generalResultInfoList = new ArrayList<>();
                                }
                                return generalResultInfoList;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<GeneralResultInfo>>() {
                            @Override
                            public void accept(List<GeneralResultInfo> list) throws Exception {
                                if (list != null) {
                                    // A fresh ArrayList keeps mData mutable for removeAd, whatever
                                    // list type the query returned.
                                    mData = new ArrayList<>(list);
                                    mAdapter.setData(mData);
                                    requireBatteryIgnoreOptions();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // On failure only a log is written; mData keeps its previous
                                // value.
                                LogUtils.e("loadData: e=" + e);
                            }
                        })
        );
    }

    private boolean isOverlayPermission = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isOverlayPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SPUtils.getInstance().put("key_floating_button", true);
                    }
                }, 1000);
            } else {
                SPUtils.getInstance().put("key_floating_button", true);
            }
        }
        // Checked on every resume so the ad row goes away as soon as the VIP state becomes active.
        refreshAdStatus();
    }

    private void refreshPermissionArea() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Also re-checked when the fragment is shown again after being hidden, since onResume does
        // not run in that case.
        if (!isHidden()) {
            refreshAdStatus();
        }
    }

    private void setupHeader() {
    }

    // --------------------------------  BAIDU 信息流
    private NativeCPUManager mCpuManager;
    private final String YOUR_APP_ID = "YOUR_APP_ID";
    /**
     * Feed channel sent with every page request in loadAd.
     */
    private int mChannelId = 1022;
    private MyAdBdAdapter nativeCPUAdapter;
    /**
     * Collects the items of every page loaded so far; onAdLoaded appends and the adapter is built
     * around this same list.
     */
    private final List<IBasicCPUData> feedItems = new ArrayList<>();
    /**
     * Starts at 1 for the first request; load-more increments it before asking, so the first
     * scroll to the bottom requests page 2.
     */
    private int mPageIndex = 1;

    /**
     * Requires an attached activity and a connection, in that order, before the feed adapter and
     * manager are created.
     */
    private void setupAdapter() {
        if (getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            return;
        }
        setBaiduNativeNew();
        loadAd(mPageIndex);
    }

    /**
     * 原生自渲染信息流
     */
    private void setBaiduNativeNew() {
        // The SDK is allowed to read the device ID and app list only when READ_PHONE_STATE is
        // already granted.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
        mBinding.nativeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        nativeCPUAdapter = new MyAdBdAdapter(getActivity(), feedItems);
        mBinding.nativeRecyclerView.setAdapter(nativeCPUAdapter);
        // This fragment is the listener, so page results come back through onAdLoaded.
        mCpuManager = new NativeCPUManager(getActivity(), YOUR_APP_ID, this);
        mBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mBinding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is told to finish after 2000 ms whatever the outcome; a successful
                // page ends it sooner through onAdLoaded.
                refreshLayout.finishLoadMore(2000);
                loadAd(++mPageIndex);
            }
        });
        // The content list does not move with the refresh header.
        mBinding.refreshLayout.setEnableHeaderTranslationContent(false);
    }

    /**
     * Needs mCpuManager from setBaiduNativeNew; it is null when setupAdapter returned early. A
     * fresh request with a 10000 ms timeout is set before each page is asked for.
     */
    public void loadAd(int pageIndex) {
        CPUAdRequest.Builder requestBuilder = new CPUAdRequest.Builder();
        requestBuilder.setDownloadAppConfirmPolicy(1);//设置下载类广告是否需要二次弹框
        mCpuManager.setRequestParameter(requestBuilder.build());
        mCpuManager.setRequestTimeoutMillis(10000);
        mCpuManager.loadAd(pageIndex, mChannelId, true);
        AnalyticsUtils.log("WiFiKey_information_load", "result", "结果页");
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        // A null or empty page changes nothing, and the footer then waits for its 2000 ms timeout.
        if(list != null && list.size() > 0){
            AnalyticsUtils.log("WiFiKey_information_load_success", "result", "结果页");
            // Items are appended and the whole list is redrawn, because positions shift by the
            // header and ad offset.
            feedItems.addAll(list);
            nativeCPUAdapter.notifyDataSetChanged();
            mBinding.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onAdError(String message, int code) {
    }

    @Override
    public void onAdStatusChanged(String status){

    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onDisLikeAdClick(int position, String reason) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    static class ViewHolder {
        public RelativeLayout adInfoContainer;
        public ImageView poster, logo;
        public TextView title, desc, name;
        public Button download;
    }

    /**
     * Row layout: 0 is the header, 1 is the ad view when one is set, and every later row maps to a
     * feed item. For example, with 5 feed items and an ad view there are 7 rows; without one there
     * are 6.
     */
    private class MyAdBdAdapter extends NativeCPUAdapter {
        private View adView;
        private ViewGroup adContainer;

        MyAdBdAdapter(Activity context, List<IBasicCPUData> objects) {
            super(context, objects);
        }

        /**
         * A non-null view adds a row at position 1; null removes it. The full refresh covers both
         * shifts.
         */
        void setAd(View adView) {
            this.adView = adView;
            notifyDataSetChanged();
        }

        /**
         * Every row is built by adding child views into the holder's itemView, so recycled holders
         * are emptied first.
         */
        @Override
        public void onBindViewHolder(NativeCPUHolder holder, int position) {
            final ViewGroup viewGroup = (ViewGroup) holder.itemView;
            viewGroup.removeAllViews();
            if (holder.getAdapterPosition() == ADINDEX) {
                View headView = LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_general_result_head, viewGroup, false);
                if (headColor != -1) {
                    headView.setBackgroundColor(headColor);
                }
                if (leftIconRes != -1){
                    ImageView leftIcon = headView.findViewById(R.id.general_result_icon);
                    leftIcon.setImageResource(leftIconRes);
                }

                // s1 is coloured white and s2 yellow. For example, s1 "Cleaned " (8 chars) and s2
                // "120MB" give white on 0 to 8 and yellow on 8 to 13.
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                String s1 = "";
                if (mDescription != null) {
                    s1 = mDescription;
                }
                String s2 = "";
                if (mDescription1_special != null) {
                    s2 = mDescription1_special;
                }
                spannableString.append(s1);
                spannableString.append(s2);
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDC60")),s1.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView desc = headView.findViewById(R.id.tv_general_result_desc);
                desc.setText(spannableString);

                // The header embeds the tool list backed by mAdapter, which loadData fills.
                RecyclerView functionList = headView.findViewById(R.id.general_result_function_list);
                functionList.setLayoutManager(new LinearLayoutManager(mContext));
                functionList.setAdapter(mAdapter);

                TextView mDescriptionView2 = headView.findViewById(R.id.tv_general_result_desc2);
                // Only an exact empty string hides the second line; a null value leaves it visible
                // with no text.
                if ("".equals(mDescription2)) {
                    mDescriptionView2.setVisibility(View.GONE);
                } else {
                    mDescriptionView2.setText(mDescription2);
                }
                ImageView vipBanner = headView.findViewById(R.id.general_result_vip_banner);
                // Outside the market channel the banner is hidden, though its image and click
                // listener are still set.
                if (!App.get().isMarketChannel()) {
                    boolean isInAdVipState = AppConfigUtil.isInAdVipState();
                    vipBanner.setVisibility(View.GONE);
                }
                // A case-insensitive match on the tag picks both the banner image and the
                // "speedup" or "no_ad" analytics label.
                boolean isFromNetAccerate = "NetAccelerationActivity".equalsIgnoreCase(mTag);
                vipBanner.setImageResource(isFromNetAccerate ? R.mipmap.results_page_vip : R.mipmap.results_page_vip_btn);
                vipBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The saved choice picks the member page, defaulting to 1; any value other
                        // than 1 or 2, such as 5, opens MemberActivity3.
                        int vip_ = SPUtils.getInstance().getInt("vip_page_select", 1);
                        Intent intent = null;
                        if (vip_ == 1) {
                            intent = new Intent(getActivity(), MemberActivity.class);
                        } else if (vip_ == 2) {
                            intent = new Intent(getActivity(), MemberActivity2.class);
                        } else {
                            intent = new Intent(getActivity(), MemberActivity3.class);
                        }
                        AnalyticsUtils.log("WiFiKey_vip_result_entrance", "service", isFromNetAccerate ? "speedup" : "no_ad");
                        startActivity(intent);
                    }
                });

                viewGroup.addView(headView);
            }
            else if (holder.getAdapterPosition() == 1) {
                // With no ad view, position 1 is the first feed item (index 0). Otherwise the
                // single ad view moves into this holder; it is first removed from its previous
                // container, because a View with a parent cannot be added again.
                if (adView == null) {
                    super.onBindViewHolder(holder, Math.max(holder.getAdapterPosition() - 1, 0));
                } else {
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    viewGroup.addView(adView);
                    adContainer = viewGroup;
                }
            } else {
                // Feed index is position minus 2 with an ad view, minus 1 without. For example,
                // position 3 maps to feed index 1 with an ad, 2 without; Math.max keeps it at
                // least 0.
                super.onBindViewHolder(holder, Math.max(holder.getAdapterPosition() - (adView != null ? 2 : 1), 0));
            }
        }

        @Override
        public int getItemCount() {
            // With no feed items only the header row shows, and an ad view is not counted.
            if (mList == null || mList.size() == 0) {
                return 1;
            }
            return super.getItemCount() + (adView != null ? 2 : 1);
        }
    }

    /**
     * Expects loadData to have finished, since it reads mData. It removes the first tool entry
     * when its type is 2 and tells mAdapter that row 0 is gone.
     */
    public void removeAd() {
        if (!isAdded()) {
            return;
        }
        if (mData.size() > 0 && mData.get(ADINDEX).getType() == 2) {
            mData.remove(ADINDEX);
            mAdapter.notifyItemRemoved(ADINDEX);
        }
    }

    private void requestFeedList() {
    }

    /**
     * 是否打开权限允许
     */
    private void requireBatteryIgnoreOptions() {
        if (DeviceUtils.isIgnoreBatteryOptions(App.getContext())) {
            LogUtils.iTag(TAG, "requireBatteryIgnoreOptions isIgnored");
            return;
        }
        boolean isAcquired = SPUtils.getInstance().getBoolean("acquire_battery_ignore", false);
        if (isAcquired) {
            LogUtils.iTag(TAG, "requireBatteryIgnoreOptions isAcquired");
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.iTag(TAG, "requireBatteryIgnoreOptions activity == null");
            return;
        }
        DeviceUtils.requireBatteryIgnoreOptions(App.getContext());
        SPUtils.getInstance().put("acquire_battery_ignore",true);
    }

}
