/*
 * Tests the gdt wrapper's layouts and behaviour: scene 0 shows an app-detail card, other scenes a
 * title and action bar; taps, errors and app status changes must update both action labels and
 * reach the app's listeners; an app ad's title tap asks through the SDK dialog first; and a video
 * ad drives a seconds countdown that stops and goes on with playback.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class GdtAdTest extends DrawVideoTestBase {

    /**
     * Builds network data with a fixed title and no icon, whether it is an app ad, its pattern
     * type, and an AppMiitInfo only when miitName is not null.
     */
    private static NativeUnifiedADData networkAd(boolean appAd, int patternType, String miitName) {
        return new NativeUnifiedADData("Gdt title", null, appAd, patternType,
                miitName == null ? null : new NativeUnifiedADData.AppMiitInfo(miitName));
    }

    @Test
    public void sceneZeroShowsTheDetailCardAndTheAdsEventsReachTheApp() throws Exception {
        NativeUnifiedADData networkAd = networkAd(true, 1, "Miit App");
        AdInfo info = adInfo("gdt");
        UnionAdSlot slot = new UnionAdSlot(0);
        // The int argument equals the slot's scene, 0 here, and selects the scene-0 layout checked
        // below.
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd, info, 0, slot));
        View view = ad.getDrawView();
        View card = view.findViewById(R.id.rl_ad_detail_card);
        // Scene 0 shows the detail card and hides the title and action container.
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.adInfoContainer).getVisibility());
        // The app name comes from the AppMiitInfo, the description from the ad's title, and an app
        // ad's action shows the download label.
        assertEquals("Miit App", text(view, R.id.tv_app_name));
        assertEquals("Gdt title", text(view, R.id.tv_app_desc));
        assertEquals(activity.getString(R.string.feed_ad_action_download), text(view, R.id.tv_video_ad_action));
        // A pattern type 1 ad gets no media listener; the pattern type 2 ad in the countdown test
        // does.
        assertNull(networkAd.getMediaListener());

        show(view);
        // A tap on the card's action is passed on as "click 0".
        view.findViewById(R.id.tv_video_ad_action).performClick();
        // A network error reaches the app as a render failure with the error's code and message.
        networkAd.getNativeAdEventListener().onADError(new AdError(5004, "no fill"));
        // The close button hides the card without any listener callback.
        view.findViewById(R.id.iv_close).performClick();

        assertEquals(View.GONE, card.getVisibility());
        assertEquals(List.of("render 0x0", "show 0", "click 0", "fail 5004 no fill"), events.log);
        // One show sends show and show_stat, then the tap sends click.
        assertEquals(List.of("show", "show_stat", "click"), reportedEvents(info.posId, "click"));
        assertTrue(AdPreloader.getInstance().getRequests().contains(slot));
    }

    @Test
    public void sceneZeroFallsBackToTheAdInfoAppNameWithoutAMiitName() {
        // Both a missing AppMiitInfo and an empty name fall back to AdInfo.appName, "Info App"
        // from the helper.
        for (String miitName : new String[] {null, ""}) {
            View view = listen(new DrawVideoAdWrapper(networkAd(true, 1, miitName), adInfo("gdt"), 0, new UnionAdSlot(0))).getDrawView();
            assertEquals("Info App", text(view, R.id.tv_app_name));
        }
    }

    @Test
    public void otherScenesShowTheTitleAndActionAndKeepTheIconForTheDialog() {
        // A non-app ad with an icon URL and no AppMiitInfo, shown in scene 2.
        NativeUnifiedADData networkAd = new NativeUnifiedADData("Gdt title", "http://127.0.0.1:1/icon.png", false, 1, null);
        AdInfo info = adInfo("gdt");
        View view = listen(new DrawVideoAdWrapper(networkAd, info, 2, new UnionAdSlot(2))).getDrawView();
        // Outside scene 0 the title fills both the title and description views, the action shows
        // the landing label, and the video time label is hidden.
        assertEquals("Gdt title", text(view, R.id.ad_title));
        assertEquals("Gdt title", text(view, R.id.tv_ad_desc));
        assertEquals(activity.getString(R.string.feed_ad_action_landing), text(view, R.id.ad_action));
        assertEquals(View.GONE, view.findViewById(R.id.ad_video_time).getVisibility());
        // The wrapper copies the network's icon URL into the AdInfo.
        assertEquals("http://127.0.0.1:1/icon.png", info.iconUrl);

        // A non-app ad's title is a plain creative view: a tap goes to the network, no dialog.
        view.findViewById(R.id.layoutTitle).performClick();
        view.findViewById(R.id.layoutAction).performClick();
        // Each tap logs "click 0", and no title callback fires for a non-app ad.
        assertEquals(List.of("render 0x0", "click 0", "click 0"), events.log);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void statusChangesSetBothActionLabels() {
        String download = activity.getString(R.string.feed_ad_action_download);
        String open = activity.getString(R.string.draw_ad_action_open);
        String landing = activity.getString(R.string.feed_ad_action_landing);
        // Each row pairs a status with the label both action views must show; status 4 builds its
        // label from the progress 35 given to setAppStatus, and statuses 0 and 32 both give the
        // download label.
        Object[][] cases = {{0, download}, {32, download}, {1, open}, {4, "下载35%"}, {8, "安装"}, {16, "下载失败，重新下载"}, {64, landing}};
        for (Object[] c : cases) {
            NativeUnifiedADData networkAd = networkAd(true, 1, "Miit App");
            // A fresh ad for every row, so no earlier status carries into the next.
            View view = listen(new DrawVideoAdWrapper(networkAd, adInfo("gdt"), 0, new UnionAdSlot(0))).getDrawView();
            networkAd.setAppStatus((Integer) c[0], 35);
            // Both labels change even in scene 0, where the container holding ad_action is hidden.
            assertEquals(c[1], text(view, R.id.ad_action));
            assertEquals(c[1], text(view, R.id.tv_video_ad_action));
        }
        // A non-app ad keeps the landing label whatever its status.
        NativeUnifiedADData webAd = networkAd(false, 1, null);
        View view = listen(new DrawVideoAdWrapper(webAd, adInfo("gdt"), 2, new UnionAdSlot(2))).getDrawView();
        // Status 1 gives an app ad the open label, yet this non-app ad must keep the landing one.
        webAd.setAppStatus(1, 0);
        assertEquals(landing, text(view, R.id.ad_action));
    }

    @Test
    public void appAdTitleTapAsksBeforeDownloading() {
        // Scene 1 app ad: a title tap opens the confirmation dialog on the current activity
        // instead of clicking straight through.
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd(true, 1, null), adInfo("gdt"), 1, new UnionAdSlot(1)));
        ad.getDrawView().findViewById(R.id.layoutTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After the positive button the log holds, in order, the title tap with 1, the network
        // click and the download choice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The download goes to the network through the bound action view.
        assertEquals(List.of("render 0x0", "title 1", "click 0", "download"), events.log);
    }

    @Test
    public void videoAdRunsTheSceneOneCountdownThroughPauseAndResume() throws Exception {
        // Pattern type 2 without an app: scene 1 shows the reward description and binds a media
        // listener.
        NativeUnifiedADData networkAd = networkAd(false, 2, null);
        AdInfo info = adInfo("gdt");
        DrawVideoAdWrapper ad = listen(new DrawVideoAdWrapper(networkAd, info, 1, new UnionAdSlot(1)));
        View view = ad.getDrawView();
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));
        NativeADMediaListener video = networkAd.getMediaListener();

        // A 15000 ms video starts its countdown at 15 s; 2000 ms of play leave 13000 ms, shown as
        // "13s".
        video.onVideoLoaded(15000);
        video.onVideoStart();
        idleFor(2000);
        assertEquals("13s", text(view, R.id.ad_video_time));
        // While paused the label stays at "13s" however far the clock moves.
        video.onVideoPause();
        idleFor(3000);
        assertEquals("13s", text(view, R.id.ad_video_time));
        // resume logs "continue", and the label reads "12s" once the main looper has run.
        ad.resume();
        idle();
        assertEquals("12s", text(view, R.id.ad_video_time));
        // Completion sets the label to "0s".
        video.onVideoCompleted();
        assertEquals("0s", text(view, R.id.ad_video_time));
        // The error code fills both logged codes, "error 7:7", while its report message joins code
        // and text as "7:decode".
        video.onVideoError(new AdError(7, "decode"));
        ad.release();

        assertEquals(List.of("render 0x0", "load", "start", "pause", "continue", "complete", "error 7:7"), events.log);
        List<android.net.Uri> reports = reports(info.posId, "error");
        assertEquals("video_pause", reports.get(0).getQueryParameter("event"));
        // The pause report carries the 2000 ms played before the pause.
        assertEquals("2000", reports.get(0).getQueryParameter("played"));
        // The third report for this placement is the error one.
        assertEquals("7:decode", reports.get(2).getQueryParameter("message"));
    }
}
