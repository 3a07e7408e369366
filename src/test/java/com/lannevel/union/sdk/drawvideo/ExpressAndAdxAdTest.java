/*
 * Tests the express and adx wrappers end to end: each network callback or tap must reach the app's
 * listeners unchanged and in order, the matching events must reach the report server, and the ad's
 * slot must end up among the preloader's requests. The adx test also checks that render starts
 * playback only after the main looper runs and that release clears the view.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.preload.AdPreloader;

import org.junit.Test;

import java.util.List;

public class ExpressAndAdxAdTest extends DrawVideoTestBase {

    @Test
    public void expressAdRendersAndItsShowClickAndFailureReachTheApp() throws Exception {
        View expressView = new FrameLayout(activity);
        TTNativeExpressAd networkAd = new TTNativeExpressAd(expressView, 1080, 1920, 4);
        AdInfo info = adInfo("tt");
        UnionAdSlot slot = new UnionAdSlot(0);
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd, info, slot));
        // An express ad's draw view is the network's own view, not an SDK layout.
        assertSame(expressView, ad.getDrawView());

        // listen already logged the render at the ad's 1080x1920; showing the view adds "show 4",
        // the 4 matching the network ad's last constructor argument.
        show(ad.getDrawView());
        // A tap on the view is passed on as "click 4".
        expressView.performClick();
        // Render failure and video callbacks come straight from the network's listeners and must
        // reach the app unchanged.
        networkAd.getExpressInteractionListener().onRenderFail(expressView, "no fill", 5);
        TTNativeExpressAd.ExpressVideoAdListener video = networkAd.getVideoAdListener();
        video.onVideoAdStartPlay();
        video.onVideoAdPaused();
        video.onVideoAdComplete();
        video.onVideoError(2, 9);

        assertEquals(List.of("render 1080x1920", "show 4", "click 4", "fail 5 no fill", "start", "pause", "complete", "error 2:9"), events.log);
        // One show sends show then show_stat; then come click, video_pause, video_complete and
        // error, so neither the render failure nor the video start sends anything under this
        // placement.
        assertEquals(List.of("show", "show_stat", "click", "video_pause", "video_complete", "error"), reportedEvents(info.posId, "error"));
        // The test expects the shown ad's slot among AdPreloader's requests.
        assertTrue(AdPreloader.getInstance().getRequests().contains(slot));
    }

    @Test
    public void adxAdRendersAtItsSizeItsEventsReachTheAppAndRenderPlaysItsVideo() throws Exception {
        LiquidDrawVideoAd networkAd = new LiquidDrawVideoAd("adx-7", "Adx title", "http://127.0.0.1:1/v.mp4", 12.5, 1080, 1920);
        AdInfo info = adInfo("adx");
        UnionAdSlot slot = new UnionAdSlot(0);
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd, info, slot));
        // The adx draw view is a VideoView, and the render callback already fired during listen
        // with that same view.
        VideoView view = (VideoView) ad.getDrawView();
        assertSame(events.renderedView, view);
        // The listener the wrapper gave the adx ad; calling it plays the network's part.
        LiquidDrawVideoAd.InteractionListener sdk = networkAd.getInteractionListener();
        sdk.onAdShow(view, 2);
        sdk.onAdClicked(view, 2);
        sdk.onRenderFail(view, "no fill", 5);
        // The render size is the adx ad's own 1080x1920, and each callback keeps its type 2.
        assertEquals(List.of("render 1080x1920", "show 2", "click 2", "fail 5 no fill"), events.log);
        assertEquals(List.of("show", "show_stat", "click"), reportedEvents(info.posId, "click"));
        assertTrue(AdPreloader.getInstance().getRequests().contains(slot));
        // Title, id and the 12.5 s duration come from the adx ad itself, not from the info's 15000
        // ms.
        assertEquals("Adx title", ad.getTitle());
        assertEquals("adx-7", ad.getId());
        assertEquals(12.5, ad.getVideoDuration(), 0);

        // Playback starts only once the main looper runs, so the video is not yet playing right
        // after render returns.
        ad.render();
        assertFalse(view.isPlaying());
        idle();
        assertTrue(view.isPlaying());

        // release clears the network ad's view, and the wrapper then has no draw view.
        ad.release();
        assertNull(networkAd.getView());
        assertNull(ad.getDrawView());
    }
}
