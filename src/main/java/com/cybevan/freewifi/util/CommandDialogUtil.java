/*
 * Decides whether a dialog of the given kind may show now, from per-kind limits and counters
 * stored through SPUtils under keys that share a prefix such as charge_start_dialog_. Each case
 * reads six values: an on/off switch, today's show count, the earliest next-show time, an interval
 * in minutes, the time of the last show and a daily cap. It then resets the count when the last
 * show was not today, tests the limits, and on success writes back the new count, the next allowed
 * time and the current time. Because a true result has already used up one show, callers should
 * ask only when they are about to display the dialog. Six of the kinds also require
 * PhoneUtil.isInOwnApp to be true, ExitDialog and AwakenLockDialog skip that test, and the values
 * read are logged before the result is returned.
 */
package com.cybevan.freewifi.util;

import android.content.Context;
import android.util.Log;

import com.cybevan.freewifi.bean.CommandDialogEnum;

public class CommandDialogUtil {

    //弹窗个数检测，是否符合弹窗逻辑
    public static boolean getCommandResult(Context context, CommandDialogEnum commandDialogEnum)
    {
        // These start at zero so that the log line below prints defined values even on the default
        // branch, which reads nothing.
        int dialogShowNum = 0;
        long dialogLastTime = 0;
        int timeInterval = 0;
        long dialogNowTime = 0;
        int showTotal = 0;
        int dialogSwitch = 0;
        //判断APP是否在前台
        boolean isInOwn = PhoneUtil.isInOwnApp(context);
        // Starts true, and every path that must not show the dialog sets it to false; only a case
        // whose limit test passes leaves it true.
        boolean isShow = true;
        switch (commandDialogEnum)
        {
            case ChargeStartDialog://充电开始 通用弹窗
                // When the app is not in the foreground, nothing is read or written, so the
                // counters and times for this kind stay untouched.
                if (isInOwn)
                {

                    dialogSwitch = SPUtils.getInt("charge_start_dialog_switchs");
                    dialogShowNum = SPUtils.getInt("charge_start_dialog_show_num");
                    dialogLastTime = SPUtils.getLong("charge_start_dialog_last_time");
                    timeInterval = SPUtils.getInt("charge_start_dialog_time_num");
                    dialogNowTime = SPUtils.getLong("charge_start_dialog_now_time");
                    showTotal = SPUtils.getInt("charge_start_dialog_show_total_num");
                    // dialogNowTime is the time of the last successful show. When that time is not
                    // today, the daily count starts over and zero is written to storage, even if
                    // the limit test below then fails.
                    if (!android.text.format.DateUtils.isToday(dialogNowTime))
                    {
                        SPUtils.put("charge_start_dialog_show_num",dialogShowNum = 0);
                    }
                    // All three conditions must hold: the count is below showTotal, the switch is
                    // on, and the earliest next-show time has passed. A stored -1 lifts the
                    // matching limit: showTotal -1 means no cap, switch -1 counts as on like 1,
                    // and timeInterval -1 ignores the wait. Any other switch value, including 0
                    // when nothing is stored, blocks the dialog.
                    if (!((dialogShowNum < showTotal || showTotal == -1)
                            && (dialogSwitch == 1 || dialogSwitch == -1) &&
                            (System.currentTimeMillis()>dialogLastTime || timeInterval== -1))){
                        // A refusal stores nothing, so a blocked attempt does not use up a show or
                        // push back the next allowed time.
                        isShow = false;
                    }else {
                        //存储数据
                        SPUtils.put("charge_start_dialog_show_num",++dialogShowNum);
                        // Stores the earliest next-show time. An interval of 30 gives now +
                        // 30*60*1000 = now + 1,800,000 ms. An interval of -1 gives now - 60,000
                        // ms, a time already passed, and the -1 test skips the wait anyway.
                        SPUtils.put("charge_start_dialog_last_time", System.currentTimeMillis() + (timeInterval * 60 * 1000));
                        // Records today as the day of the last show, which the isToday check reads
                        // on the next call to decide whether to reset the count.
                        SPUtils.put("charge_start_dialog_now_time", System.currentTimeMillis() );
                    }
                }
                else
                {
                    // Outside the foreground, this kind always returns false.
                    isShow = false;
                }
                break;
            // Same steps as ChargeStartDialog, using the charge_end_dialog_ keys.
            case ChargeEndDialog://拔插充电结束
                if (isInOwn)
                {

                    dialogSwitch = SPUtils.getInt("charge_end_dialog_switchs");
                    dialogShowNum = SPUtils.getInt("charge_end_dialog_show_num");
                    dialogLastTime = SPUtils.getLong("charge_end_dialog_last_time");
                    timeInterval = SPUtils.getInt("charge_end_dialog_time_num");
                    dialogNowTime = SPUtils.getLong("charge_end_dialog_now_time");
                    showTotal = SPUtils.getInt("charge_end_dialog_show_total_num");
                    if (!android.text.format.DateUtils.isToday(dialogNowTime))
                    {
                        SPUtils.put("charge_end_dialog_show_num",dialogShowNum = 0);
                    }
                    if (!((dialogShowNum < showTotal || showTotal == -1)
                            && (dialogSwitch == 1 || dialogSwitch == -1) &&
                                (System.currentTimeMillis()>dialogLastTime || timeInterval== -1))){
                        isShow = false;
                    }else {
                        //存储数据
                        SPUtils.put("charge_end_dialog_show_num",++dialogShowNum);
                        SPUtils.put("charge_end_dialog_last_time", System.currentTimeMillis() + (timeInterval * 60 * 1000));
                        SPUtils.put("charge_end_dialog_now_time", System.currentTimeMillis() );
                    }
                }
                else
                {
                    isShow = false;
                }
                break;
            // Same steps as ChargeStartDialog, using the wifi_change_dialog_ keys.
            case WifiChangeDialog://wifi是否连接结束
                if (isInOwn)
                {
                    dialogSwitch = SPUtils.getInt("wifi_change_dialog_switchs");
                    dialogShowNum = SPUtils.getInt("wifi_change_dialog_show_num");
                    dialogLastTime = SPUtils.getLong("wifi_change_dialog_last_time");
                    timeInterval = SPUtils.getInt("wifi_change_dialog_time_num");
                    dialogNowTime = SPUtils.getLong("wifi_change_dialog_now_time");
                    showTotal = SPUtils.getInt("wifi_change_dialog_show_total_num");
                    if (!android.text.format.DateUtils.isToday(dialogNowTime))
                    {
                        SPUtils.put("wifi_change_dialog_show_num",dialogShowNum = 0);
                    }
                    if (!((dialogShowNum < showTotal || showTotal == -1)
                            && (dialogSwitch == 1 || dialogSwitch == -1) &&
                            (System.currentTimeMillis()>dialogLastTime || timeInterval== -1))){
                        isShow = false;
                    }else {
                        //存储数据
                        SPUtils.put("wifi_change_dialog_show_num",++dialogShowNum);
                        SPUtils.put("wifi_change_dialog_last_time", System.currentTimeMillis() + (timeInterval * 60 * 1000));
                        SPUtils.put("wifi_change_dialog_now_time", System.currentTimeMillis() );
                    }
                }
                else
                {
                    isShow = false;
                }
                break;
            // Same steps as ChargeStartDialog, using the phone_end_dialog_ keys.
            case PhoneEndDialog://打电话结束
                if (isInOwn)
                {
                    dialogSwitch = SPUtils.getInt("phone_end_dialog_switchs");
                    dialogShowNum = SPUtils.getInt("phone_end_dialog_show_num");
                    dialogLastTime = SPUtils.getLong("phone_end_dialog_last_time");
                    timeInterval = SPUtils.getInt("phone_end_dialog_time_num");
                    dialogNowTime = SPUtils.getLong("phone_end_dialog_now_time");
                    showTotal = SPUtils.getInt("phone_end_dialog_show_total_num");
                    if (!android.text.format.DateUtils.isToday(dialogNowTime))
                    {
                        SPUtils.put("phone_end_dialog_show_num",dialogShowNum = 0);
                    }
                    if (!((dialogShowNum < showTotal || showTotal == -1)
                            && (dialogSwitch == 1 || dialogSwitch == -1) &&
                            (System.currentTimeMillis()>dialogLastTime || timeInterval== -1))){
                        isShow = false;
                    }else {
                        //存储数据
                        SPUtils.put("phone_end_dialog_show_num",++dialogShowNum);
                        SPUtils.put("phone_end_dialog_last_time", System.currentTimeMillis() + (timeInterval * 60 * 1000));
                        SPUtils.put("phone_end_dialog_now_time", System.currentTimeMillis() );
                    }
                }
                else
                {
                    isShow = false;
                }
                break;
            // Same steps as ChargeStartDialog, using the un_install_dialog_ keys.
            case UnInstallDialog://后台卸载软件
                if (isInOwn)
                {
                    dialogSwitch = SPUtils.getInt("un_install_dialog_switchs");
                    dialogShowNum = SPUtils.getInt("un_install_dialog_show_num");
                    dialogLastTime = SPUtils.getLong("un_install_dialog_last_time");
                    timeInterval = SPUtils.getInt("un_install_dialog_time_num");
                    dialogNowTime = SPUtils.getLong("un_install_dialog_now_time");
                    showTotal = SPUtils.getInt("un_install_dialog_show_total_num");
                    if (!android.text.format.DateUtils.isToday(dialogNowTime))
                    {
                        SPUtils.put("un_install_dialog_show_num",dialogShowNum = 0);
                    }
                    if (!((dialogShowNum < showTotal || showTotal == -1)
                            && (dialogSwitch == 1 || dialogSwitch == -1) &&
                            (System.currentTimeMillis()>dialogLastTime || timeInterval== -1))){
                        isShow = false;
                    }else {
                        //存储数据
                        SPUtils.put("un_install_dialog_show_num",++dialogShowNum);
                        SPUtils.put("un_install_dialog_last_time", System.currentTimeMillis() + (timeInterval * 60 * 1000));
                        SPUtils.put("un_install_dialog_now_time", System.currentTimeMillis() );
                    }
                }
                else
                {
                    isShow = false;
                }
                break;
            // Same steps as ChargeStartDialog, using the timing_dialog_ keys.
            case TimingDialog://定时补强通用弹窗
                if (isInOwn)
                {
                    dialogSwitch = SPUtils.getInt("timing_dialog_switchs");
                    dialogShowNum = SPUtils.getInt("timing_dialog_show_num");
                    dialogLastTime = SPUtils.getLong("timing_dialog_last_time");
                    timeInterval = SPUtils.getInt("timing_dialog_time_num");
                    dialogNowTime = SPUtils.getLong("timing_dialog_now_time");
                    showTotal = SPUtils.getInt("timing_dialog_show_total_num");
                    if (!android.text.format.DateUtils.isToday(dialogNowTime))
                    {
                        SPUtils.put("timing_dialog_show_num",dialogShowNum = 0);
                    }
                    if (!((dialogShowNum < showTotal || showTotal == -1)
                            && (dialogSwitch == 1 || dialogSwitch == -1) &&
                            (System.currentTimeMillis()>dialogLastTime || timeInterval== -1))){
                        isShow = false;
                    }else {
                        //存储数据
                        SPUtils.put("timing_dialog_show_num",++dialogShowNum);
                        SPUtils.put("timing_dialog_last_time", System.currentTimeMillis() + (timeInterval * 60 * 1000));
                        SPUtils.put("timing_dialog_now_time", System.currentTimeMillis() );
                    }
                }
                else
                {
                    isShow = false;
                }
                break;
            // Unlike the cases above, there is no foreground check, so this kind is judged by its
            // stored limits whether or not the app is in front.
            case ExitDialog://退出通用弹窗
                dialogSwitch = SPUtils.getInt("exit_dialog_switchs");
                dialogShowNum = SPUtils.getInt("exit_dialog_show_num");
                dialogLastTime = SPUtils.getLong("exit_dialog_last_time");
                timeInterval = SPUtils.getInt("exit_dialog_time_num");
                dialogNowTime = SPUtils.getLong("exit_dialog_now_time");
                showTotal = SPUtils.getInt("exit_dialog_show_total_num");
                if (!android.text.format.DateUtils.isToday(dialogNowTime))
                {
                    SPUtils.put("exit_dialog_show_num",dialogShowNum = 0);
                }
                // Same limit test as the other kinds: the count is below the cap or the cap is -1,
                // the switch is 1 or -1, and the wait has passed or the interval is -1.
                if (!((dialogShowNum < showTotal || showTotal == -1)
                        && (dialogSwitch == 1 || dialogSwitch == -1) &&
                        (System.currentTimeMillis()>dialogLastTime || timeInterval== -1))){
                    isShow = false;
                }else {
                    //存储数据
                    SPUtils.put("exit_dialog_show_num",++dialogShowNum);
                    SPUtils.put("exit_dialog_last_time", System.currentTimeMillis() + (timeInterval * 60 * 1000));
                    SPUtils.put("exit_dialog_now_time", System.currentTimeMillis() );
                }
                break;
            // Also skips the foreground check and uses the awaken_lock_dialog_ keys with the same
            // reset, test and write-back.
            case AwakenLockDialog://息屏唤醒
                dialogSwitch = SPUtils.getInt("awaken_lock_dialog_switchs");
                dialogShowNum = SPUtils.getInt("awaken_lock_dialog_show_num");
                dialogLastTime = SPUtils.getLong("awaken_lock_dialog_last_time");
                timeInterval = SPUtils.getInt("awaken_lock_dialog_time_num");
                dialogNowTime = SPUtils.getLong("awaken_lock_dialog_now_time");
                showTotal = SPUtils.getInt("awaken_lock_dialog_show_total_num");
                if (!android.text.format.DateUtils.isToday(dialogNowTime))
                {
                    SPUtils.put("awaken_lock_dialog_show_num",dialogShowNum = 0);
                }
                if (!((dialogShowNum < showTotal || showTotal == -1)
                        && (dialogSwitch == 1 || dialogSwitch == -1) &&
                        (System.currentTimeMillis()>dialogLastTime || timeInterval== -1))){
                    isShow = false;
                }else {
                    //存储数据
                    SPUtils.put("awaken_lock_dialog_show_num",++dialogShowNum);
                    SPUtils.put("awaken_lock_dialog_last_time", System.currentTimeMillis() + (timeInterval * 60 * 1000));
                    SPUtils.put("awaken_lock_dialog_now_time", System.currentTimeMillis() );
                }
                break;
            // Any kind without its own case is refused without touching storage, and dialogShowNum
            // keeps its initial zero for the log.
            default:
                isShow = false;
                dialogSwitch = 0;
                dialogLastTime = 0;
                dialogNowTime = 0;
                timeInterval = 0;
                showTotal = 0;
                break;
        }
        // Logs the values read for the chosen kind. After a successful show, showNum is the
        // already incremented count, while lastTime and nowTime are the values read before this
        // call.
        Log.i("CommandDialogUtil","  switchs:"+dialogSwitch
                +"  totalNum:"+showTotal
                +"  showNum:"+dialogShowNum
                +"  lastTime:"+dialogLastTime
                +"  nowTime:"+dialogNowTime
                +"  timeNum:"+timeInterval);
        // True only when a case passed its limits and has just recorded this show.
        return  isShow;
    }

}
