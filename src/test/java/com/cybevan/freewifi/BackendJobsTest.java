package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cybevan.freewifi.bean.VideoPlayListBean;
import com.cybevan.freewifi.presenter.contract.VideoPlayFragmentInterface;
import com.cybevan.freewifi.presenter.impl.VideoPlayFragmentPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * The backend jobs through the real presenters, Retrofit client and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    @BeforeClass
    public static void server() {
        BackendServer.ensureStarted();
    }

    /** Waits for an answer, running the main looper the presenters answer on. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the backend");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static class VideoView implements VideoPlayFragmentInterface {
        VideoPlayListBean bean;
        String error;

        @Override
        public void OnGetVideoPlayList(VideoPlayListBean videoBean) {
            bean = videoBean;
        }

        @Override
        public void showError(String msg) {
            error = msg;
        }

        @Override
        public void onDialogError(String msg) {
        }
    }

    @Test
    public void videoListSendsPageAndTypeInTheirOwnFields() throws Exception {
        VideoView view = new VideoView();
        // category 3, page 2 (five a page): type 3 holds ids 3, 6, ... 18, so page 2 is only 18
        new VideoPlayFragmentPresenter(view).getVideoList(3, 2);
        await(() -> view.bean != null || view.error != null);
        assertEquals(6, view.bean.getCount());
        List<Integer> ids = new ArrayList<>();
        for (VideoPlayListBean.ListBean item : view.bean.getList()) {
            assertEquals(3, item.getType());
            ids.add(item.getId());
        }
        assertEquals(List.of(18), ids);
    }

    @Test
    public void serverErrorReachesShowError() throws Exception {
        VideoView view = new VideoView();
        new VideoPlayFragmentPresenter(view).getPushVideoList(9999);
        await(() -> view.bean != null || view.error != null);
        assertEquals("视频不存在", view.error);
        assertTrue(view.bean == null);
    }
}
