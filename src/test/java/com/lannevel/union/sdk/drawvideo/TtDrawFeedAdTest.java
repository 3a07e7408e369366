package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.download.DownloadRecorder;
import com.lannevel.union.sdk.preload.AdPreloader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class TtDrawFeedAdTest extends DrawVideoTestBase {
    /**
     * A fixed bitmap, so the head icon can be checked by identity against the ad logo.
     */
    private final Bitmap logo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    /**
     * Every test ad has the same title, description and 15.2 s duration, with a null icon and
     * cover; only the button text and interaction type vary.
     */
    private TTDrawFeedAd networkAd(String buttonText, int interactionType) {
        return new TTDrawFeedAd(new FrameLayout(activity), "Title", "Desc", buttonText, null, logo, interactionType, null, 15.2);
    }

    @Test
    public void sceneZeroBuildsTheGenericViewAndCloseSlidesTheCardBack() {
        String viewDetail = activity.getString(R.string.view_detail);
        TTDrawFeedAd networkAd = networkAd(viewDetail, 3);
        // This constructor has no separate scene argument, so the slot's number gives the scene.
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd, adInfo("tt"), new UnionAdSlot(0)));
        View view = ad.getDrawView();

        // Unlike the ks ad, the tt ad reports its render as 0x0.
        assertEquals(List.of("render 0x0"), events.log);
        assertSame(view, events.renderedView);
        assertEquals("Title", text(view, R.id.user_nick_name));
        assertEquals("Title", text(view, R.id.tv_app_name));
        assertEquals("Desc", text(view, R.id.tv_app_desc));
        Spanned desc = (Spanned) ((TextView) view.findViewById(R.id.tv_desc)).getText();
        // The description gets a trailing " ad" whose two letters, at 5 to 7 in "Desc ad", carry
        // one ImageSpan.
        assertEquals("Desc ad", desc.toString());
        assertEquals(1, desc.getSpans(5, 7, ImageSpan.class).length);
        // The button text equals the view_detail string, so " >" is appended; other texts stay as
        // given, as the next test shows.
        assertEquals(viewDetail + " >", text(view, R.id.btn_video_ad_action));
        assertEquals(viewDetail + " >", text(view, R.id.tv_video_ad_action));
        // The progress bar's max is the network duration in milliseconds: 15.2 s gives 15200.
        assertEquals(15200, ((ProgressBar) view.findViewById(R.id.pb_ad)).getMax());
        assertSame(logo, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.iv_head_icon)).getDrawable()).getBitmap());
        // The network's own ad view becomes the first child of video_layout.
        assertSame(networkAd.getAdView(), ((ViewGroup) view.findViewById(R.id.video_layout)).getChildAt(0));

        show(view);
        ad.render();
        // By 9000 ms the card has slid in to 0 and the detail has slid out to -1000.
        idleFor(9000);
        View card = view.findViewById(R.id.rl_ad_detail_card);
        View detail = view.findViewById(R.id.ll_ad_detail);
        assertEquals(0f, card.getTranslationX(), 0);
        assertEquals(-1000f, detail.getTranslationX(), 0);
        // Close reverses the slide: within 1000 ms the card goes back to -1000 and the detail to
        // 0.
        view.findViewById(R.id.iv_close).performClick();
        idleFor(1000);
        assertEquals(-1000f, card.getTranslationX(), 0);
        assertEquals(0f, detail.getTranslationX(), 0);
    }

    @Test
    public void buttonTextGetsTheArrowOnlyWhenItIsViewDetail() {
        View view = listen(new DrawVideoAdWrapper(networkAd("Install", 3), adInfo("tt"), new UnionAdSlot(0))).getDrawView();
        assertEquals("Install", text(view, R.id.btn_video_ad_action));
        assertEquals("Install", text(view, R.id.tv_video_ad_action));
    }

    @Test
    public void renderShowsTheButtonAtThreeSecondsSelectsItAtFiveThenSlidesTheCardIn() {
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd("Install", 3), adInfo("tt"), new UnionAdSlot(0)));
        View view = ad.getDrawView();
        View button = view.findViewById(R.id.btn_video_ad_action);
        View card = view.findViewById(R.id.rl_ad_detail_card);
        View detail = view.findViewById(R.id.ll_ad_detail);
        show(view);
        // Frames run only as the clock moves, so the animation can be followed step by step.
        ShadowChoreographer.setPaused(true);

        ad.render();
        // The button stays hidden until 3000 ms after render: it is gone at 2900 and visible at
        // 3100.
        idleFor(2900);
        assertEquals(View.GONE, button.getVisibility());
        idleFor(200);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isSelected());
        // At 5100 ms the button is selected.
        idleFor(2000);
        assertTrue(button.isSelected());
        idleFor(3000);
        // At 8100 ms the card is still gone; by 9600 it is visible, and by 11100 it has slid to 0.
        assertEquals(View.GONE, card.getVisibility());
        // The detail animation takes 8.3 s; then the card slides in.
        idleFor(1500);
        assertEquals(View.VISIBLE, card.getVisibility());
        idleFor(1500);
        assertEquals(0f, card.getTranslationX(), 0);

        // A second render starts over from the reset state.
        ad.render();
        // render first puts the button, card and detail back to their start values.
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(button.isSelected());
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(-1000f, card.getTranslationX(), 0);
        assertEquals(0f, detail.getTranslationX(), 0);
    }

    @Test
    public void sceneOneCountsTheRewardDownFromStartHoldsOnPauseAndGoesOnAfterResume() {
        TTDrawFeedAd networkAd = networkAd("Install", 3);
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd, adInfo("tt"), new UnionAdSlot(1)));
        View view = ad.getDrawView();
        // Scene 1 with interaction type 3 shows the title, the landing action text and the reward
        // description.
        assertEquals("Title", text(view, R.id.ad_title));
        assertEquals(activity.getString(R.string.feed_ad_action_landing), text(view, R.id.ad_action));
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));
        TextView time = view.findViewById(R.id.ad_video_time);
        assertEquals(View.VISIBLE, time.getVisibility());

        // The timer shows whole seconds with an s suffix and drops one each second of play.
        networkAd.getVideoAdListener().onVideoAdStartPlay(networkAd);
        idle();
        assertEquals("15s", time.getText().toString());
        idleFor(1000);
        assertEquals("14s", time.getText().toString());
        networkAd.getVideoAdListener().onVideoAdPaused(networkAd);
        // Paused time is not counted: 3000 ms paused leave 14s, and the values after resume follow
        // the ks test's countdown.
        idleFor(3000);
        assertEquals("14s", time.getText().toString());
        networkAd.getVideoAdListener().onVideoAdContinuePlay(networkAd);
        idleFor(1000);
        assertEquals("12s", time.getText().toString());
        ad.release();
    }

    @Test
    public void scenesTwoAndThreeUseTheTitleAndSceneThreeRevealsTheInfoBarLate() {
        TTDrawFeedAd downloadAd = networkAd("Install", 4);
        View sceneTwo = listen(new DrawVideoAdWrapper(downloadAd, adInfo("tt"), new UnionAdSlot(2))).getDrawView();
        // Scene 2 puts the title where scene 1 puts the reward text, hides the timer, shows the
        // info bar at once and, with type 4, the download action text.
        assertEquals("Title", text(sceneTwo, R.id.tv_ad_desc));
        assertEquals(View.GONE, sceneTwo.findViewById(R.id.ad_video_time).getVisibility());
        assertEquals(activity.getString(R.string.feed_ad_action_download), text(sceneTwo, R.id.ad_action));
        assertEquals(View.VISIBLE, sceneTwo.findViewById(R.id.adInfoContainer).getVisibility());

        AdInfo noDuration = adInfo("tt");
        // A zero videoDuration hides the timer even in scene 1, and type 3 leaves no download
        // listener registered.
        noDuration.videoDuration = 0;
        TTDrawFeedAd landingAd = networkAd("Install", 3);
        View sceneOne = listen(new DrawVideoAdWrapper(landingAd, noDuration, new UnionAdSlot(1))).getDrawView();
        assertEquals(View.GONE, sceneOne.findViewById(R.id.ad_video_time).getVisibility());
        assertNull(landingAd.getDownloadListener());

        View sceneThree = listen(new DrawVideoAdWrapper(networkAd("Install", 3), adInfo("tt"), new UnionAdSlot(3))).getDrawView();
        View infoBar = sceneThree.findViewById(R.id.adInfoContainer);
        assertEquals(View.GONE, infoBar.getVisibility());
        show(sceneThree);
        // Scene 3 shows the info bar between 3400 and 3600 ms after the view is shown.
        idleFor(3400);
        assertEquals(View.GONE, infoBar.getVisibility());
        idleFor(200);
        assertEquals(View.VISIBLE, infoBar.getVisibility());
    }

    @Test
    public void everyShowIsReportedTwiceAndPreloadsTheSlot() throws Exception {
        AdInfo info = adInfo("tt");
        UnionAdSlot slot = new UnionAdSlot(0);
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd("Install", 3), info, slot));
        show(ad.getDrawView());

        // One show gives one app callback but two reports, show and show_stat, and adds the slot
        // to the preloader's requests.
        assertEquals(List.of("render 0x0", "show 0"), events.log);
        assertEquals(List.of("show", "show_stat"), reportedEvents(info.posId, "show_stat"));
        assertTrue(AdPreloader.getInstance().getRequests().contains(slot));
    }

    @Test
    public void videoEventsReachTheAppAndPauseReportsTheTimePlayed() throws Exception {
        AdInfo info = adInfo("tt");
        TTDrawFeedAd networkAd = networkAd("Install", 3);
        listen(new DrawVideoAdWrapper(networkAd, info, new UnionAdSlot(2)));
        TTFeedAd.VideoAdListener video = networkAd.getVideoAdListener();
        video.onVideoLoad(networkAd);
        video.onVideoAdStartPlay(networkAd);
        // 2500 ms pass between start and pause, and the pause report sends that as played.
        idleFor(2500);
        video.onVideoAdPaused(networkAd);
        video.onVideoAdContinuePlay(networkAd);
        video.onProgressUpdate(3000, 15000);
        video.onVideoAdComplete(networkAd);
        video.onVideoError(3, 7);

        assertEquals(List.of("render 0x0", "load", "start", "pause", "continue", "progress 3000/15000", "complete", "error 3:7"), events.log);
        // Load, start, continue and progress send no report, so the pause report comes first, then
        // video_complete, then the error.
        List<android.net.Uri> reports = reports(info.posId, "error");
        assertEquals("2500", reports.get(0).getQueryParameter("played"));
        assertEquals("video_complete", reports.get(1).getQueryParameter("event"));
        // A video error is reported with code 60009, the message errorCode:extraCode and the
        // network as source.
        assertEquals("60009", reports.get(2).getQueryParameter("code"));
        assertEquals("3:7", reports.get(2).getQueryParameter("message"));
        assertEquals("tt", reports.get(2).getQueryParameter("source"));
    }

    @Test
    public void titleTapAsksBeforeDownloadingAndItsButtonsReachTheApp() {
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd("Install", 4), adInfo("tt"), new UnionAdSlot(1)));
        View title = ad.getDrawView().findViewById(R.id.layoutTitle);

        // A tap on the title logs the interaction type and opens a confirm dialog; its negative
        // button logs cancel and its positive button logs download.
        title.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        title.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("render 0x0", "title 4", "cancel", "title 4", "download"), events.log);

        // Once the activity is finishing, the tap still reaches the app but no dialog shows.
        activity.finish();
        title.performClick();
        // With the activity finishing, no new dialog is made, so the latest dialog is still the
        // one dismissed above.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("title 4", events.log.get(events.log.size() - 1));
    }

    @Test
    public void downloadProgressAndFinishAreReportedOnceAndTheAdIsRecorded() throws Exception {
        // Runs for scenes 0 and 1, since with type 4 the download listener is set in both.
        for (int scene : new int[] {0, 1}) {
            AdInfo info = adInfo("tt");
            TTDrawFeedAd networkAd = networkAd("Install", 4);
            listen(new DrawVideoAdWrapper(networkAd, info, new UnionAdSlot(scene)));
            TTAppDownloadListener download = networkAd.getDownloadListener();
            download.onDownloadActive(100, 10, "app.apk", "App");
            download.onDownloadActive(100, 50, "app.apk", "App");
            // Repeated progress and finish calls give one report each: the expected list holds
            // download_active and download_finish once, ahead of video_complete.
            download.onDownloadFinished(100, "app.apk", "App");
            download.onDownloadFinished(100, "app.apk", "App");
            networkAd.getVideoAdListener().onVideoAdComplete(networkAd);

            assertEquals(List.of("download_active", "download_finish", "video_complete"), reportedEvents(info.posId, "video_complete"));
            // DownloadRecorder stores the ad as JSON in its preferences, keyed by the download
            // URL, holding the ad's id.
            String saved = activity.getSharedPreferences(DownloadRecorder.PREFS_NAME, Context.MODE_PRIVATE).getString(info.downloadUrl, null);
            assertEquals(info.id, new JSONObject(saved).getString("id"));
        }
    }
}
