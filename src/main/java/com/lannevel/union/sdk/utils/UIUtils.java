/*
 * Reads display metrics from the activity's resources, giving the width in dp and the height in
 * raw pixels.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class UIUtils {

    // The screen width in dp.
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density, e.g. 1080 px at density 3.0 gives 360.0 dp.
        return metrics.widthPixels / metrics.density;
    }

    // The screen height in pixels.
    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
