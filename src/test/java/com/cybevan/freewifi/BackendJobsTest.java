/*
 * Runs backend requests end to end through the main activity and the presenters against
 * BackendServer, which is started before each test. Answers are posted to the main looper, so each
 * test calls await, which idles that looper until a condition holds or a minute passes. The tests
 * read the outcome from stored settings, the latest shown dialog, or the recording VideoView.
 * startMain expects app() to have run first.
 */
package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

import com.cybevan.freewifi.bean.VideoPlayListBean;
import com.cybevan.freewifi.dialog.UpdataVersionDialog;
import com.cybevan.freewifi.main.MainActivity;
import com.cybevan.freewifi.presenter.contract.VideoPlayFragmentInterface;
import com.cybevan.freewifi.presenter.impl.RequestConfigPresenter;
import com.cybevan.freewifi.presenter.impl.VideoPlayFragmentPresenter;
import com.cybevan.freewifi.receiver.TsReceiver;
import com.cybevan.freewifi.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * The backend jobs through the real presenters, Retrofit client and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    @Before
    public void server() {
        // Every test needs the server up before any presenter or activity sends its first request.
        BackendServer.ensureStarted();
    }

    /**
     * Waits for an answer, running the main looper the presenters answer on. The limit is wall
     * time, and generous: on a loaded 2-core machine a first request can take many seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // System.currentTimeMillis keeps real time, so the 60,000 ms limit holds however the
        // looper's own clock moves.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends both the loop and the test.
                fail("no answer in time");
            }
            // Runs the tasks already posted to the main looper, which is where answers arrive. The
            // short sleep gives the request threads time between passes.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Starts the main screen with the phone-state permission and waits for its visitor login and VIP info. */
    static void startMain() throws InterruptedException {
        // The vid is cleared so a later non-empty value proves a fresh login. The expiry gets the
        // non-empty marker "pending" so the await below ends only once it has been rewritten to
        // empty.
        SPUtils.put("login_vid", "");
        SPUtils.put("ad_vip_expire_time", "pending");
        // setup drives the activity through create, start and resume, so its startup requests go
        // out here.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> SPUtils.getString("ad_vip_expire_time").isEmpty());
    }

    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the phone-state permission and sets a fixed ANDROID_ID of "test-device" before
        // startMain builds the activity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        return app;
    }

    @Test
    public void visitorLoginStoresTheGivenVid() throws Exception {
        app();
        startMain();
        // startMain cleared the vid, so any non-empty value here was stored by the login answer.
        assertFalse(SPUtils.getString("login_vid").isEmpty());
    }

    @Test
    public void updateDialogForNewerVersionOnly() throws Exception {
        Application app = app();
        startMain();
        // The cast throws a ClassCastException if the latest dialog is of another type.
        UpdataVersionDialog dialog = (UpdataVersionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_update_desc)).getText().length() > 0);

        // Sets the installed versionName to 2.0.0. The second startMain must then show no new
        // dialog, so the count of shown dialogs stays the same.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
        int shown = ShadowDialog.getShownDialogs().size();
        startMain();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void controlConfigReachesThePopupThrottle() throws Exception {
        new RequestConfigPresenter(new TsReceiver()).requestControlConfig();
        // Waits until the switch from the control config is stored as 1. The interval from the
        // same answer must then read 30.
        await(() -> SPUtils.getInt("wifi_change_dialog_switchs") == 1);
        assertEquals(30, SPUtils.getInt("wifi_change_dialog_time_num"));
    }

    /**
     * Records the presenter's result: the bean on success or the message on failure. await stops
     * on whichever is set first.
     */
    static class VideoView implements VideoPlayFragmentInterface {
        VideoPlayListBean bean;
        String error;

        @Override
        public void onGetVideoPlayList(VideoPlayListBean videoBean) {
            bean = videoBean;
        }

        @Override
        public void showError(String msg) {
            error = msg;
        }

        /**
         * Dialog errors are ignored, so a request that only reports one would run into the await
         * limit.
         */
        @Override
        public void onDialogError(String msg) {
        }
    }

    @Test
    public void videoListSendsPageAndTypeInTheirOwnFields() throws Exception {
        VideoView view = new VideoView();
        // category 3, page 2: swapped fields would ask for type 2's third page
        new VideoPlayFragmentPresenter(view).getVideoList(3, 2);
        await(() -> view.bean != null || view.error != null);
        // Gson turns the bean into a tree, so the list is read by its JSON field name, "list".
        JsonArray list = new Gson().toJsonTree(view.bean).getAsJsonObject().getAsJsonArray("list");
        assertFalse(list.isEmpty());
        for (JsonElement item : list) {
            assertEquals(3, item.getAsJsonObject().get("type").getAsInt());
        }
    }

    @Test
    public void serverErrorReachesShowError() throws Exception {
        VideoView view = new VideoView();
        // Id 9999 must produce a server error. Its message must reach showError unchanged, and no
        // bean may be delivered.
        new VideoPlayFragmentPresenter(view).getPushVideoList(9999);
        await(() -> view.bean != null || view.error != null);
        assertEquals("视频不存在", view.error);
        assertTrue(view.bean == null);
    }
}
