/*
 * Shows how an app uses the SDK. The activity initialises it, wraps a tt draw-feed ad and its
 * AdInfo in a DrawVideoAdWrapper, prints every app callback, adds the wrapper's view to its
 * content and renders it. The test starts a ReportServer at the app's report URL and builds the
 * activity through setup, so its view reaches a window. It then fires the network's start callback
 * and reads the two reports the show sends.
 */
package com.lannevel.union.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdWrapper;
import com.lannevel.union.sdk.report.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app's activity that shows one draw-video ad, run under Robolectric: mvn -q test -Dtest=DrawVideoExample
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoExample {

    /**
     * Public and static, so Robolectric can create it without an outer instance.
     */
    public static class AppActivity extends Activity {
        /**
         * Kept in a field so the test can reach the video listener the wrapper registered on it.
         */
        TTDrawFeedAd networkAd;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AdUnionTool.init(this);
            FrameLayout content = new FrameLayout(this);
            setContentView(content);

            // What a network's loader hands the SDK: here, the tt stand-in's draw-feed ad.
            networkAd = new TTDrawFeedAd(new FrameLayout(this), "Example game", "A short example ad",
                    "Install", new TTImage(null), null, 4, new TTImage(null), 15.0);
            // The tests read reports by posId, error reports carry source, and videoDuration is in
            // milliseconds: 15000 here, matching the network ad's 15.0 seconds.
            AdInfo adInfo = new AdInfo();
            adInfo.id = "example-1";
            adInfo.posId = "draw-pos";
            adInfo.source = "tt";
            adInfo.cpm = "12.5";
            adInfo.videoDuration = 15000;
            // With no scene argument, the slot's 0 selects the generic scene-0 layout that
            // TtDrawFeedAdTest checks.
            DrawVideoAdWrapper ad = new DrawVideoAdWrapper(networkAd, adInfo, new UnionAdSlot(0));

            ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                // For a tt ad both sizes are 0, as TtDrawFeedAdTest expects.
                public void onRenderSuccess(View view, float width, float height) {
                    System.out.println("app: render success " + width + " x " + height);
                }

                public void onRenderFail(View view, String msg, int code) {
                    System.out.println("app: render fail " + code + " " + msg);
                }

                public void onAdShow(View view, int type) {
                    System.out.println("app: ad shown");
                }

                public void onAdClick(View view, int type) {
                    System.out.println("app: ad clicked");
                }
            });
            ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
                public void onVideoLoad() {
                    System.out.println("app: video loaded");
                }

                public void onVideoError(int errorCode, int extraCode) {
                    System.out.println("app: video error " + errorCode + ":" + extraCode);
                }

                public void onVideoAdStartPlay() {
                    System.out.println("app: video started");
                }

                public void onVideoAdPaused() {
                    System.out.println("app: video paused");
                }

                public void onVideoAdContinuePlay() {
                    System.out.println("app: video resumed");
                }

                public void onProgressUpdate(long current, long duration) {
                }

                public void onVideoAdComplete() {
                    System.out.println("app: video complete");
                }
            });
            // The view is added before render, and setup then attaches the content to a window,
            // which lets the network ad report its show once.
            content.addView(ad.getDrawView());
            ad.render();
        }
    }

    @Test
    public void showOneAd() throws Exception {
        // Started before the activity is built, so no report the ad sends is missed.
        ReportServer server = ReportServer.start(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.union_report_url));
        // setup runs create, start and resume, so onCreate builds the ad and its view reaches a
        // window.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The network's player starts the video.
        activity.networkAd.getVideoAdListener().onVideoAdStartPlay(activity.networkAd);
        // The show's two reports reach the report server, which prints them.
        server.next(5000);
        server.next(5000);
    }
}
