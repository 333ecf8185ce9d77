/*
 * Builds a fixed list of five result page functions once, in a lazily created singleton, with
 * titles and descriptions resolved from string resources. queryList pages through the functions,
 * leaving out the one whose class name is passed in.
 */
package com.cybevan.freewifi.db;

import android.content.Context;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.bean.GeneralResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's functions offered on the result page.
 */
public class LocalGeneralResultInfoDataSource {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static LocalGeneralResultInfoDataSource sInstance;
    private final List<GeneralResultInfo> mFunctions = new ArrayList<>();

    /**
     * This is synchronized, so concurrent first calls still create only one instance, and it is
     * built with the application context.
     */
    public static synchronized LocalGeneralResultInfoDataSource getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalGeneralResultInfoDataSource(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The order of these calls fixes the order in which queryList returns functions.
     */
    private LocalGeneralResultInfoDataSource(Context context) {
        add(context, R.string.general_result_func_clean_title, R.string.general_result_func_clean_desc,
                R.drawable.ic_general_result_clean, "com.cybevan.freewifi.clean.CleanActivity", "general_result_list_junk_files");
        add(context, R.string.general_result_func_boost_title, R.string.general_result_func_boost_desc,
                R.drawable.ic_general_result_boost, "com.cybevan.freewifi.boost.BoostActivity", "general_result_list_memory_boost");
        add(context, R.string.general_result_func_cpu_title, R.string.general_result_func_cpu_desc,
                R.drawable.ic_general_result_cpu, "com.cybevan.freewifi.cpucooler.CpuCoolerActivity", "general_result_list_cpu_cooler");
        add(context, R.string.general_result_func_battery_title, R.string.general_result_func_battery_desc,
                R.drawable.ic_general_result_battery, "com.cybevan.freewifi.battery.BatterySaverActivity", "general_result_list_battery_saver");
        add(context, R.string.general_result_func_speed_title, R.string.general_result_func_speed_desc,
                R.drawable.ic_general_result_speed, "com.cybevan.freewifi.activity.SpeedActivity", "general_result_list_speed");
    }

    /**
     * Strings are resolved here, once, so later locale changes are not reflected in the list.
     */
    private void add(Context context, int title, int desc, int icon, String className, String source) {
        mFunctions.add(new GeneralResultInfo(context.getString(title), context.getString(desc), icon, className, source));
    }

    /**
     * The functions other than the one of {@code className}, from {@code offset}, at most
     * {@code limit} of them.
     */
    public List<GeneralResultInfo> queryList(String className, int offset, int limit) {
        List<GeneralResultInfo> others = new ArrayList<>();
        for (GeneralResultInfo info : mFunctions) {
            // A null className matches nothing, so all five functions are kept.
            if (!info.getClassName().equals(className)) {
                others.add(info);
            }
        }
        // Example: className is BoostActivity, so four others remain; offset 3 and limit 2 give
        // from 3 and end min(5, 4) = 4, which is one function. An offset of 4 or more gives an
        // empty list, and a negative offset or limit makes subList throw.
        int from = Math.min(offset, others.size());
        // The result is copied, so changes by the caller don't reach the cached functions.
        return new ArrayList<>(others.subList(from, Math.min(from + limit, others.size())));
    }
}
