/*
 * Checks a DrawVideoAdWrapper built around a KsDrawAd: it renders as soon as it is built, passes
 * the network's play callbacks to the app listener and sends the matching reports, and queues its
 * slot for preloading. In scene 1 it also keeps a reward countdown that runs only while the video
 * plays. The activity, the event log and helpers such as listen, show, idleFor and reports come
 * from DrawVideoTestBase.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.preload.AdPreloader;

import org.junit.Test;

import java.util.List;

public class KsDrawAdTest extends DrawVideoTestBase {

    @Test
    public void ksAdRendersOnTheCurrentActivityAndItsEventsReachTheApp() throws Exception {
        KsDrawAd networkAd = new KsDrawAd();
        AdInfo info = adInfo("ks");
        UnionAdSlot slot = new UnionAdSlot(1);
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd, info, 1, slot));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The render size is the screen width in dp, cut to an int, by the height in raw pixels: a
        // 1080-pixel width at density 3 gives "render 360x" followed by the pixel height.
        assertEquals(List.of("render " + (int) (metrics.widthPixels / metrics.density) + "x" + metrics.heightPixels), events.log);
        assertSame(activity, events.renderedView.getContext());

        View view = ad.getDrawView();
        show(view);
        view.performClick();
        KsDrawAd.AdInteractionListener sdk = networkAd.getAdInteractionListener();
        sdk.onVideoPlayStart();
        sdk.onVideoPlayPause();
        sdk.onVideoPlayResume();
        sdk.onVideoPlayEnd();
        sdk.onVideoPlayError();

        // Index 0 is the render entry, so the sublist starts at 1; onVideoPlayError passes no code
        // here, yet the app and the report both see 403:403.
        assertEquals(List.of("show 0", "click 0", "start", "pause", "continue", "complete", "error 403:403"), events.log.subList(1, 8));
        List<android.net.Uri> reports = reports(info.posId, "error");
        // Start and resume send no report, and one show sends both show and show_stat.
        assertEquals(List.of("show", "show_stat", "click", "video_pause", "video_complete", "error"), eventNames(reports));
        assertEquals("403:403", reports.get(5).getQueryParameter("message"));
        assertTrue(AdPreloader.getInstance().getRequests().contains(slot));
        ad.release();
    }

    @Test
    public void sceneOneCountsTheRewardDownFromStartHoldsOnPauseAndGoesOnAfterResume() {
        KsDrawAd rewardAd = new KsDrawAd();
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(rewardAd, adInfo("ks"), 1, new UnionAdSlot(1)));
        KsDrawAd.AdInteractionListener sdk = rewardAd.getAdInteractionListener();
        sdk.onVideoPlayStart();
        idleFor(2000);
        assertEquals(12000, ad.remainingMillis);
        sdk.onVideoPlayPause();
        idleFor(3000);
        // The 3000 ms spent paused leave the value unchanged, so the countdown stops on pause
        // instead of subtracting wall time.
        assertEquals(12000, ad.remainingMillis);
        sdk.onVideoPlayResume();
        idleFor(1000);
        assertEquals(10000, ad.remainingMillis);
        ad.release();

        // Outside scene 1 nothing counts down.
        KsDrawAd plainAd = new KsDrawAd();
        DrawVideoAdWrapper other = listen(new DrawVideoAdWrapper(plainAd, adInfo("ks"), 2, new UnionAdSlot(2)));
        plainAd.getAdInteractionListener().onVideoPlayStart();
        idleFor(2000);
        assertEquals(0, other.remainingMillis);
    }
}
