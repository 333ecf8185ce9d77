/*
 * Checks two app rules under Robolectric: whether the ad-free member state is on, judged from a
 * stored expiry time, and which guide type GuideUtil picks before and after one guide display is
 * recorded.
 */
package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybevan.freewifi.util.AppConfigUtil;
import com.cybevan.freewifi.util.SPUtils;
import com.dorrito.guide.GuideUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shared rules other jobs rest on: the ad-free membership gate and the outside guide choice.
 */
@RunWith(RobolectricTestRunner.class)
public class AdVipAndGuideJobsTest {

    @Test
    public void adVipStateFollowsStoredExpiry() {
        assertFalse(AppConfigUtil.isInAdVipState());
        // The expiry is stored as text of epoch milliseconds. One minute in the past (now minus
        // 60,000) must still read as off. Only a time after now, as in the next step, turns the
        // state on.
        SPUtils.put("ad_vip_expire_time", (System.currentTimeMillis() - 60_000) + "");
        assertFalse(AppConfigUtil.isInAdVipState());
        SPUtils.put("ad_vip_expire_time", (System.currentTimeMillis() + 60_000) + "");
        assertTrue(AppConfigUtil.isInAdVipState());
    }

    @Test
    public void guideShownIsSkippedUntilItsIntervalPasses() {
        GuideUtil guide = GuideUtil.getInstance(App.getContext());
        // Type 3 is picked first. After one display is recorded under the ram_guide keys and
        // cleanMap runs, the next pick must move on to type 4.
        assertEquals(3, guide.showGuideType());
        guide.guideUpData("ram_guide_imp", "ram_guide_imp_num");
        guide.cleanMap();
        assertEquals(4, guide.showGuideType());
    }
}
