/*
 * Exercises the three VIP page layouts against a local backend server. Each test first stores a
 * visitor id, because a page without one closes at once. Tests poll with BackendJobsTest.await
 * until prices load. They then check plan rendering, short plan lists, the payment paths when the
 * payment app is missing or reports success, the offline reload panel and the retention dialog on
 * back.
 */
package com.cybevan.freewifi;

import static com.cybevan.freewifi.BackendJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cybevan.freewifi.activity.MemberActivity;
import com.cybevan.freewifi.activity.MemberActivity2;
import com.cybevan.freewifi.activity.MemberActivity3;
import com.cybevan.freewifi.bean.MemberBean;
import com.cybevan.freewifi.dialog.AdVipDetainDialog;
import com.cybevan.freewifi.dialog.AdVipPaySuccessfulDialog;
import com.cybevan.freewifi.event.WxPayEvent;
import com.cybevan.freewifi.presenter.contract.MemberInterface;
import com.cybevan.freewifi.util.AppConfigUtil;
import com.cybevan.freewifi.util.SPUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/**
 * The VIP page against the backend stand-in, whose billing never answers paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    @Before
    public void setUp() {
        // Called before each test, so the server is up whichever test runs first.
        BackendServer.ensureStarted();
        // A non-empty visitor id lets the pages load their plans; the visitor-id test overrides it
        // with an empty one.
        SPUtils.put("login_vid", "7");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachLayoutShowsThePlansWithTheDefaultSelected() throws Exception {
        // The same plan data must render the same way in all three layouts.
        for (Class<? extends Activity> page : new Class[]{MemberActivity.class, MemberActivity2.class, MemberActivity3.class}) {
            Activity activity = Robolectric.buildActivity(page).setup().get();
            // The third price filling in shows the plan list has loaded.
            await(() -> text(activity, R.id.tv_three_price).length() > 0);
            assertEquals("1个月", text(activity, R.id.tv_one_month));
            assertEquals("30", text(activity, R.id.tv_two_price));
            TextView original = activity.findViewById(R.id.tv_two_original_price);
            assertEquals("54", original.getText().toString());
            // The original price is drawn with the strike-through paint flag.
            assertTrue((original.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            // the plan marked is_mr is selected, the plan marked is_th wears the badge
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_two).getVisibility());
            // The selected plan's background differs by layout: MemberActivity3 uses its own
            // selected shape.
            assertEquals(shadowOf(activity.findViewById(R.id.ll_two).getBackground()).getCreatedFromResId(),
                    page == MemberActivity3.class ? R.drawable.shape_member_select3 : R.drawable.shape_member_select);
        }
    }

    @Test
    public void aPlanListOfFewerThanThreeLeavesEachLayoutAsItWas() throws Exception {
        for (Class<? extends Activity> page : new Class[]{MemberActivity.class, MemberActivity2.class, MemberActivity3.class}) {
            Activity activity = Robolectric.buildActivity(page).setup().get();
            await(() -> text(activity, R.id.tv_three_price).length() > 0);
            // A one-plan answer and an empty answer are both passed straight to getMemberInfo;
            // neither may crash the page or replace the three plans already shown.
            for (String answer : new String[]{"{\"cateList\":[{\"id\":1,\"times\":\"1个月\",\"price\":\"12\"}]}", "{}"}) {
                ((MemberInterface) activity).getMemberInfo(new Gson().fromJson(answer, MemberBean.class));
            }
            // The second plan still shows its price from the first load.
            assertEquals("30", text(activity, R.id.tv_two_price));
        }
    }

    @Test
    public void buyingWithoutWeChatSaysSoAndNothingIsPaid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // The open button becomes enabled once the plans have loaded.
        await(() -> activity.findViewById(R.id.tv_open).isEnabled());
        activity.findViewById(R.id.tv_open).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // No VIP state was stored.
        assertFalse(AppConfigUtil.isInAdVipState());
    }

    @Test
    public void aPaidAnswerFromWeChatIsCheckedWithTheServerWhichSaysUnpaid() throws Exception {
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.tv_open).isEnabled());
        // Posts a pay result with code 0, as the payment app sends after paying; the page then
        // asks the server, which answers unpaid.
        EventBus.getDefault().post(new WxPayEvent(0));
        // The real-time sleep gives the server round trip, on its own thread, time to finish
        // before the main looper is drained.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof AdVipPaySuccessfulDialog);
        assertFalse(AppConfigUtil.isInAdVipState());
        // The button is back to its unpaid label.
        assertEquals("立即开通", text(activity, R.id.tv_open));
    }

    @Test
    public void withoutVisitorIdThePageSaysSoAndCloses() {
        // An empty visitor id stops the page as soon as it opens.
        SPUtils.put("login_vid", "");
        MemberActivity2 activity = Robolectric.buildActivity(MemberActivity2.class).setup().get();
        assertTrue(ShadowToast.showedToast("无法获取VID，请尝试重启应用"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheReloadPanelAndReloadRecovers() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline; the previous info is kept so it can
        // be restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        MemberActivity3 activity = Robolectric.buildActivity(MemberActivity3.class).setup().get();
        // Offline, the reload panel rl_vip is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_vip).getVisibility());
        activity.findViewById(R.id.tv_reload).performClick();
        // Reloading while still offline keeps the panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_vip).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.tv_reload).performClick();
        // Once online, a reload replaces the panel with the plan content cl_vip.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_vip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_vip).getVisibility());
        await(() -> text(activity, R.id.tv_one_price).length() > 0);
    }

    @Test
    public void backOnAnUnpaidUserOpensTheRetentionDialog() {
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // No dialog is shown before back is pressed.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdVipDetainDialog);
        // The dialog takes the back press, and the page stays open.
        assertFalse(activity.isFinishing());
    }
}
