package com.dorrito.guide;

import android.content.Context;
import android.text.format.DateUtils;

import com.cybevan.freewifi.floatwindows.OutsideShowWindow;
import com.dorrito.lock.utils.GuideSpUtil;
import com.library.common.io.AssetsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The guides shown outside the app and the app's config text.
 * <p>
 * The config is one JSON object, read from CONFIG_FILE in the app's external files folder when a
 * config has been put there, otherwise from the asset of the same name that ships with the app.
 * Each guide type has a key prefix: "&lt;prefix&gt;_guide_switch" (1 = on),
 * "&lt;prefix&gt;_guide_interval" (minutes between two shows) and "&lt;prefix&gt;_guide_num" (shows a
 * day). Shows are recorded by guideUpData in GuideSpUtil under "&lt;prefix&gt;_guide_imp" (time) and
 * "&lt;prefix&gt;_guide_imp_num" (today's count).
 */
public class GuideUtil {

    public static final String CONFIG_FILE = "guide_config.json";
    /** showGuide source: the lock-screen overlay; its last guide time is kept in "lock_guide_time". */
    public static final int FROM_LOCK_SCREEN = 2;

    private static final int[] TYPES = {3, 4, 5, 6, 10, 18, 21, 22};
    private static final String[] PREFIXES = {"ram", "cpu", "battery", "wifi", "clean", "batter_low", "space", "raw_h"};

    private static GuideUtil instance;
    private final Context context;
    /** Guide types that may show, with their key prefix; filled by showGuideType, emptied by cleanMap. */
    private final Map<Integer, String> map = new LinkedHashMap<>();

    private GuideUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GuideUtil getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GuideUtil(context);
        }
        return instance;
    }

    /**
     * The config text: the device's copy when there is one, else the default asset; "" when
     * neither can be read.
     */
    public static String readTextFromSDcard(Context context) {
        File dir = context.getExternalFilesDir(null);
        File file = dir == null ? null : new File(dir, CONFIG_FILE);
        try (InputStream in = file != null && file.isFile()
                ? new FileInputStream(file) : context.getAssets().open(CONFIG_FILE)) {
            return AssetsUtils.readText(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows the guide chosen by showGuideType over other apps, for the given source.
     */
    public void showGuide(int from) {
        if (from == FROM_LOCK_SCREEN) {
            GuideSpUtil.getInstance(context).setLong("lock_guide_time", System.currentTimeMillis());
        }
        OutsideShowWindow.showOutsideShowWindow(context, null);
    }

    /**
     * The guide type to show now, 0 for none: among the types switched on whose interval has
     * passed and whose daily count is not reached, the one shown longest ago. The candidates are
     * worked out once and kept until cleanMap().
     */
    public int showGuideType() {
        if (map.isEmpty()) {
            fillMap();
        }
        GuideSpUtil sp = GuideSpUtil.getInstance(context);
        int type = 0;
        long oldest = Long.MAX_VALUE;
        for (Map.Entry<Integer, String> e : map.entrySet()) {
            long imp = sp.getLong(e.getValue() + "_guide_imp", 0);
            if (imp < oldest) {
                oldest = imp;
                type = e.getKey();
            }
        }
        return type;
    }

    /**
     * Drops the candidates, so the next showGuideType reads the config and the counts again.
     */
    public void cleanMap() {
        map.clear();
    }

    private void fillMap() {
        JSONObject config;
        try {
            config = new JSONObject(readTextFromSDcard(context));
        } catch (JSONException e) {
            return;
        }
        GuideSpUtil sp = GuideSpUtil.getInstance(context);
        long now = System.currentTimeMillis();
        for (int i = 0; i < TYPES.length; i++) {
            String prefix = PREFIXES[i];
            if (config.optInt(prefix + "_guide_switch", 0) != 1) {
                continue;
            }
            long imp = sp.getLong(prefix + "_guide_imp", 0);
            int num = DateUtils.isToday(imp) ? sp.getInt(prefix + "_guide_imp_num", 0) : 0;
            long interval = config.optInt(prefix + "_guide_interval", 0) * DateUtils.MINUTE_IN_MILLIS;
            if (now - imp >= interval && num < config.optInt(prefix + "_guide_num", 0)) {
                map.put(TYPES[i], prefix);
            }
        }
    }

    /**
     * Records one show of a guide: its time, and today's count (restarting at 1 on a new day).
     */
    public void guideUpData(String impKey, String impNumKey) {
        GuideSpUtil sp = GuideSpUtil.getInstance(context);
        int num = DateUtils.isToday(sp.getLong(impKey, 0)) ? sp.getInt(impNumKey, 0) : 0;
        sp.setLong(impKey, System.currentTimeMillis());
        sp.setInt(impNumKey, num + 1);
    }
}
