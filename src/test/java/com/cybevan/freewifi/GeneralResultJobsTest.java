/*
 * Opens GeneralResultActivity with the extras a speed-test screen sends, then checks its
 * descriptions, function list, VIP banner, content feed paging, a feed video, config handling and
 * back presses. Content arrives asynchronously, so tests poll with await, which advances the main
 * looper and also lets real time pass between checks. feedCount reads the feed adapter's count,
 * which holds one item ahead of the content: 1 + 4 after the first page of four, and 1 + 7 once
 * the second page adds three.
 */
package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.freewifi.activity.MemberActivity;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.dorrito.guide.GuideUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ks.tools.wifi.api.CpuVideoView;

/**
 * The general result page, opened the way SpeedActivity opens it; the feed comes from the
 * content SDK stand-in (stubs/data/ads/feed.json: pages of 4, 7 items).
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralResultJobsTest {

    /**
     * setup runs create, start and resume, and visible attaches the window so views are laid out
     * and clickable; the extras carry the back text and the two description lines the page shows.
     */
    private GeneralResultActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralResultActivity.class);
        intent.putExtra("back_text", "WiFi测速");
        intent.putExtra("extra_description1", "下载速度 12.5MB/s");
        intent.putExtra("extra_description2", "上传 2.1MB/s  |  延迟 23ms");
        intent.putExtra("com.dorrito.universalwifi.from", "main_list_speed");
        intent.putExtra("extra_from", "SpeedActivity");
        intent.putExtra("ref", "WiFiKey_wifi_measure_speed_ing_page");
        return Robolectric.buildActivity(GeneralResultActivity.class, intent).setup().visible().get();
    }

    /**
     * Polls up to 200 times, each round advancing the main looper 50 ms of fake time and sleeping
     * 10 ms of real time so background threads can post their results. It returns without failing
     * if the condition never holds, and the assertions that follow report it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static int feedCount(GeneralResultActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.native_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void showsDescriptionsFunctionListAndFirstFeedPage() throws Exception {
        GeneralResultActivity activity = open();
        // Waits until the function list exists and has items.
        await(() -> activity.findViewById(R.id.general_result_function_list) != null
                && ((RecyclerView) activity.findViewById(R.id.general_result_function_list)).getAdapter().getItemCount() > 0);
        assertEquals("下载速度 12.5MB/s", ((TextView) activity.findViewById(R.id.tv_general_result_desc)).getText().toString());
        assertEquals("上传 2.1MB/s  |  延迟 23ms", ((TextView) activity.findViewById(R.id.tv_general_result_desc2)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.general_result_function_list)).getAdapter().getItemCount());
        // One leading item plus the first feed page of four.
        assertEquals(1 + 4, feedCount(activity));

        // The way into the VIP page: the VIP banner
        View banner = activity.findViewById(R.id.general_result_vip_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(MemberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAPlayingFeedVideoPausesIt() throws Exception {
        GeneralResultActivity activity = open();
        await(() -> feedCount(activity) == 5);
        RecyclerView feed = activity.findViewById(R.id.native_recycler_view);
        // Scrolling brings the video row into the attached children so the loop below can find it.
        feed.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        // the feed's third item is a video: play image, then cover, over its VideoView
        CpuVideoView video = null;
        for (int i = 0; i < feed.getChildCount(); i++) {
            CpuVideoView row = feed.getChildAt(i).findViewById(R.id.cpu_video_view);
            // Only a visible video view counts; the last one found among the attached rows is
            // used.
            video = row != null && row.getVisibility() == View.VISIBLE ? row : video;
        }
        // Inside the video view the player is child 0 and the play image child 2.
        VideoView player = (VideoView) video.getChildAt(0);
        View play = video.getChildAt(2);
        // The first tap starts playback and the second pauses it.
        play.performClick();
        assertTrue(player.isPlaying());
        play.performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void loadMoreAppendsNextPageUntilNoMore() throws Exception {
        GeneralResultActivity activity = open();
        await(() -> feedCount(activity) == 5);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // autoLoadMore returns true when it starts a load.
        assertTrue(refresh.autoLoadMore());
        // The second page brings the feed to 8 items and the layout back to its idle state.
        await(() -> feedCount(activity) == 8 && refresh.getState() == RefreshState.None);
        assertEquals(1 + 7, feedCount(activity));
        assertTrue(refresh.autoLoadMore());
        // A third load is started but no items are left, so after five seconds the count is still
        // 1 + 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1 + 7, feedCount(activity));
    }

    /**
     * Writes the JSON to GuideUtil.CONFIG_FILE in the app's external files folder, where the next
     * page opened finds it.
     */
    private static void writeConfig(String json) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Files.write(new File(dir, GuideUtil.CONFIG_FILE).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aConfigWithoutTheResultWeightsStillOpensThePage() throws Exception {
        // With new_hand_time 0 and only the within-24-hours weights given, the page must still
        // build its fragment.
        writeConfig("{\"new_hand_time\": 0, \"result_page_config_within_24_hours\": [100]}");
        GeneralResultActivity activity = open();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.activity_general_result_frame));
    }

    @Test
    public void aNewUserWithoutTheNewUserWeightsStillOpensThePage() throws Exception {
        writeConfig("{\"new_hand_time\": 24, \"result_page_config_outside_24_hours\": [100]}");
        // Storing the current time as the new-user time makes the user new within 24 hours, while
        // the config gives only the outside-24-hours weights.
        com.library.common.cache.SPUtils.getInstance().put("new_hand_sp_time", System.currentTimeMillis());
        GeneralResultActivity activity = open();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.activity_general_result_frame));
    }

    @Test
    public void secondBackPressLeaves() {
        GeneralResultActivity activity = open();
        activity.onBackPressed();
        // The first back press leaves the page open.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
