// Stand-in for the tt ad network's SDK (not served by any registry): a feed ad with a video. The
// video listener that an ad registered is there for whoever plays the video.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A class here; in the real SDK TTFeedAd is an interface that the SDK implements, with no public
 * constructor.
 */
public class TTFeedAd extends TTNativeAd {
    private final TTImage videoCoverImage;
    private final double videoDuration;
    private VideoAdListener videoAdListener;

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    public TTFeedAd(View adView, String title, String description, String buttonText, TTImage icon, Bitmap adLogo, int interactionType, TTImage videoCoverImage, double videoDuration) {
        super(adView, title, description, buttonText, icon, adLogo, interactionType);
        this.videoCoverImage = videoCoverImage;
        this.videoDuration = videoDuration;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    // seconds
    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public VideoAdListener getVideoAdListener() {
        return videoAdListener;
    }
}
