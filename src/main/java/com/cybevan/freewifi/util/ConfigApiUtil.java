package com.cybevan.freewifi.util;

import android.content.Context;

import com.cybevan.freewifi.App;
import com.cybevan.freewifi.base.BaseFragment;
import com.cybevan.freewifi.base.mvp.BaseObserver;
import com.cybevan.freewifi.generalresult.GeneralResultFragment;
import com.dorrito.guide.GuideUtil;
import com.dorrito.lock.utils.GuideSpUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads config values from the text returned by GuideUtil.readTextFromSDcard, parsing it as one
 * JSON object on every call.
 */
public class ConfigApiUtil {

    private static ConfigApiUtil instance;
    private CompositeDisposable compositeDisposable;//请求管理



    /**
     * Created on first call; the private constructor makes this the only way to get one.
     */
    public static ConfigApiUtil getInstance() {
        if (instance == null) {
            instance = new ConfigApiUtil();
        }
        return instance;
    }


    private ConfigApiUtil() {
    }

    /**
     * reads the "v" config parameter
     */
    public void getConfigInfo(Context context) {
        getStringParameter("v");
    }

    /**
     * Work runs on the io scheduler and results arrive on the main thread. All subscriptions go
     * into one CompositeDisposable created on first use.
     */
    private void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable
                .add(observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(observer));
    }

    /**
     * judge request is time out
     * @param context
     * @param key
     * @param time
     * @return
     */
    public static boolean isTimeOut(Context context,String key,int time){
        long preTime = GuideSpUtil.getInstance(context).getLong(key,0);//上次请求时间
        long nowTime = System.currentTimeMillis();//现在的时间
        // abs makes a clock set back count like time passed. time is in minutes: 30 gives a
        // threshold of 1,800,000 ms, and the result is true only when strictly more has passed.
        long subTime = Math.abs(nowTime - preTime);//时间差
        return subTime>time*1000*60;
    }

    /**
     * get int data by key
     * @param key
     * @return
     */
    public static int getIntParameter(String key) {
        // 3 is returned when the text is not valid JSON, the key is missing or its value is not an
        // int.
        int result = 3;
        GuideUtil.getInstance(App.getContext());
        String data = GuideUtil.readTextFromSDcard(App.getContext());
        try {
            JSONObject jsonObject = new JSONObject(data);
            result = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * get String data by key
     * @param key
     * @return
     */
    public static String getStringParameter(String key) {
        // An empty string on a parse failure or a missing key.
        String result = "";
        GuideUtil.getInstance(App.getContext());
        String data = GuideUtil.readTextFromSDcard(App.getContext());
        try {
            JSONObject jsonObject = new JSONObject(data);
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * get int data list by key
     * @param key
     * @return
     */
    public static List<Integer> getListParameter(String key) {
        // An empty list on failure; values read before a bad element are kept.
        List<Integer> data = new ArrayList<>();
        GuideUtil.getInstance(App.getContext());
        String jsonString = GuideUtil.readTextFromSDcard(App.getContext());
        JSONArray json;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            json = jsonObject.getJSONArray(key);
            if (json != null && json.length() > 0) {
                for (int i = 0; i < json.length(); i++) {
                    data.add(json.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Get GeneralResultFragment
     * @param st1 title
     * @param descStr second desc
     * @param st2 result text
     * @param btnText btn text
     * @param from which enter GeneralResultFragment
     * @param jumpPage click btn which jump page
     * @param dialogType dialog type
     * @param type button type
     * @return return fragment
     */
    public static BaseFragment getGeneralResultFragment(String st1, String descStr, String st2, String btnText, String from,String jumpPage,Integer dialogType,Integer type) {

        int newHandTime = getIntParameter("new_hand_time") ;
        long newHandSpTime = com.library.common.cache.SPUtils.getInstance().getLong("new_hand_sp_time", 0);
        Random random = new Random();
        // new_hand_time is in hours: 24 gives 86,400,000 ms after new_hand_sp_time. A stored time
        // of 0 makes the first branch apply.
        if(System.currentTimeMillis() > newHandSpTime + newHandTime*1000*60*60 ){
            List<Integer> list = getListParameter("result_page_config_outside_24_hours");
            // nextInt takes only a positive bound, so no draw is made for an empty list or a
            // non-positive sum.
            int intMax = 0;
            for (Integer integer : list) {
                intMax += integer;
            }

            //生成随机数
            if (intMax > 0) {
                random.nextInt(intMax);
            }
        }else{

            List<Integer> list = getListParameter("result_page_config_within_24_hours");
            // Same rule as above: a draw only for weights that sum to more than zero.
            int intMax = 0;
            for (Integer integer : list) {
                intMax += integer;
            }

            //生成随机数
            if (intMax > 0) {
                random.nextInt(intMax);
            }
        }
        // The fragment is built from the arguments alone, whichever branch ran.
        return GeneralResultFragment.newInstance(st1, descStr, st2, btnText, from, jumpPage, dialogType, type);
    }
}
