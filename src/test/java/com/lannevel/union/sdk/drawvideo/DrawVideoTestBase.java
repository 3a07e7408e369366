/*
 * Shared setup for the draw-video tests: before each test it starts the SDK on Robolectric's
 * application, starts a ReportServer on the configured report URL and builds a resumed activity.
 * Helpers make AdInfo records with unique ids, bind the Events recorder as all three listeners,
 * drive the main looper, and read back the bodies AdEventReporter posted, filtered by placement.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.report.ReportServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An app as the README's example is one: the SDK started, an activity in front, the app's
 * listeners recording what reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DrawVideoTestBase {
    /**
     * Static, so ids, placement ids and download URLs stay distinct across every test in the run;
     * reports left over from an earlier test carry another posId and reports skips them.
     */
    private static int adCount;
    protected Activity activity;
    protected final Events events = new Events();
    private ReportServer server;

    @Before
    public void startSdk() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // init runs before the activity is built, so the lifecycle callbacks are registered in
        // time to record it.
        AdUnionTool.init(application);
        // The server takes the same union_report_url string that AdEventReporter posts to.
        server = ReportServer.start(application.getString(R.string.union_report_url));
        // setup takes the activity through create, start and resume, which makes it the current
        // activity for dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static AdInfo adInfo(String source) {
        AdInfo info = new AdInfo();
        // Incremented first, so the first record is ad-1 on pos-1.
        adCount++;
        info.id = "ad-" + adCount;
        info.posId = "pos-" + adCount;
        info.source = source;
        info.appName = "Info App";
        info.downloadUrl = "http://127.0.0.1:1/app-" + adCount + ".apk";
        // Fixed values, so tests can expect getCpm "8.5" and a duration of 15.0 seconds when the
        // wrapper reads the info.
        info.cpm = "8.5";
        info.videoDuration = 15000;
        return info;
    }

    /**
     * Binds one Events object as interaction, video and item-click listener and returns the same
     * wrapper, so a constructor call can be wrapped inline.
     */
    protected DrawVideoAdWrapper listen(DrawVideoAdWrapper ad) {
        ad.setInteractionListener(events);
        ad.setVideoListener(events);
        ad.setCustomItemClickListener(events);
        return ad;
    }

    // Puts the ad's view on the screen.
    protected void show(View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // Idling runs what adding the view posted to the main looper before the test checks
        // anything.
        idle();
    }

    protected static void idle() {
        // Runs everything already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Moves the clock a frame at a time, so animations advance as on a device.
    protected static void idleFor(long millis) {
        // Steps of at most 16 ms: 2000 ms is 125 steps, 3000 ms is 187 steps of 16 and one of 8.
        for (long step; millis > 0; millis -= step) {
            step = Math.min(millis, 16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // The reports that reach the server for one placement, in order, up to the first lastEvent.
    protected List<Uri> reports(String posId, String lastEvent) throws InterruptedException {
        List<Uri> found = new ArrayList<>();
        while (true) {
            // A null body fails the test with a message naming the missing event and placement.
            String body = server.next(10000);
            assertNotNull("no " + lastEvent + " report for " + posId, body);
            // The "?" prefix makes Uri read the form-encoded body as a query, so getQueryParameter
            // decodes each field.
            Uri report = Uri.parse("?" + body);
            // Bodies for other placements are consumed and dropped, so reports from other ads
            // never end the search.
            if (posId.equals(report.getQueryParameter("posId"))) {
                found.add(report);
                // The returned list ends with that matching report.
                if (lastEvent.equals(report.getQueryParameter("event"))) {
                    return found;
                }
            }
        }
    }

    protected List<String> reportedEvents(String posId, String lastEvent) throws InterruptedException {
        return eventNames(reports(posId, lastEvent));
    }

    /**
     * Keeps the reports' order, so tests can compare an exact event sequence.
     */
    protected static List<String> eventNames(List<Uri> reports) {
        List<String> names = new ArrayList<>();
        for (Uri report : reports) {
            names.add(report.getQueryParameter("event"));
        }
        return names;
    }

    /**
     * Records every callback as one short string in arrival order; tests compare the whole log
     * with List.of, so an extra, missing or reordered callback fails them.
     */
    protected static class Events implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener {
        final List<String> log = new ArrayList<>();
        /**
         * The view passed with the latest render success, for tests that check which view was
         * rendered.
         */
        View renderedView;

        public void onRenderSuccess(View view, float width, float height) {
            renderedView = view;
            // Sizes are cut to whole numbers: 1080.0 by 1920.0 logs as "render 1080x1920".
            log.add("render " + (int) width + "x" + (int) height);
        }

        public void onRenderFail(View view, String msg, int code) {
            log.add("fail " + code + " " + msg);
        }

        public void onAdShow(View view, int type) {
            log.add("show " + type);
        }

        public void onAdClick(View view, int type) {
            log.add("click " + type);
        }

        public void onVideoLoad() {
            log.add("load");
        }

        public void onVideoError(int errorCode, int extraCode) {
            // Both codes share one entry, e.g. "error 2:9".
            log.add("error " + errorCode + ":" + extraCode);
        }

        public void onVideoAdStartPlay() {
            log.add("start");
        }

        public void onVideoAdPaused() {
            log.add("pause");
        }

        public void onVideoAdContinuePlay() {
            log.add("continue");
        }

        public void onProgressUpdate(long current, long duration) {
            log.add("progress " + current + "/" + duration);
        }

        public void onVideoAdComplete() {
            log.add("complete");
        }

        public void onCancel() {
            log.add("cancel");
        }

        public void onDownload() {
            log.add("download");
        }

        public void onTitleClick(int type) {
            log.add("title " + type);
        }
    }
}
