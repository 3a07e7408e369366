/*
 * A plain mutable record filled from the server's data; the reporter, download recorder and dialog
 * read its public fields directly.
 */
package com.lannevel.union.sdk.drawvideo;

/**
 * What the SDK's server said of one ad: who serves it, what it is worth, and how long it keeps.
 */
public class AdInfo {
    public String id;
    public String posId;
    public String source;
    public String title;
    public String appName;
    public String iconUrl;
    public String downloadUrl;
    /**
     * Kept as text and sent as-is in every report's cpm field.
     */
    public String cpm;
    public String wfSort;
    public int proType;
    // milliseconds
    public int videoDuration;
    // milliseconds; 0 or less keeps the default lifetime
    public long validDurationMillis;
}
