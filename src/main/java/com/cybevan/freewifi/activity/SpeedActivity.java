/*
 * Runs a network speed test. initView calls starSpeed, which, while the device is connected, spins
 * three indicator icons and calls start after 2 s. start builds a SpeedManager: its delay listener
 * fills in the delay text, and finishSpeed posts three steps to mHandle — the download result at
 * once, the upload and headline speed after 3 s, and another starSpeed call after 4 s. That second
 * starSpeed finds isSpeed set by setSpeedView, so it saves the texts, opens GeneralResultActivity
 * and finishes. onDestroy clears and nulls the handler. Back is refused with a toast while
 * connected.
 */
package com.cybevan.freewifi.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseActivity2;
import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.cybevan.freewifi.util.StatusBarUtil;
import com.cybevan.freewifi.util.ToastUitl;
import com.cybevan.speedlib.SpeedManager;
import com.cybevan.speedlib.listener.SpeedListener;
import com.cybevan.speedlib.utils.ConvertUtil;
import com.library.common.app.NetworkUtils;
import com.dorrito.analytics.AnalyticsUtils;

public class SpeedActivity extends BaseActivity2 {

    private ImageView iv_back;

    private TextView tx_delay;

    private TextView tx_down;

    private TextView tx_up;

    private ImageView iv_delay;

    private ImageView iv_down;

    private ImageView iv_up;

    private TextView tv_speed_num;

    /**
     * 进度
     */
    private TextView tv_speed_desc;


    /**
     * Reassigned three times in finishSpeed. Each post holds the lambda it was given, so a later
     * reassignment does not change a step that is already queued.
     */
    private Runnable mRun;

    /**
     * Main-looper handler used to queue the UI steps from the speed callbacks; it is set to null
     * in onDestroy.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());

    private SpeedManager speedManager;

    /**
     * 测速完成
     */
    private boolean isSpeed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speed;
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected void initView() {
        StatusBarUtil.darkMode(this, false);

        iv_back = findViewById(R.id.iv_back);
        // Same rule as onBackPressedSupport: leaving is refused while a network is connected.
        iv_back.setOnClickListener(v -> {
            if (NetworkUtils.isConnected()) {
                ToastUitl.showShort("正在测速，请稍等");
            } else {
                finish();
            }

        });
        tx_delay = findViewById(R.id.tx_delay);
        tx_down = findViewById(R.id.tx_down);
        tx_up = findViewById(R.id.tx_up);

        iv_delay = findViewById(R.id.iv_speed_delay);
        iv_down = findViewById(R.id.iv_speed_down);
        iv_up = findViewById(R.id.iv_speed_up);

        tv_speed_num = findViewById(R.id.tv_speed_num);
        tv_speed_desc = findViewById(R.id.tv_speed_desc);


        starSpeed();

        AnalyticsUtils.form2Ref("WiFiKey_wifi_measure_speed_ing_page", getIntent().getStringExtra("ref"));
    }

    /**
     * Holds the headline value plus unit, set by setSpeedView.
     */
    private String speedNum = "";

    private void starSpeed() {

        // Without a connection only a toast appears, and nothing schedules a retry.
        if (NetworkUtils.isConnected()) {
            if (!isSpeed) {
                startAnimation(iv_delay);
                startAnimation(iv_down);
                startAnimation(iv_up);
                tv_speed_desc.setText("正在测试网络延迟");
                // Waits 2000 ms after the animations start before the SpeedManager is built and
                // started.
                mHandle.postDelayed(() -> start(), 2000);
                AnalyticsUtils.log3("WiFiKey_tools_wifi_measure_speed_ing");
            } else {
                AnalyticsUtils.log3("WiFiKey_tools_wifi_measure_speed_complete");
                // The only place last_run_timestamp is written, just before the result screen
                // opens.
                putLastRunTimeStamp();
                Intent intent = new Intent(this, GeneralResultActivity.class);
                intent.putExtra("back_text", "WiFi测速");
                // Built from the views setSpeedView and the upload step filled in. If formatSpeed
                // returned {"12.5","MB/s"}, this gives "下载速度 12.5MB/s".
                String speedDesc1 = "下载速度 " + tv_speed_num.getText().toString();
                String speedDesc2 = "上传 " + tx_up.getText().toString() + "  |  延迟 " + tx_delay.getText().toString();
                // The same two texts go both into activity preferences and into the intent extras.
                getPreferences(MODE_PRIVATE).edit().putString("extra_description1", speedDesc1).apply();
                getPreferences(MODE_PRIVATE).edit().putString("extra_description2", speedDesc2).apply();
                intent.putExtra("extra_description1", speedDesc1);
                intent.putExtra("extra_description2", speedDesc2);
                intent.putExtra("com.dorrito.universalwifi.from", "main_list_speed");
                intent.putExtra("extra_from", SpeedActivity.class.getSimpleName());
                intent.putExtra("ref", "WiFiKey_wifi_measure_speed_ing_page");
                startActivity(intent);
                finish();
            }
        } else {
            ToastUitl.showShort("当前无网络连接，请检查网络连接后重试");
        }


    }

    private void start() {
        // Both listeners capture mHandle and check it for null before posting, so nothing is
        // posted after onDestroy.
        speedManager = new SpeedManager.Builder().setNetDelayListener(delay -> {

            stopAnimation(iv_delay);
            // The delay text is set directly in the listener; only the status-line change goes
            // through the handler.
            tx_delay.setText(delay);
            mRun = () -> tv_speed_desc.setText("正在测试下载速度");
            if (null != mHandle) {
                mHandle.post(mRun);
            }

        }).setSpeedListener(new SpeedListener() {
            @Override
            public void speeding(long time, long speed) {
                ConvertUtil.formatSpeed(time);
            }

            @Override
            public void finishSpeed(long down, long count) {
                // Formatted once and captured by both the download step and the upload step, which
                // passes it to setSpeedView.
                String[] downSpeed = ConvertUtil.formatSpeed(down);

                mRun = () -> {
                    stopAnimation(iv_down);
                    tx_down.setText(downSpeed[0] + downSpeed[1]);
                    tv_speed_desc.setText("正在测试上传速度");
                };
                if (null != mHandle) {
                    mHandle.post(mRun);
                }

                // Runs 3000 ms later. It formats the upload count, shows it, and calls
                // setSpeedView with the download figures.
                mRun = () -> {
                    String[] upSpeed = ConvertUtil.formatSpeed(count);

                    stopAnimation(iv_up);
                    tx_up.setText(upSpeed[0] + upSpeed[1]);
                    tv_speed_desc.setText("当前网络速度");
                    setSpeedView(down, downSpeed);
                };


                if (null != mHandle) {
                    // The upload step runs at 3000 ms, so it finishes and sets isSpeed before the
                    // starSpeed step at 4000 ms, which runs on the same handler.
                    mHandle.postDelayed(mRun, 3000);
                }
                mRun = () -> {
                    starSpeed();
                };


                // If setSpeedView rejected downSpeed, isSpeed is still false here and starSpeed runs the
                // test again.
                if (null != mHandle) {
                    mHandle.postDelayed(mRun, 4000);
                }
            }
        }).setTestHost(getString(R.string.speed_test_host))
                .setSpeedCount(100)
                .setSpeedTimeOut(2000).builder();
        // Starts the test configured above; results come back through the two listeners.
        speedManager.startSpeed();
    }

    private void setSpeedView(long down, String[] speed) {
        // Needs exactly two parts, value and unit; otherwise isSpeed stays false and the headline
        // is left unchanged.
        if (null == speed || 2 != speed.length) {
            return;
        }
        // With isSpeed true, the next starSpeed call opens the result screen instead of testing
        // again.
        isSpeed = true;
        speedNum = speed[0] + speed[1];
        tv_speed_num.setText(speed[0] + speed[1]);
    }

    /**
     * 开始旋转动画 start rotate animation
     */
    public void startAnimation(ImageView iv) {
        // Every call blanks all three result texts, so starting a test clears any earlier figures.
        tx_delay.setText("");
        tx_down.setText("");
        tx_up.setText("");
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
        iv.setVisibility(View.VISIBLE);
        if (anim != null) {
            iv.startAnimation(anim);
        } else {
            iv.setAnimation(anim);
            iv.startAnimation(anim);
        }
    }

    /**
     * 停止旋转动画 stop rotate animation
     */
    public void stopAnimation(ImageView iv) {
        // Clears the rotation and hides the icon; the result text then shows in its place.
        iv.clearAnimation();
        iv.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    public void onBackPressedSupport() {
        // While connected, back only shows a toast; with no connection the activity finishes.
        if (NetworkUtils.isConnected()) {
            ToastUitl.showShort("正在测速，请稍等");
        } else {
            finish();
        }
    }

    private long getLastRunTimeStamp() {
        // Returns 0 when no run has been recorded.
        return getPreferences(MODE_PRIVATE).getLong("last_run_timestamp", 0);
    }

    private void putLastRunTimeStamp() {
        // Records the current wall-clock time in milliseconds.
        getPreferences(MODE_PRIVATE).edit().putLong("last_run_timestamp", System.currentTimeMillis()).apply();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending steps; the null handler keeps a late speed result from posting more.
        mHandle.removeCallbacksAndMessages(null);
        mHandle = null;
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDialogError(String msg) {

    }
}
