/*
 * Checks the two ways to make a RewardAdRequest. The create factory sets new zeroed load and error
 * counters and a retry limit of 1, and keeps the given listeners, config and placement as the same
 * objects. The Builder copies its fields as they are, counters included.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.AdLoader;

import org.junit.Test;

public class RewardAdRequestTest {

    @Test
    public void createMakesARequestWithFreshCountersAndRetryLimitOne() {
        UnionRewardVideoAd.UnionRewardVideoAdListener reward = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        };
        UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreen = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
        };
        AdLoader config = new AdLoader();
        RewardAdRequest first = RewardAdRequest.create(true, reward, fullScreen, config, "placement-1");
        RewardAdRequest second = RewardAdRequest.create(false, reward, fullScreen, config, "placement-2");

        assertEquals(0, first.loadCount.get());
        assertEquals(0, first.errorCount.get());
        // Each create call gets its own counters, so two requests never share load counts.
        assertNotSame(first.loadCount, second.loadCount);
        assertEquals(1, first.retryLimit);
        assertSame(reward, first.rewardListener);
        assertSame(fullScreen, first.fullScreenListener);
        assertSame(config, first.adConfig);
        assertEquals("placement-1", first.placementId);
        assertTrue(first.preload);
        assertEquals("placement-2", second.placementId);
    }

    @Test
    public void buildCopiesTheBuilderAndSharesItsCounters() {
        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        // build makes no counters of its own: a builder whose counters were never set yields null
        // ones, unlike create.
        assertNull(builder.build().loadCount);
        builder.loadCount = new java.util.concurrent.atomic.AtomicInteger(3);
        builder.retryLimit = 4;
        RewardAdRequest request = builder.build();
        // The request holds the builder's AtomicInteger itself, so a count made through one is
        // seen through the other.
        assertSame(builder.loadCount, request.loadCount);
        assertEquals(4, request.retryLimit);
        assertNull(request.errorCount);
    }
}
