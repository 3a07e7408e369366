// Stand-in for the tt ad network's SDK (not served by any registry): a full-screen draw-feed ad.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;

public class TTDrawFeedAd extends TTFeedAd {
    private boolean canInterruptVideoPlay;

    public TTDrawFeedAd(View adView, String title, String description, String buttonText, TTImage icon, Bitmap adLogo, int interactionType, TTImage videoCoverImage, double videoDuration) {
        super(adView, title, description, buttonText, icon, adLogo, interactionType, videoCoverImage, videoDuration);
    }

    /**
     * Only stored here; the real SDK uses it to let a tap pause the video.
     */
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }
}
