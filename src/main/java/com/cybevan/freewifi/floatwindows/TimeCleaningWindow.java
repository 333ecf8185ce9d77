/*
 * Shows a centered overlay that plays a Lottie cleaning animation and then reveals a result panel.
 * That panel shows a generated garbage size and a button that opens OutsideCleaningActivity with
 * the same size. showTimeCleaningWindow replaces any existing instance and stores the new one only
 * after addView succeeds; closeTimeCleaningWindow removes it. The button and the back key both
 * close the window. "dstk_1" is logged on creation and "dstk_2" when the animation starts.
 */
package com.cybevan.freewifi.floatwindows;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.UninstallInstallation.OutsideCleaningActivity;
import com.dorrito.analytics.AnalyticsUtils;

import java.util.Random;

public class TimeCleaningWindow extends RelativeLayout {

    private static final String TAG = "TaskHandler";
    private TextView tv_text;
    private ImageView imageView;
    private long garbageSize;
    private Button btn_clean;
    private FrameLayout frameLayout;
    private LottieAnimationView lottieAnimationView;
    private LinearLayout ll_sc;
    private LinearLayout ll_res;
    private TextView tv_un_in;

    private TimeCleaningWindow(Context context) {
        super(context);
        inflate(context, R.layout.window_dialog_clean, this);
        initView();
    }


    private void initView() {
        AnalyticsUtils.log2("dstk_1");

        imageView = findViewById(R.id.img_danger);
        btn_clean = findViewById(R.id.btn_clean);
        frameLayout = findViewById(R.id.adv_frame);
        tv_text = findViewById(R.id.tv_clean_num);
        lottieAnimationView = findViewById(R.id.cleaning_animation_dialog);
        ll_sc = findViewById(R.id.ll_dialog_sc);
        ll_res = findViewById(R.id.ll_dialog_re);
        // A value between 1 GiB and 1 GiB plus 1196 MiB: nextInt(300) gives 0 to 299, each step
        // adding 4 MiB. Example: 100 gives 1,073,741,824 + 419,430,400 = 1,493,172,224 bytes. The
        // 4L makes the final product long.
        garbageSize = 1024 * 1024 * 1024 + new Random().nextInt(300) * 1024 * 1024 * 4L;
        // Formatter.formatFileSize picks the unit, so the text shows a figure of roughly one to
        // two gigabytes.
        tv_text.setText("发现" + Formatter.formatFileSize(getContext(), garbageSize) + "垃圾待清理");


        showNativeAds();

        showCleanAnimation();


        // The same long that the text shows is passed on as "garbage_length". The window closes
        // after the activity starts.
        findViewById(R.id.btn_clean).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OutsideCleaningActivity.class);
                intent.putExtra("CleanDialogFrom", "TimeCleaningActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("garbage_length", garbageSize);
                getContext().startActivity(intent);
                TimeCleaningWindow.closeTimeCleaningWindow(getContext());

            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // The close happens on the up action only; the event still goes to the superclass.
                // The window flags leave it focusable, so it receives the key.
                closeTimeCleaningWindow(getContext());
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void showCleanAnimation() {
        // The listener is added before the animation is set and played, so the start event is
        // logged. Only the end event swaps the scanning panel (ll_sc) for the result panel
        // (ll_res), so a cancel leaves the scanning panel in place.
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                AnalyticsUtils.log2("dstk_2");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                ll_res.setVisibility(View.VISIBLE);
                ll_sc.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        lottieAnimationView.setAnimation("time_cleaning.json");
        lottieAnimationView.playAnimation();
    }

    private void showNativeAds() {
    }


    /**
     * 展示时间垃圾弹窗
     *
     * @param context
     */

    public static void showTimeCleaningWindow(Context context) {
        if (Looper.myLooper() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))
            return;

        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager == null) return;

        // Drops any window already shown, so at most one is attached through this class.
        if (timeCleaningWindow != null) closeTimeCleaningWindow(context);

        TimeCleaningWindow window = new TimeCleaningWindow(context.getApplicationContext());
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Only FLAG_FULLSCREEN is set, so the window is focusable and takes key input.
        wmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.gravity = Gravity.CENTER;

        // The static reference is set only after addView succeeds. The close in the catch block
        // therefore acts on a reference that does not hold the failed window.
        try {
            windowManager.addView(window, wmParams);
            timeCleaningWindow = window;
        } catch (Exception e) {
            e.printStackTrace();
            closeTimeCleaningWindow(context);
        }
    }

    private static TimeCleaningWindow timeCleaningWindow;

    /**
     * The reference is cleared only when removeView succeeds. If removeView throws, the reference
     * stays and the next show or close tries to remove it again.
     */
    public static void closeTimeCleaningWindow(Context context) {
        if (Looper.myLooper() == null) return;
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager == null) return;

        if (timeCleaningWindow != null) {
            try {
                windowManager.removeView(timeCleaningWindow);
                timeCleaningWindow = null;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
