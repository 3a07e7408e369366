/*
 * The contract every draw-video ad wrapper meets, so the app treats all networks' ads alike: it
 * sets the listeners, calls render, adds getDrawView to its screen, and later calls resume,
 * destroy or release. InteractionListener carries render, show and click; VideoListener carries
 * playback; CustomItemClickListener carries taps on the SDK's own layout items, such as the
 * download dialog's buttons and the title.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * One draw-video ad as the app sees it, whatever network it comes from.
 */
public interface UnionDrawVideoAd {

    boolean isValid();

    void setInteractionListener(InteractionListener listener);

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    void setVideoListener(VideoListener videoListener);

    void render();

    void setAdInfo(AdInfo adInfo);

    String getTitle();

    String source();

    String getId();

    String getCacheTime();

    String getWfSort();

    String getCpm();

    void destroy();

    int getProType();

    double getVideoDuration();

    View getDrawView();

    void resume();

    AdInfo getAdInfo();

    String getSource();

    void release();

    interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClick(View view, int type);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int type);
    }
}
