/*
 * Keeps the SDK's single instance and the application context that the rest of the SDK reads
 * through getAdTool().getContext(). init stores that context, then starts activity tracking and
 * the ad-exchange tool with it; until init runs, getContext returns null and the reporters and
 * recorder cannot work.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's entry point: the app calls init once, from its Application or first Activity.
 */
public final class AdUnionTool {
    private static final AdUnionTool adTool = new AdUnionTool();
    private Context context;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    public static void init(Context context) {
        adTool.context = context.getApplicationContext();
        // The cast relies on getApplicationContext returning the Application object, as it does
        // for an Android app; any other Context here would throw ClassCastException.
        UnionActivityUtils.getInstance().init((Application) adTool.context);
        AdTool.getAdTool().init(adTool.context);
    }

    public Context getContext() {
        return context;
    }
}
