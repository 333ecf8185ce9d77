/*
 * Builds and shows a full-screen system overlay that urges the user to run one device task
 * (speed-up, cooling, battery saving, Wi-Fi speed test or junk cleaning), chosen by an integer
 * type. showOutsideShowWindow first checks for a Looper, overlay permission and a WindowManager,
 * and closes any overlay already shown. It then takes the type from the caller or from GuideUtil,
 * builds the view and adds it to the window. Construction inflates the layout, binds the child
 * views, and refreshView fills either the top banner or the bottom dialog, using measured data or
 * a caller-supplied string in arg0; type 0 means nothing is shown. Two static fields hold the most
 * recent window and every window added, and closeOutsideShowWindow empties them. Each action
 * button opens SplashActivity with a source tag and then closes the overlay.
 */
package com.cybevan.freewifi.floatwindows;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.activity.SplashActivity;
import com.cybevan.freewifi.log.LogUtil;
import com.cybevan.freewifi.main.home.HomeRepository;
import com.cybevan.freewifi.util.CleaningRuleConfig;
import com.cybevan.freewifi.util.HomeUtil;
import com.cybevan.freewifi.util.PermissionUtil;
import com.cybevan.freewifi.util.WifiUtil;
import com.sdk.clean.model.SDCardInfo;
import com.sdk.clean.utils.MemoryUtils;
import com.sdk.clean.utils.StorageUtil;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.guide.GuideUtil;
import com.dorrito.lock.utils.AppInfoCache;
import com.dorrito.lock.view.RoundImageViewWithShadowArrayView;
import com.dorrito.lock.view.RoundImageViewWithShadowArrayView2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Full-screen overlay whose content is fixed in the constructor from type; both constructors are
 * private, so instances come only from showOutsideShowWindow.
 */
public class OutsideShowWindow extends RelativeLayout {
    /**
     * Window most recently added to the WindowManager; every closeOutsideShowWindow call sets it
     * back to null.
     */
    private static OutsideShowWindow outsideShowWindow;
    /**
     * Every window added successfully, without duplicates; closeOutsideShowWindow drops an entry
     * only after its removeView call returns normally, so a window whose removal throws stays
     * listed for the next close.
     */
    private static final LinkedList<OutsideShowWindow> outsideShowWindows = new LinkedList<>();

    /**
     * Selected variant; refreshView resets it to 0 when variant 3 finds no apps, and
     * showOutsideShowWindow reads it back through getType so such a window is never added.
     */
    private int type = 0;
    private View topView;
    private View bottomView;

    private TextView top_tv_title;//顶部标题
    private TextView top_text1;   //顶部文本1
    private TextView top_text2;   //顶部文本2
    private ProgressBar top_progressBar; //顶部进度
    private RoundImageViewWithShadowArrayView2 top_arrayView; //顶部展示应用
    private ImageView top_img_leftIcon; //顶部图标
    private TextView top_button;  //顶部按钮
    private View top_close;       //弹窗关闭
    private TextView bottom_tv_title;  //底部标题
    private ImageView bottom_img;         //底部图标
    private ViewGroup bottom_pop_area; //冷却
    private TextView tv_bottom_temp;  //冷却
    private TextView bottom_text1;       //底部文本
    private TextView bottom_text2;         //底部文本
    private RoundImageViewWithShadowArrayView bottom_arrayView; //底部展示应用
    private TextView bottom_button;  //底部按钮
    private View bottom_close;       //弹窗关闭

    public static Drawable passingDrawable1 = null;
    /**
     * Optional caller strings; arg0 replaces the measured or generated text in variants 4, 5, 6,
     * 10, 21 and 22, and each field stays null when fewer arguments are passed.
     */
    private String arg0; //参数一
    private String arg1; //参数二
    private String arg2; //参数三

    /**
     * Delegates with type 0, which reaches the default branch of refreshView and only logs.
     */
    private OutsideShowWindow(Context context) {
        this(context, 0);
    }

    /**
     * Copies at most three varargs into arg0..arg2 and ignores any extras; the null check covers a
     * caller passing an explicit null array.
     */
    private OutsideShowWindow(Context context, int type, String... arg) {
        super(context);
        this.type = type;
        if (arg != null) {
            if (arg.length > 0) {
                arg0 = arg[0];
            }
            if (arg.length > 1) {
                arg1 = arg[1];
            }
            if (arg.length > 2) {
                arg2 = arg[2];
            }
        }
        init();
    }

    /**
     * Order matters: the layout must be inflated into this view before initView can find children,
     * and refreshView dereferences the fields that initView sets.
     */
    private void init() {
        inflate(getContext(), R.layout.activity_outside_show, this);
        initView();
        refreshView();
    }

    private void initView() {
        topView = findViewById(R.id.outside_top);                          //顶部总view
        bottomView = findViewById(R.id.outside_bottom);                    //底部总view

        top_tv_title = findViewById(R.id.layout_outside_top_title);        //顶部标题
        top_text1 = findViewById(R.id.layout_outside_top_text1);           //顶部文本1
        top_text2 = findViewById(R.id.layout_outside_top_text2);           //顶部文本2
        top_progressBar = findViewById(R.id.layout_outside_top_progress);  //顶部进度
        top_arrayView = findViewById(R.id.layout_outside_top_round_icons); //顶部展示应用
        top_img_leftIcon = findViewById(R.id.layout_outside_top_icon);    //顶部图标
        top_button = findViewById(R.id.layout_outside_top_button);         //顶部按钮
        bottom_tv_title = findViewById(R.id.layout_outside_bottom_dialog_title);//底部标题
        bottom_text1 = findViewById(R.id.layout_outside_bottom_dialog_text1);       //底部文本1
        bottom_text2 = findViewById(R.id.layout_outside_bottom_dialog_text2);         //底部文本2
        bottom_img = findViewById(R.id.layout_outside_bottom_dialog_center_icon);   //底部展示图标
        bottom_pop_area = findViewById(R.id.layout_outside_bottom_dialog_center_icon_area);   //底部展示图标
        tv_bottom_temp = findViewById(R.id.layout_outside_bottom_pop_num);   //底部文本
        bottom_arrayView = findViewById(R.id.layout_outside_bottom_dialog_round_icon_view); //底部展示图标
        top_close = findViewById(R.id.layout_outside_top_close);                   //顶部弹窗关闭
        bottom_close = findViewById(R.id.layout_outside_bottom_dialog_close);                 //底部弹窗关闭
        bottom_button = findViewById(R.id.layout_outside_bottom_dialog_bottom_button);                     //底部按钮
    }

    /**
     * Package-visible so showOutsideShowWindow can detect a variant that reset itself to 0 during
     * construction.
     */
    int getType() {
        return type;
    }

    /**
     * Fills one variant per type and wires its button; each shown variant also records an
     * impression through GuideUtil.guideUpData with its own key pair and logs an analytics event,
     * while an unknown type touches neither panel and only logs.
     */
    private void refreshView() {
        // Both close buttons remove every overlay tracked by the static fields, not just this
        // instance.
        top_close.setOnClickListener(view -> closeOutsideShowWindow(getContext()));
        bottom_close.setOnClickListener(view -> closeOutsideShowWindow(getContext()));
        switch (type) {
            // Speed-up dialog: up to five app icons and an app count, drawn first from usage
            // events of the past hour and otherwise from random cached apps.
            case 3:
                ArrayList<Drawable> boostIcons = new ArrayList<>();
                Set<String> boostApps = new HashSet<>();
                // Counts distinct non-system packages and may exceed the number of icons, since an
                // app is counted even when its icon cannot be loaded.
                int boostAppsSize = 0;
                int boostEnd = 5;
                boolean boostNoUseAppOpen = false;

                // Usage events are only queried from Android M on; older versions go straight to
                // the cache fallback below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtil.isAppUsagePermissionGranted()) {
                        long ts = System.currentTimeMillis();
                        UsageStatsManager usageStatsManager = (UsageStatsManager) getContext().getSystemService(Context.USAGE_STATS_SERVICE);
                        // The window is the last hour: 3600 * 1000 = 3,600,000 ms before now.
                        UsageEvents usageEvents = usageStatsManager.queryEvents(ts - 3600 * 1000, ts);
                        while (usageEvents.hasNextEvent()) {
                            // A new Event per iteration, because getNextEvent fills the object
                            // passed to it.
                            UsageEvents.Event event = new UsageEvents.Event();
                            usageEvents.getNextEvent(event);
                            if (!TextUtils.equals(event.getPackageName(), getContext().getPackageName())) {
                                Drawable drawable = getInstalledAppIconDrawable(event.getPackageName());
                                // An icon is taken only while fewer than five are held, for a
                                // package not seen yet, not a system app, and with a loadable
                                // icon; the count below applies the same first-sight and
                                // non-system test but needs no icon.
                                if (drawable != null && boostIcons.size() < boostEnd && !boostApps.contains(event.getPackageName()) && !AppInfoCache.isSystemApp(event.getPackageName())) {
                                    boostIcons.add(drawable);
                                }
                                if (!boostApps.contains(event.getPackageName()) && !AppInfoCache.isSystemApp(event.getPackageName())) {
                                    boostAppsSize++;
                                }
                                // The package joins the set after both checks, so later events of
                                // the same package are never counted again; system packages enter
                                // the set too, which also keeps the fallback loop from adding
                                // them.
                                boostApps.add(event.getPackageName());//记录已统计的应用
                            }
                        }
                        // Fallback is triggered by having no icons, not by a zero count: three
                        // apps counted with no loadable icon leave boostAppsSize at 3, and the
                        // fallback then adds to it.
                        if (boostIcons.size() == 0) {
                            boostNoUseAppOpen = true;
                        }
                    } else {
                        boostNoUseAppOpen = true;
                    }
                }

                // Reached before Android M, without usage-access permission, or when the usage
                // path found no icon.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || boostNoUseAppOpen) {
                    // 从缓存中随机取应用
                    List<AppInfoCache.AppItem> listApps_ = AppInfoCache.getAppItems(false);
                    // nextInt(21) returns 0..20, so r_index lies between 10 and 30 inclusive.
                    int r_index = new Random().nextInt(21) + 10;
                    List<AppInfoCache.AppItem> listApps = AppInfoCache.getRandomAppItems(listApps_, r_index);
                    // Unlike the usage path, these items get no system-app check; each one not
                    // already in boostApps adds one to the count whether or not its icon loads.
                    for (AppInfoCache.AppItem item : listApps) {
                        if (TextUtils.equals(item.package_name, getContext().getPackageName())) {
                            continue;
                        }
                        if (boostApps.contains(item.package_name)) {
                            continue;
                        }
                        Drawable drawable = getInstalledAppIconDrawable(item.package_name);
                        if (drawable != null && boostIcons.size() < boostEnd) {
                            boostIcons.add(drawable);
                        }
                        boostAppsSize++;
                        boostApps.add(item.package_name);
                    }
                }

                // 没有可加速的应用，不显示
                if (boostAppsSize == 0) {
                    // With nothing to count, the window sets type to 0 and returns before any
                    // panel is shown; the close call clears overlays registered earlier, and
                    // showOutsideShowWindow then skips adding this instance.
                    type = 0;
                    closeOutsideShowWindow(getContext());
                    return;
                }
                bottomView.setVisibility(VISIBLE);
                bottom_tv_title.setText("运行加速");
                bottom_arrayView.setVisibility(VISIBLE);
                bottom_arrayView.setIconsShow(boostIcons);
                // For example, 7 apps gives "7个", and its two characters get the red span over
                // indices 0 to 2.
                String boostSizeText = boostAppsSize + "个";
                SpannableStringBuilder boostBuilder = new SpannableStringBuilder();
                boostBuilder.append(boostSizeText).append("应用导致手机卡顿");
                ForegroundColorSpan boostSpan = new ForegroundColorSpan(Color.parseColor("#FF2727"));
                boostBuilder.setSpan(boostSpan, 0, boostSizeText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bottom_text1.setText(boostBuilder);
                // The percentage is the literal 80, not a measurement; the span starts at 8
                // because the prefix "内存使用占比超过" has eight characters, so "80%" is colored over
                // indices 8 to 11.
                String memoryPercent = 80 + "%";
                SpannableStringBuilder memoryBuilder = new SpannableStringBuilder();
                memoryBuilder.append("内存使用占比超过").append(memoryPercent);
                ForegroundColorSpan memorySpan = new ForegroundColorSpan(Color.parseColor("#2766FE"));
                memoryBuilder.setSpan(memorySpan, 8, 8 + memoryPercent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bottom_text2.setText(memoryBuilder);
                bottom_button.setText("立即加速");
                bottom_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FLAG_ACTIVITY_NEW_TASK is needed because getContext() is the application
                        // context, not an activity; the extra carries a source tag naming this
                        // popup.
                        Intent intent = new Intent(getContext(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("com.dorrito.universalwifi.from", "out_side_show_boost");
                        getContext().startActivity(intent);
                        // The overlay, and any others tracked, is removed after the launch.
                        closeOutsideShowWindow(getContext());
                        AnalyticsUtils.log3("WiFiKey_external_super_speed_bottom_click");
                    }
                });
                GuideUtil.getInstance(getContext()).guideUpData("ram_guide_imp", "ram_guide_imp_num");
                AnalyticsUtils.log3("WiFiKey_external_super_speed_bottom");
                break;
            // Cooling dialog: shows the temperature from CleaningRuleConfig in the pop area and a
            // count of apps that can be frozen.
            case 4:
                bottomView.setVisibility(VISIBLE);
                bottom_tv_title.setText("CPU降温");
                bottom_img.setImageResource(R.mipmap.outside_cool);
                bottom_pop_area.setVisibility(VISIBLE);
                tv_bottom_temp.setText(String.valueOf(CleaningRuleConfig.getTemperature()));
                bottom_text1.setText("手机过热！");
                // Without arg0 the count is random: nextInt(41) gives 0..40, and the +5 is integer
                // addition done before string concatenation, so a draw of 12 yields "17个后台应用可以冻结";
                // the range is 5 to 45.
                String bootText = arg0 != null ? arg0 : new Random().nextInt(41) + 5 + "个后台应用可以冻结";
                bottom_text2.setText(bootText);
                bottom_button.setText("立即降温");
                bottom_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("com.dorrito.universalwifi.from", "out_side_show_cpu_cooler");
                        getContext().startActivity(intent);
                        closeOutsideShowWindow(getContext());
                        AnalyticsUtils.log3("WiFiKey_external_cpu_cool_bottom_click");
                    }
                });
                GuideUtil.getInstance(getContext()).guideUpData("cpu_guide_imp", "cpu_guide_imp_num");
                AnalyticsUtils.log3("WiFiKey_external_cpu_cool_bottom");
                break;
            // Battery-saver dialog built from the current battery level, or from arg0 when given.
            case 5:
                bottomView.setVisibility(VISIBLE);
                bottom_tv_title.setText("超强省电");
                bottom_img.setImageResource(R.mipmap.outside_save);
                String battery = arg0 != null ? arg0 : HomeUtil.getBatteryLevel(getContext()) + "%";
                SpannableStringBuilder batteryString = new SpannableStringBuilder();
                batteryString.append("手机电量剩余").append(battery);
                ForegroundColorSpan tSpan1 = new ForegroundColorSpan(Color.parseColor("#FF2727"));
                // "手机电量剩余" has six characters, so the span starts at 6; a level of 35 gives "35%",
                // colored over indices 6 to 9.
                batteryString.setSpan(tSpan1, 6, 6 + battery.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bottom_text1.setText(batteryString);
                // This count is fixed text, not computed.
                bottom_text2.setText("22个后台应用可冻结");
                bottom_button.setText("立即优化");
                bottom_button.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("com.dorrito.universalwifi.from", "out_side_show_battery_saver");
                    getContext().startActivity(intent);
                    closeOutsideShowWindow(getContext());
                    AnalyticsUtils.log3("WiFiKey_external_power_bottom_click");
                });
                GuideUtil.getInstance(getContext()).guideUpData("battery_guide_imp", "battery_guide_imp_num");
                AnalyticsUtils.log3("WiFiKey_external_power_bottom");
                break;
            case 6:
                bottomView.setVisibility(VISIBLE);
                bottom_tv_title.setText("WiFi测速");
                bottom_img.setImageResource(R.mipmap.strange_wifi);
                // Falls back to the SSID from WifiUtil only when no name is passed in.
                String wifiName = arg0 == null ? WifiUtil.getInstance(getContext()).getSSID() : arg0;
                bottom_text1.setText("连接到新WIFI“" + wifiName + "”");
                bottom_text2.setText("精确测算当前网络速度");

                bottom_button.setText("立即测速");
                bottom_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses SplashActivity.start with the source tag instead of building the
                        // intent here, as the other variants do.
                        SplashActivity.start(getContext(), "out_side_show_net_monitor");
                        closeOutsideShowWindow(getContext());
                        AnalyticsUtils.log3("WiFiKey_external_wifi_measure_speed_bottom_click");
                    }
                });
                GuideUtil.getInstance(getContext()).guideUpData("wifi_guide_imp", "wifi_guide_imp_num");
                AnalyticsUtils.log3("WiFiKey_external_wifi_measure_speed_bottom");
                break;
            // Junk-cleaning dialog showing the amount of junk found.
            case 10:
                bottomView.setVisibility(VISIBLE);
                bottom_tv_title.setText("垃圾清理");
                bottom_img.setImageResource(R.mipmap.outside_clean);
                // arg0 wins; otherwise a HomeRepository.garbageLength of 0 shows the fixed text
                // "大于20MB", and any other byte count is turned into a unit string by
                // Formatter.formatFileSize.
                String size = arg0 == null ? (HomeRepository.garbageLength == 0 ? "大于20MB" : Formatter.formatFileSize(getContext(), HomeRepository.garbageLength)) : arg0;
                SpannableStringBuilder garbageSize = new SpannableStringBuilder();
                garbageSize.append("检测有").append(size).append("垃圾");
                ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#FF2727"));
                // "检测有" has three characters, so the red span starts at 3 and covers only the size
                // text, e.g. "25 MB" over indices 3 to 8.
                garbageSize.setSpan(span3, 3, 3 + size.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bottom_text1.setText(garbageSize);
                bottom_text2.setText("过多垃圾造成手机卡顿，需立即清理！");
                bottom_button.setText("立即清理");
                bottom_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("com.dorrito.universalwifi.from", "out_side_show_clean");
                        getContext().startActivity(intent);
                        closeOutsideShowWindow(getContext());
                        AnalyticsUtils.log3("WiFiKey_external_clean_bottom_click");
                    }
                });
                GuideUtil.getInstance(getContext()).guideUpData("clean_guide_imp", "clean_guide_imp_num");
                AnalyticsUtils.log3("WiFiKey_external_clean_bottom");
                break;
            // Top battery banner, built with the same usage-event and cache logic as variant 3,
            // but capped at three icons.
            case 18:
                topView.setVisibility(VISIBLE);
                top_tv_title.setText("超强省电");
                top_arrayView.setVisibility(View.VISIBLE);
                ArrayList<Drawable> batteryIcons = new ArrayList<>();
                Set<String> batteryApps = new HashSet<>();
                int appsSize = 0;
                int end = 3;
                boolean noUseAppOpen = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtil.isAppUsagePermissionGranted()) {
                        long ts = System.currentTimeMillis();
                        UsageStatsManager usageStatsManager = (UsageStatsManager) getContext().getSystemService(Context.USAGE_STATS_SERVICE);
                        UsageEvents usageEvents = usageStatsManager.queryEvents(ts - 3600 * 1000, ts);
                        while (usageEvents.hasNextEvent()) {
                            UsageEvents.Event event = new UsageEvents.Event();
                            usageEvents.getNextEvent(event);
                            if (!TextUtils.equals(event.getPackageName(), getContext().getPackageName())) {
                                Drawable drawable = getInstalledAppIconDrawable(event.getPackageName());
                                if (drawable != null && batteryIcons.size() < end && !batteryApps.contains(event.getPackageName()) && !AppInfoCache.isSystemApp(event.getPackageName())) {
                                    batteryIcons.add(drawable);
                                }
                                if (!batteryApps.contains(event.getPackageName()) && !AppInfoCache.isSystemApp(event.getPackageName())) {
                                    appsSize++;
                                }
                                batteryApps.add(event.getPackageName());//记录已统计的应用
                            }
                        }
                        // As in variant 3, the fallback depends on having no icons, not on the
                        // count.
                        if (batteryIcons.size() == 0) {
                            noUseAppOpen = true;
                        }
                    } else {
                        noUseAppOpen = true;
                    }
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || noUseAppOpen) {
                    // 从缓存中随机取应用
                    List<AppInfoCache.AppItem> listApps_ = AppInfoCache.getAppItems(false);
                    int r_index = new Random().nextInt(21) + 10;
                    List<AppInfoCache.AppItem> listApps = AppInfoCache.getRandomAppItems(listApps_, r_index);
                    for (AppInfoCache.AppItem item : listApps) {
                        if (TextUtils.equals(item.package_name, getContext().getPackageName())) {
                            continue;
                        }
                        if (batteryApps.contains(item.package_name)) {
                            continue;
                        }
                        Drawable drawable = getInstalledAppIconDrawable(item.package_name);
                        if (drawable != null && batteryIcons.size() < end) {
                            batteryIcons.add(drawable);
                        }
                        appsSize++;
                        batteryApps.add(item.package_name);
                    }
                }

                // Unlike variant 3, a zero count does not cancel the window; the banner then shows
                // "0个" and no icons.
                top_arrayView.setIconsShow(batteryIcons);
                String appsSizeText = appsSize + "个";
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(appsSizeText).append("应用在后台偷偷耗电");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF2727"));
                builder.setSpan(span, 0, appsSizeText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                top_text1.setText(builder);
                top_button.setText("省电");
                top_button.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("com.dorrito.universalwifi.from", "out_side_show_battery_saver2");
                    getContext().startActivity(intent);
                    closeOutsideShowWindow(getContext());
                    AnalyticsUtils.log3("WiFiKey_external_power_top_click");
                });
                GuideUtil.getInstance(getContext()).guideUpData("batter_low_guide_imp", "batter_low_guide_imp_num");
                AnalyticsUtils.log3("WiFiKey_external_power_top");
                break;
            // Top storage banner with a progress bar for the share of storage used.
            case 21:
                topView.setVisibility(VISIBLE);
                top_img_leftIcon.setImageResource(R.mipmap.baifen);
                top_progressBar.setVisibility(VISIBLE);
                top_progressBar.setMax(100);
                String infoText = arg1;
                SDCardInfo info = StorageUtil.getSDCardInfo();
                // Defaults of avail 0 and total 1 make a missing SDCardInfo report 100% used
                // instead of dividing by zero.
                long avail = 0,
                        total = 1;
                if (info != null) {
                    avail = info.free;
                    total = info.total;
                }
                // The used fraction times 100, truncated by the int cast: 64 GB total with 16 GB
                // free gives 48/64 = 0.75, so 75.
                int useCapacity = (int) (((double) (total - avail) / total) * 100);
                top_progressBar.setProgress(useCapacity);
                // arg0 replaces only the label; the progress bar still shows the measured value.
                String percents = arg0;
                if (arg0 == null) {
                    percents = useCapacity + "%";
                }
                SpannableStringBuilder builder1 = new SpannableStringBuilder();
                builder1.append(percents).append("空间已使用");
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF2727"));
                builder1.setSpan(span1, 0, percents.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                top_text1.setText(builder1);
                top_button.setText("清理");
                top_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("com.dorrito.universalwifi.from", "out_side_show_clean1");
                        getContext().startActivity(intent);
                        closeOutsideShowWindow(getContext());
                        AnalyticsUtils.log3("WiFiKey_external_clean_top_click");
                    }
                });
                GuideUtil.getInstance(getContext()).guideUpData("space_guide_imp", "space_guide_imp_num");
                AnalyticsUtils.log3("WiFiKey_external_clean_top");
                break;
            // Top memory banner with a progress bar for the share of memory in use.
            case 22:
                topView.setVisibility(View.VISIBLE);
                top_img_leftIcon.setImageResource(R.mipmap.top_memory);
                top_progressBar.setMax(100);
                top_progressBar.setVisibility(VISIBLE);
                top_button.setText("加速");
                long totalMemory = MemoryUtils.getTotalMemory();
                long availMemory = MemoryUtils.getAvailMemory();
                // The same truncating ratio over the MemoryUtils totals: 4096 total with 1024
                // available gives 75, shown as "75%内存".
                int percent = (int) (((double) (totalMemory - availMemory) / totalMemory) * 100);
                String memory1 = this.arg0;
                // arg0 replaces only the label; the progress bar keeps the measured percent.
                if (this.arg0 == null) {
                    memory1 = percent + "%内存";
                }
                top_progressBar.setProgress(percent);
                SpannableStringBuilder builder2 = new SpannableStringBuilder();
                builder2.append(memory1).append("使用已满");
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#FF2727"));
                builder2.setSpan(span2, 0, memory1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                top_text1.setText(builder2);
                top_button.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("com.dorrito.universalwifi.from", "out_side_show_boost3");
                    getContext().startActivity(intent);
                    closeOutsideShowWindow(getContext());
                    AnalyticsUtils.log3("WiFiKey_external_super_speed_top_click");
                });
                GuideUtil.getInstance(getContext()).guideUpData("raw_h_guide_imp", "raw_h_guide_imp_num");
                AnalyticsUtils.log3("WiFiKey_external_super_speed_top");
                break;
            default:
                LogUtil.d("没有符合条件的引导");
                break;
        }
    }

    // 获取已经安装的应用图标
    private Drawable getInstalledAppIconDrawable(String packageName) {
        // Returns null on any exception, such as NameNotFoundException for a package that is not
        // installed; every caller skips null icons.
        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Entry point: a null type lets GuideUtil choose the variant, and the arg strings go unchanged
     * to the constructor.
     */
    public static void showOutsideShowWindow(Context context, Integer type, String... arg) {
        //无Looper的线程不刷新界面
        if (Looper.myLooper() == null) {
            return;
        }

        // 没授权，不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }

        // The application context's WindowManager is used both here and in closeOutsideShowWindow,
        // so removal targets the same manager that added the views.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }

        // 关闭已显示的弹窗
        closeOutsideShowWindow(context);

        // 展示引导
        int type1;
        if (type != null) {
            type1 = type;
        } else {
            // GuideUtil picks the type and its map is then cleared through cleanMap; this happens
            // only when the caller gave no type.
            type1 = GuideUtil.getInstance(context).showGuideType();
            GuideUtil.getInstance(context).cleanMap();
        }
        // 0 means there is no guide to show, so no view is built.
        if (type1 == 0) {
            return;
        }
        // Built with the application context, which the button handlers also launch from; variant
        // 3 may reset its type to 0 during this construction.
        OutsideShowWindow window = new OutsideShowWindow(context.getApplicationContext(), type1, arg);
        if (window.getType() == 0) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // TYPE_APPLICATION_OVERLAY is the overlay type required from Android O on;
        // TYPE_SYSTEM_ALERT is used on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Only FLAG_FULLSCREEN is set; with no FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCHABLE, the
        // window receives input while it is shown.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // TRANSLUCENT lets transparent parts of the layout show what lies underneath.
        params.format = PixelFormat.TRANSLUCENT;
        //显示自定义悬浮窗口
        try {
            // The static fields are updated only after addView succeeds; on failure, everything
            // already tracked is removed.
            windowManager.addView(window, params);
            outsideShowWindow = window;
            if (!outsideShowWindows.contains(window)) {
                outsideShowWindows.add(window);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeOutsideShowWindow(context);
        }
    }

    /**
     * Removes the most recent window and every listed one; like show, it returns early on a thread
     * without a Looper.
     */
    public static void closeOutsideShowWindow(Context context) {
        //无Looper的线程不刷新界面
        if (Looper.myLooper() == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // removeView failures, e.g. for a view that is not attached, are caught and printed so
        // closing continues.
        if (outsideShowWindow != null) {
            try {
                windowManager.removeView(outsideShowWindow);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Iterator.remove keeps the LinkedList consistent; removing through the list inside a
        // for-each loop would throw ConcurrentModificationException.
        Iterator<OutsideShowWindow> iterator = outsideShowWindows.iterator();
        while (iterator.hasNext()) {
            // This local variable shadows the static field of the same name; the field itself is
            // cleared after the loop.
            OutsideShowWindow outsideShowWindow = iterator.next();
            try {
                windowManager.removeView(outsideShowWindow);
                iterator.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset even when some removals failed, so the next show starts without a current window.
        outsideShowWindow = null;
    }
}
