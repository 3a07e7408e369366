/*
 * Tests what DrawVideoAdWrapper reports about an ad and how long it lives: validity against
 * Robolectric's clock, cache time in whole seconds, values read from AdInfo with fallbacks when it
 * is null, and that destroy and release tear down the network ad and stop later callbacks from
 * reaching the app.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AdFactsAndLifecycleTest extends DrawVideoTestBase {

    /**
     * A fresh network ad for every wrapper, so no listener or destroyed state is shared between
     * wrappers.
     */
    private TTDrawFeedAd drawFeedAd() {
        return new TTDrawFeedAd(new FrameLayout(activity), "Title", "Desc", "Install", null, null, 3, null, 15.0);
    }

    /**
     * Moves Robolectric's system clock, which the validity and cache-time checks below read the
     * ad's age from.
     */
    private static void advance(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    }

    @Test
    public void adIsValidForTwentyMinutesOrItsOwnLifetimeAndCachesWholeSeconds() {
        DrawVideoAdWrapper ad = new DrawVideoAdWrapper(drawFeedAd(), adInfo("tt"), new UnionAdSlot(0));
        // An age of 125,900 ms gives "125": the part of a second is dropped, not rounded.
        advance(125_900);
        assertEquals("125", ad.getCacheTime());
        // Brings the age to 1,199,999 ms, one short of twenty minutes (1,200,000 ms), the last
        // moment the default lifetime still counts as valid.
        advance(1_199_999 - 125_900);
        assertTrue(ad.isValid());
        // At exactly 1,200,000 ms the ad is no longer valid, so the bound is exclusive.
        advance(1);
        assertFalse(ad.isValid());

        AdInfo shortLived = adInfo("tt");
        // A positive validDurationMillis replaces the twenty-minute default; this ad is built
        // after the clock moved, so its age starts from its own construction.
        shortLived.validDurationMillis = 5000;
        DrawVideoAdWrapper own = new DrawVideoAdWrapper(drawFeedAd(), shortLived, new UnionAdSlot(0));
        // 4,999 ms is still valid and 5,000 ms is not, the same exclusive bound.
        advance(4999);
        assertTrue(own.isValid());
        advance(1);
        assertFalse(own.isValid());
    }

    @Test
    public void factsComeFromAdInfoWithFallbacksWithoutIt() {
        // Title, wfSort and proType are set on the info alone, so seeing them back shows the
        // wrapper reads AdInfo; id and cpm "8.5" come from the adInfo helper.
        AdInfo info = adInfo("tt");
        info.title = "Info title";
        info.wfSort = "3";
        info.proType = 2;
        DrawVideoAdWrapper ad = new DrawVideoAdWrapper(drawFeedAd(), info, new UnionAdSlot(0));
        assertEquals("Info title", ad.getTitle());
        assertEquals(info.id, ad.getId());
        assertEquals("8.5", ad.getCpm());
        assertEquals("3", ad.getWfSort());
        assertEquals(2, ad.getProType());
        // The info's 15000 ms reads back as 15.0 seconds.
        assertEquals(15.0, ad.getVideoDuration(), 0);
        assertEquals("tt", ad.source());
        assertEquals("tt", ad.getSource());
        assertSame(info, ad.getAdInfo());

        // With no info every value falls back: empty strings, cpm "0", proType -1, duration 0 and
        // a null source().
        ad.setAdInfo(null);
        assertEquals("", ad.getTitle());
        assertEquals("", ad.getId());
        assertEquals("0", ad.getCpm());
        assertEquals("", ad.getWfSort());
        assertEquals(-1, ad.getProType());
        assertEquals(0, ad.getVideoDuration(), 0);
        assertNull(ad.source());
        // getSource still names the network without info, where source() gives null; the extra int
        // in this constructor is passed equal to the slot's scene throughout these tests.
        assertEquals("gdt", new DrawVideoAdWrapper(new NativeUnifiedADData("t", null, false, 1, null), null, 0, null).getSource());
    }

    @Test
    public void destroyReleaseAndASecondListener() {
        TTDrawFeedAd drawFeed = drawFeedAd();
        DrawVideoAdWrapper feedAd = listen(new DrawVideoAdWrapper(drawFeed, adInfo("tt"), new UnionAdSlot(0)));
        NativeUnifiedADData gdt = new NativeUnifiedADData("t", null, false, 1, null);
        DrawVideoAdWrapper gdtAd = new DrawVideoAdWrapper(gdt, adInfo("gdt"), 2, new UnionAdSlot(2));
        // destroy must reach the network objects of both kinds: the feed ad and the gdt data both
        // report isDestroyed.
        feedAd.destroy();
        gdtAd.destroy();
        assertTrue(drawFeed.isDestroyed());
        assertTrue(gdt.isDestroyed());

        // Only the first interaction listener is bound.
        Events second = new Events();
        feedAd.setInteractionListener(second);
        // The feed ad's render arrived once, as 0x0, when listen bound the first listener; binding
        // a second listener replays nothing.
        assertEquals(List.of("render 0x0"), events.log);
        assertEquals(new ArrayList<String>(), second.log);

        // An express ad reports its own 720x1280 as the render size as soon as it is listened to.
        TTNativeExpressAd express = new TTNativeExpressAd(new FrameLayout(activity), 720, 1280, 3);
        DrawVideoAdWrapper expressAd = listen(new DrawVideoAdWrapper(express, adInfo("tt"), new UnionAdSlot(0)));
        // After release the network ad is destroyed, and callbacks it still fires, a video start
        // and a click, add nothing to the app's log.
        expressAd.release();
        assertTrue(express.isDestroyed());
        express.getVideoAdListener().onVideoAdStartPlay();
        express.getExpressInteractionListener().onAdClicked(express.getExpressAdView(), 3);
        assertEquals(List.of("render 0x0", "render 720x1280"), events.log);
    }
}
