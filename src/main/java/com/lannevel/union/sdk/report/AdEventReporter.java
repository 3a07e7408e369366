/*
 * Each public method names an event and hands it, with the ad's id, posId, source and cpm and any
 * extra name-value pairs, to report; report builds a form-encoded body with Uri.Builder, and send
 * posts it to the URL in the union_report_url string resource. reportError builds its own body, so
 * it needs no AdInfo.
 */
package com.lannevel.union.sdk.report;

import android.content.Context;
import android.net.Uri;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.drawvideo.AdInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the ads' events to the SDK's report server, one POST an event, off the main thread. A
 * failed send is dropped: it never reaches the app.
 */
public final class AdEventReporter {
    /**
     * One worker thread runs every post, so reports leave one at a time in the order they were
     * made.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo);
    }

    public static void reportShowStat(AdInfo adInfo) {
        report("show_stat", adInfo);
    }

    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo);
    }

    public static void reportVideoPause(AdInfo adInfo, long playedMillis) {
        // Extra pairs ride after the common fields, e.g. 2000 ms gives played=2000.
        report("video_pause", adInfo, "played", String.valueOf(playedMillis));
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo);
    }

    public static void reportDownloadActive(AdInfo adInfo) {
        report("download_active", adInfo);
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("download_finish", adInfo);
    }

    /**
     * Carries the error's code and message in place of the ad's id and cpm.
     */
    public static void reportError(String posId, String source, int code, String message) {
        send(new Uri.Builder().appendQueryParameter("event", "error")
                .appendQueryParameter("posId", posId)
                .appendQueryParameter("source", source)
                .appendQueryParameter("code", String.valueOf(code))
                .appendQueryParameter("message", message));
    }

    private static void report(String event, AdInfo adInfo, String... extra) {
        // No AdInfo means nothing is sent at all.
        if (adInfo == null) {
            return;
        }
        Uri.Builder body = new Uri.Builder().appendQueryParameter("event", event)
                .appendQueryParameter("id", adInfo.id)
                .appendQueryParameter("posId", adInfo.posId)
                .appendQueryParameter("source", adInfo.source)
                .appendQueryParameter("cpm", adInfo.cpm);
        // Extras are read as name-value pairs; an odd last element is ignored, e.g. three extras
        // stop after i=0 because 2+1 is not below 3.
        for (int i = 0; i + 1 < extra.length; i += 2) {
            body.appendQueryParameter(extra[i], extra[i + 1]);
        }
        send(body);
    }

    private static void send(Uri.Builder body) {
        // Only query parameters were added, so the encoded query is exactly the form body, e.g.
        // event=show&id=...; it is built on the caller's thread.
        final String query = body.build().getEncodedQuery();
        // Read on the caller's thread before queuing, so the worker never touches AdUnionTool.
        final Context context = AdUnionTool.getAdTool().getContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(context.getString(R.string.union_report_url));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Five-second limits keep one stalled server from holding up every later
                    // report on the single thread.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(query.getBytes("UTF-8"));
                    }
                    // Reading the status makes the connection finish the request; the response
                    // body is never read.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    // The report is lost; the ad goes on.
                }
            }
        });
    }
}
