/*
 * Turns an ad's identifying fields into JSON and stores the string in the app's private shared
 * preferences, under the URL passed in rather than the ad's own downloadUrl field.
 */
package com.lannevel.union.sdk.download;

import android.content.Context;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.drawvideo.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the ad behind each finished download, under the download's URL.
 */
public final class DownloadRecorder {
    public static final String PREFS_NAME = "union_sdk_downloads";

    /**
     * Needs a non-null adInfo and a prior AdUnionTool.init, since the context comes from there; a
     * second save for the same URL replaces the first.
     */
    public static void save(String downloadUrl, AdInfo adInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", adInfo.id)
                    .put("posId", adInfo.posId)
                    .put("source", adInfo.source)
                    .put("title", adInfo.title)
                    .put("appName", adInfo.appName)
                    .put("iconUrl", adInfo.iconUrl)
                    .put("downloadUrl", adInfo.downloadUrl);
        } catch (JSONException e) {
            return;
        }
        AdUnionTool.getAdTool().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(downloadUrl, json.toString()).apply();
    }
}
