// Stand-in for the adx ad SDK (not served by any registry): a draw-video ad. render() makes its
// video view on AdTool's context and reports it at the size the ad was made with; startVideo()
// plays it and destroy() releases it. The listener's other events come from its getter's caller.
package com.lannevel.adx.sdk;

import android.view.View;
import android.widget.VideoView;

public class LiquidDrawVideoAd {
    private final String id;
    private final String title;
    private final String videoUrl;
    private final double duration;
    private final float width;
    private final float height;
    private VideoView view;
    private InteractionListener listener;

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }

    public LiquidDrawVideoAd(String id, String title, String videoUrl, double duration, float width, float height) {
        this.id = id;
        this.title = title;
        this.videoUrl = videoUrl;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public InteractionListener getInteractionListener() {
        return listener;
    }

    public void render() {
        view = new VideoView(AdTool.getAdTool().getContext());
        view.setVideoPath(videoUrl);
        listener.onRenderSuccess(view, width, height);
    }

    public void startVideo() {
        view.start();
    }

    public void destroy() {
        if (view != null) {
            view.stopPlayback();
            view = null;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    // seconds
    public double getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }
}
