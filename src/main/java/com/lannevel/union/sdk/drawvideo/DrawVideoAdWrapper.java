/*
 * Wraps one loaded video ad behind the UnionDrawVideoAd interface: a LiquidDrawVideoAd, a
 * TTDrawFeedAd, a TTNativeExpressAd, a KsDrawAd or a NativeUnifiedADData. sourceName records which
 * of the five constructors was used. setInteractionListener is the main entry point, and it works
 * in one of two ways per source. It either builds a layout from a view holder and reports render
 * success at once, or it hooks the SDK callbacks and starts the SDK's own render. SDK callbacks
 * are passed on to the shared InteractionListener and VideoListener, and shows, clicks, pauses,
 * completions, video errors and TT download milestones also go to AdEventReporter, with every show
 * also asking AdPreloader for the same slot. In scene 1 a per-second CountDownTimer, kept in a
 * static field that all instances share, shows the reward time left and restarts from
 * remainingMillis after a pause, while render() starts playback or the detail animation and
 * destroy() and release() free the SDK objects.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.DownloadRecorder;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance wraps exactly one ad; the ad field set by its constructor, together with
 * sourceName, decides which branch of every method below runs.
 */
public final class DrawVideoAdWrapper implements UnionDrawVideoAd {

    /**
     * Set when a video starts and reset to 0 on pause; a pause reports currentTimeMillis minus
     * this value as the watched span, e.g. a start at 1,000,000 and a pause at 1,007,500 reports
     * 7,500 ms.
     */
    long playStartTime = 0;//视频开始播放时间
    /**
     * Wall-clock creation time in ms, stamped by every constructor; isValid and getCacheTime
     * measure the ad's age from it.
     */
    private long createTime = 0;

    /**
     * Holder for the compact TT draw-feed layout used in scenes 1, 2 and 3; setInteractionListener
     * creates it, and the countdown ticks and the info-bar slide-in read it later.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * View holder whose ad_video_time label the KsDrawAd countdown ticks write to; any exception
     * from those writes is swallowed by the tick's catch block.
     */
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Holder for the GDT layout; buildGdtView creates it, and the status, timer and exposure
     * callbacks write into it; release() clears it.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Holder for the TT draw-feed detail-card layout used in every scene except 1, 2 and 3;
     * render() animates its views, so setInteractionListener must have built it first.
     */
    DrawVideoAdViewHolder viewHolder;

    /**
     * One of "adx", "tt", "ks" or "gdt", fixed by the constructor; methods match it with
     * equalsIgnoreCase, and for "tt" they also check which of the two TT fields is non-null.
     */
    private String sourceName;
    /**
     * Each constructor sets exactly one of these five ad fields; the other four stay null for the
     * wrapper's life.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd adxDrawAd;
    private NativeUnifiedADData gdtAd;

    /**
     * Slot the ad was requested for; every show passes it to AdPreloader.preloadDrawAdWf, and the
     * TT draw-feed constructor reads its scene.
     */
    UnionAdSlot adSlot;
    //remain countdown timer
    static CountDownTimer countdownTimer;
    // remaining time of the reward countdown
    long remainingMillis;
    /**
     * Root layout built by setInteractionListener for TT draw-feed and GDT ads; getDrawView
     * returns it, so it is null before that call and after release().
     */
    private View drawView;
    /**
     * Detail-panel animator started by render(); it is kept so that a second render() or release()
     * can cancel it first.
     */
    private Animator animator;
    /**
     * Metadata for this ad (ids, cpm, durations, app info, download URL); setAdInfo can replace
     * it, and the callbacks read the field when they fire, so they see the replacement.
     */
    AdInfo adInfo;
    /**
     * Set only once by setInteractionListener, which ignores later calls while this is non-null;
     * release() clears it so a new listener can be accepted.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    /**
     * Chooses layout and behaviour: scene 1 runs the countdown, scene 3 hides the info bar and
     * slides it in after a show, the GDT path uses a detail card in scene 0, and the TT draw-feed
     * path treats 1, 2 and 3 alike. The adx and TT express constructors leave it at 0.
     */
    int scene;

    /**
     * An ad stays valid while younger than adInfo.validDurationMillis, or 20 minutes (1,200,000
     * ms) when adInfo is null or gives 0 or less; e.g. with 600,000 configured, an ad created 9
     * minutes ago is valid and one created 10 minutes ago is not.
     */
    @Override
    public boolean isValid() {
        long validDuration = 20 * 60 * 1000;
        if (adInfo != null && adInfo.validDurationMillis > 0) {
            validDuration = adInfo.validDurationMillis;
        }
        if (System.currentTimeMillis() - createTime < validDuration) {
            return true;
        }
        return false;
    }

    /**
     * Each constructor stores its SDK object, tags sourceName and stamps createTime; the TT
     * draw-feed one reads scene from the slot, KsDrawAd and GDT take it as a parameter, and adx
     * and TT express leave it at 0.
     */
    public DrawVideoAdWrapper(LiquidDrawVideoAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.sourceName = "adx";
        this.adxDrawAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    public DrawVideoAdWrapper(TTDrawFeedAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.sourceName = "tt";
        this.ttDrawFeedAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        // Needs a non-null adSlot, because the scene is read from it here.
        this.scene = adSlot.getScene();
    }

    public DrawVideoAdWrapper(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.sourceName = "tt";
        this.ttExpressAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    public DrawVideoAdWrapper(KsDrawAd ad,AdInfo adInfo, int scene, UnionAdSlot adSlot){
        this.sourceName = "ks";
        this.ksDrawAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    public DrawVideoAdWrapper(NativeUnifiedADData ad, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.sourceName = "gdt";
        this.gdtAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Inflates the GDT layout, fills it by scene, binds the click and creative views, adds a media
     * listener for video ads and an exposure/status listener, and returns the root view; a null ad
     * returns null and no holder is built.
     */
    private View buildGdtView(final NativeUnifiedADData adData) {
        if (adData == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        // Inflated with no parent; the caller attaches the returned view through onRenderSuccess
        // and getDrawView.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);
        // All view setup up to bindAdToView sits in one try block; if any step throws, the rest of
        // the setup and the binding are skipped without notice, and the partly filled view is
        // still returned.
        try {
            // Scene 3 starts with the info bar gone; showAdInfoContainer slides it in after
            // exposure.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                // The countdown label appears only when a positive reward duration is set, which
                // is the same condition that lets onVideoStart create the timer.
                if (adInfo != null && adInfo.videoDuration > 0) {
                    // 展示奖励时长
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                // Scene 1 shows the reward description string in place of the ad title.
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(adData.getTitle());
            }
            // clickViews get the SDK's click handling and creativeViews are registered as creative
            // areas; which list a view joins depends on scene and on whether the ad is an app ad.
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();

            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                //创意类
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);

                // The app name comes first from getAppMiitInfo and falls back to adInfo.appName
                // when that info is missing or gives an empty name.
                String miitName = "";
                if(adData.getAppMiitInfo() != null){
                    miitName = adData.getAppMiitInfo().getAppName();
                }
                if(TextUtils.isEmpty(miitName) && adInfo != null){
                    miitName = adInfo.appName;
                }

                gdtViewHolder.tv_app_name.setText(miitName);
                gdtViewHolder.tv_app_desc.setText(adData.getTitle());
                // The action text starts as the download string for app ads and the landing string
                // otherwise; onADStatusChanged later overwrites it with the live download state.
                gdtViewHolder.tv_video_ad_action.setText(adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(adData.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // Close only hides the detail card; the ad stays bound and clickable elsewhere.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                gdtViewHolder.ad_title.setText(adData.getTitle());//广告标题
                gdtViewHolder.ad_action.setText(adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                // Copies the SDK icon URL into adInfo, which is then handed to
                // showDownloadSureDialog.
                adInfo.iconUrl = adData.getIconUrl();
                clickViews.add(gdtViewHolder.layoutAction);
                // For landing-page ads the title area is an SDK creative view; for app ads a tap
                // on the title opens a confirmation dialog instead of going to the SDK.
                if (!adData.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    // Confirming simulates a tap on layoutAction, a registered
                                    // click view, so the download goes through the SDK's own click
                                    // handling and click report.
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);

                            // The title-tap callback fires even when the dialog is not shown, and
                            // it receives the ad pattern type.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(adData.getAdPatternType());
                            }
                            // The dialog is shown only while a current activity exists and is
                            // neither destroyed nor finishing, so the window is never attached to
                            // a dead activity.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null) {
                                if (!UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        }
                    });
                }
            }
            // Binding uses the two lists as they stand now, so any view added to them later would
            // get no SDK handling.
            adData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception e) {
        }

        // Only ads whose getAdPatternType is 2 get a media view and media listener; other GDT ads
        // never start the countdown and send no video events.
        if (adData.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);  // 在无WiFi环境是否自动有声播放
            builder.setDetailPageMuted(true);  // 点击视频进入详情页默认是否静音
            builder.setNeedProgressBar(false);
            // The media listener below feeds videoListener and the reporter, and in scene 1 it
            // drives the countdown label.
            adData.bindMediaView(gdtViewHolder.video_layout,
                    builder.build(), new NativeADMediaListener() {

                        @Override
                        public void onVideoInit() {

                        }

                        @Override
                        public void onVideoLoading() {

                        }

                        @Override
                        public void onVideoReady() {

                        }

                        @Override
                        public void onVideoLoaded(int videoDuration) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            // Marks the start time that the pause report later subtracts.
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // 奖励类视频
                            if (scene == 1) {
                                // Any timer still in the static field is cancelled before the
                                // countdown restarts from the full adInfo.videoDuration, even one
                                // started by another wrapper.
                                if (adInfo != null && adInfo.videoDuration > 0) {
                                    // 剩余时间计时器
                                    if (countdownTimer != null) {
                                        countdownTimer.cancel();
                                        countdownTimer = null;
                                    }
                                    remainingMillis = adInfo.videoDuration;
                                    // Ticks about every 1000 ms; each tick takes 1000 off
                                    // remainingMillis so a resume can start from what is left, and
                                    // shows whole seconds, e.g. 9,800 ms left shows "9s".
                                    countdownTimer = new CountDownTimer(remainingMillis, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                remainingMillis -= 1000;
                                                // Negative values show as "0s"; exceptions from the
                                                // label, e.g. after release() cleared the holder,
                                                // are swallowed.
                                                if (millisUntilFinished < 0) {
                                                    gdtViewHolder.ad_video_time.setText("0s");
                                                } else {
                                                    gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        // onFinish does nothing; the label keeps its last tick
                                        // value until onVideoCompleted sets "0s".
                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    countdownTimer.start();
                                }
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            // Reports the ms watched since playStartTime and then clears it; the
                            // timer is cancelled, but remainingMillis keeps the time left for a
                            // resume.
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoResume() {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // A fresh timer replaces any old one and resumes from remainingMillis,
                            // e.g. a 15,000 ms reward paused after 6 ticks resumes with 9,000;
                            // there is no scene check, but only scene-1 starts set remainingMillis
                            // above zero.
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }

                            if (remainingMillis > 0) {
                                // 暂停继续计时
                                countdownTimer = new CountDownTimer(remainingMillis, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingMillis -= 1000;
                                            if (millisUntilFinished < 0) {
                                                gdtViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countdownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoCompleted() {
                            // Completion reports the event and pins the label to "0s", since the
                            // timer's onFinish leaves the label untouched.
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                            if (gdtViewHolder.ad_video_time != null) {
                                gdtViewHolder.ad_video_time.setText("0s");
                            }
                        }

                        @Override
                        public void onVideoStop() {

                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            // Video errors go to the listener and are reported under code 60009
                            // with the SDK's code and message joined by a colon.
                            if (videoListener != null) {
                                videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                            }
                            AdEventReporter.reportError(adInfo.posId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        }

                        @Override
                        public void onVideoClicked() {
                        }
                    });
        }
        // Set after binding for every GDT ad, video or not; it handles exposure, click, error and
        // app-status events from the SDK.
        adData.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                // Exposure forwards a show with no view, reports show and stat, asks AdPreloader
                // to preload the slot's next draw ad, then starts the delayed info-bar slide-in,
                // which acts only in scene 3.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportShowStat(adInfo);
                AdPreloader.getInstance().preloadDrawAdWf(adSlot);

                RelativeLayout adInfoLayout = null;
                if (gdtViewHolder != null) {
                    adInfoLayout = gdtViewHolder.adInfoContainer;
                }
                showAdInfoContainer(adInfoLayout);

            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                // SDK errors become render failures carrying the SDK message and code; nothing is
                // sent to AdEventReporter here.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    // Landing-page ads always show the landing label; the switch below only maps
                    // app states, and it writes both action labels because either layout variant
                    // may be the one showing.
                    if (!adData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    // Status 0 and 32 show the download label, 1 the open label, 4 the literal
                    // download text plus getProgress and a percent sign (e.g. 37 gives that text
                    // then "37%"), 8 the install text, 16 the failure-retry text, and any other
                    // status the landing label.
                    switch (adData.getAppStatus()) {
                        case 0:
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + adData.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + adData.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    // Slides the ad info bar in from the bottom after a delay (scene 3 only)
    private void showAdInfoContainer(final RelativeLayout adInfoLayout) {
        // A null layout means no holder was built, so nothing is animated.
        if (adInfoLayout == null) {
            return;
        }
        try {
            if (scene == 3) {
                // Timeline: wait 3000 ms, build a 400 ms slide from one full own height below up
                // to its place, wait another 500 ms, then show the bar and start the slide; it
                // appears about 3.5 s after exposure and settles near 3.9 s.
                adInfoLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adInfoLayout != null) {
                            final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                            translateAnimation.setDuration(400);
                            adInfoLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adInfoLayout.setVisibility(View.VISIBLE);
                                    adInfoLayout.startAnimation(translateAnimation);
                                }
                            }, 500);
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps only the first listener, then dispatches on the source. adx and TT express hook the
     * SDK callbacks and call the SDK render, which reports the result later. TT draw-feed and GDT
     * build a layout here and call onRenderSuccess at once with size 0, 0. KsDrawAd reports
     * success with the screen size before hooking its callbacks.
     */
    @Override
    public void setInteractionListener(final UnionDrawVideoAd.InteractionListener listener) {
        // A second call returns at once, so the SDK callbacks are never registered twice;
        // release() clears the field to allow a new registration.
        if (interactionListener != null) {
            return;
        }
        this.interactionListener = listener;
        if ("adx".equalsIgnoreCase(sourceName) && adxDrawAd != null) {
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Success goes to the argument rather than the field, so it still arrives if
                    // release() has cleared the field in the meantime.
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    // Each show is reported with its stat and asks AdPreloader to preload this
                    // slot's next draw ad, as in every other source.
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportShowStat(adInfo);
                    AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }
            });
            // The listener is attached before render(), so a render that finishes right away still
            // reaches it.
            adxDrawAd.render();
            return;
        }

        // Filled by the TT draw-feed branch and published as drawView once its scene-specific
        // layout is built.
        View view = null;
        if ("tt".equalsIgnoreCase(sourceName) && ttDrawFeedAd != null) {
            // Scenes other than 1, 2 and 3 use the detail-card layout with head icon, progress bar
            // and a panel that render() animates; scenes 1, 2 and 3 use the compact layout with
            // title, action and optional countdown.
            if (scene != 1 && scene != 2 && scene != 3) {
                if (ttDrawFeedAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    viewHolder = new DrawVideoAdViewHolder(view);
                    viewHolder.video_layout.setVisibility(View.VISIBLE);
                    View videoView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // The icon URL is loaded with Glide into both icon views; without a URL the
                    // SDK's ad logo bitmap fills both.
                    if(ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                    }else {
                        viewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        viewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    }
                    if(ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                    }
                    viewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                    viewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                    viewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                    viewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());
                    // Appends the ad logo as an inline image after the description, sized 28 by 16
                    // dp, e.g. 56 by 32 px at density 2.0.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));//左、上、右、下边界
                    ImageSpan logoSpan = new ImageSpan(drawable);
                    // The span covers indices 1 to 3, so the image replaces "ad" and the leading
                    // space keeps it apart from the description text.
                    SpannableString ss = new SpannableString(" ad");
                    ss.setSpan(logoSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.tv_desc.append(ss);
                    // Clears the container before adding the SDK's video view, so it hosts only
                    // that one view.
                    viewHolder.video_layout.removeAllViews();
                    viewHolder.video_layout.addView(videoView);
                    // The SDK duration is multiplied by 1000 and cut to an int for the progress
                    // bar's max, e.g. 15.5 gives 15500.
                    int maxProgress = (int) (ttDrawFeedAd.getVideoDuration() * 1000);
                    viewHolder.pb_ad.setMax(maxProgress);
                    // Close slides the detail card 1000 px to the left over 300 ms; once it sits
                    // at -1000, the detail text block slides back to 0.
                    viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolder.rl_ad_detail_card.animate().translationX(-1000)
                                    .setDuration(300)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            // The position check lets the second slide run only
                                            // when the card really reached its target.
                                            if (viewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                                viewHolder.ll_ad_detail.animate().translationX(0)
                                                        .setDuration(300)
                                                        .start();
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    })
                                    .start();
                        }
                    });
                    viewHolder.tv_video_ad_action.setSelected(true);
                    // When the SDK button text equals the view-detail string, " >" is added to
                    // both the button and the label; any other text is used as it is.
                    if(context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                        viewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                        viewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    }else {
                        viewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                        viewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    }
                    // Taps on the whole container, the button and the label are SDK clicks;
                    // creativeViews is passed empty.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(viewHolder.layout_container_ad);
                    ArrayList<View> creativeViews = new ArrayList<>();
                    clickViews.add(viewHolder.btn_video_ad_action);
                    clickViews.add(viewHolder.tv_video_ad_action);
                    // Only onAdCreativeClick reports the click and notifies the listener;
                    // onAdClicked does nothing.
                    ttDrawFeedAd.registerViewForInteraction(viewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportShowStat(adInfo);
                            AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                        }

                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }
                    });

                    // Forwards video events to videoListener; errors are also reported under code
                    // 60009, and pauses report the ms watched since the last start. This layout
                    // has no countdown.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventReporter.reportError(adInfo.posId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // Only interaction type 4 gets a download listener; ads of other types
                    // register none.
                    if (ttDrawFeedAd.getInteractionType() == 4) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            // Per-listener flags make the active and finished reports fire once
                            // each, however many progress callbacks arrive.
                            private boolean downloadActive;
                            private boolean downloadFinished;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadActive) {
                                    downloadActive = true;
                                    AdEventReporter.reportDownloadActive(adInfo);
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!downloadFinished) {
                                    downloadFinished = true;
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        // After the finished report, adInfo is recorded with its
                                        // downloadUrl through DownloadRecorder; this is skipped
                                        // when adInfo is null.
                                        DownloadRecorder.save(adInfo.downloadUrl, adInfo);
                                    }
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            } else if (ttDrawFeedAd != null) {
                // The local drawAd pins the instance that the callbacks below refer to.
                final Context context = AdUnionTool.getAdTool().getContext();
                final TTDrawFeedAd drawAd = ttDrawFeedAd;
                drawAd.setCanInterruptVideoPlay(true);
                view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                ttViewHolder = new TTDrawVideoAdViewHolder(view);
                // Scene 3 starts with the info bar gone and onAdShow slides it in; the other
                // scenes show it at once.
                if (scene == 3) {
                    ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                } else {
                    ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                }
                ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                View videoView = drawAd.getAdView();
                drawAd.setCanInterruptVideoPlay(true);
                if (drawAd.getVideoCoverImage() != null && drawAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(drawAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                }
                ttViewHolder.ad_title.setText(drawAd.getTitle());
                // Type 4 shows the download label and any other type the landing label.
                ttViewHolder.ad_action.setText(drawAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                if (scene == 1) {
                    if (adInfo != null && adInfo.videoDuration > 0) {
                        // 展示奖励时长
                        ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    }
                    ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                } else {
                    ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    ttViewHolder.tv_ad_desc.setText(drawAd.getTitle());
                }
                List<View> clickViews = new ArrayList<>();
                clickViews.add(ttViewHolder.layout_container_ad);
                ArrayList<View> creativeViews = new ArrayList<>();
                // Ads of any type but 4 make the title an SDK click view; type 4 instead opens the
                // confirmation dialog, whose confirm simulates a tap on layoutAction.
                if (drawAd.getInteractionType() != 4) {
                    clickViews.add(ttViewHolder.layoutTitle);
                } else {
                    ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    ttViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);

                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(drawAd.getInteractionType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null) {
                                if (!UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        }
                    });
                }
                // layoutAction is added after the title decision, so it is always an SDK click
                // view, which the dialog's performClick depends on.
                clickViews.add(ttViewHolder.layoutAction);
                drawAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdEventReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdEventReporter.reportShow(adInfo);
                        AdEventReporter.reportShowStat(adInfo);
                        AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                        // Among the TT paths, only this compact layout runs the info-bar slide-in
                        // on a show.
                        showAdInfoContainer(ttViewHolder != null ? ttViewHolder.adInfoContainer : null);
                    }

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {

                    }
                });

                drawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        AdEventReporter.reportError(adInfo.posId, "tt", 60009, errorCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }

                        // 奖励类视频
                        if (scene == 1) {
                            // Cancels any timer in the shared static field, then counts down from
                            // the full adInfo.videoDuration; each tick takes 1000 off
                            // remainingMillis and shows whole seconds left.
                            if (adInfo != null && adInfo.videoDuration > 0) {
                                // 剩余时间计时器
                                if (countdownTimer != null) {
                                    countdownTimer.cancel();
                                    countdownTimer = null;
                                }
                                remainingMillis = adInfo.videoDuration;
                                countdownTimer = new CountDownTimer(remainingMillis, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingMillis -= 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countdownTimer.start();
                            }
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        // The timer stops on pause while remainingMillis keeps the time left.
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                        // 奖励类视频
                        if (scene == 1 && adInfo != null && remainingMillis > 0) {
                            // 暂停继续计时
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                            // Restarts from what is left, e.g. 20,000 ms with 7 ticks done resumes
                            // at 13,000; unlike the GDT resume, this one requires scene 1.
                            countdownTimer = new CountDownTimer(remainingMillis, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingMillis -= 1000;
                                        if (millisUntilFinished < 0) {
                                            ttViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ttViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countdownTimer.start();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdEventReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }
                });
                // Type 4 gets a download listener whose flags limit each report to once.
                if (drawAd.getInteractionType() == 4) {
                    drawAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean downloadActive;
                        private boolean downloadFinished;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActive) {
                                AdEventReporter.reportDownloadActive(adInfo);
                                downloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinished) {
                                AdEventReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    DownloadRecorder.save(adInfo.downloadUrl, adInfo);
                                }
                                downloadFinished = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
                // The SDK video view is attached last, after every listener is in place.
                ttViewHolder.video_layout.removeAllViews();
                ttViewHolder.video_layout.addView(videoView);
            }
            // Both TT draw-feed layouts publish their root here and report success at once with
            // size 0, 0; a draw-feed ad never reaches the express branch.
            drawView = view;
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }
        // Reached for "tt" only when ttDrawFeedAd is null, so this path serves the express ad,
        // whose render() reports success or failure through the listener below.
        if ("tt".equalsIgnoreCase(sourceName)) {
            if (ttExpressAd != null) {
                ttExpressAd.setCanInterruptVideoPlay(true);
                // Each express callback calls the listener field, so events after release() are
                // dropped; shows and clicks also go to AdEventReporter.
                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, type);
                        }
                        AdEventReporter.reportClick(adInfo);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(view, type);
                        }
                        AdEventReporter.reportShow(adInfo);
                        AdEventReporter.reportShowStat(adInfo);
                        AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (interactionListener != null) {
                            interactionListener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (interactionListener != null) {
                            interactionListener.onRenderSuccess(view, width, height);
                        }
                    }
                });
                // The same video forwarding as the draw-feed paths, with no countdown.
                ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        AdEventReporter.reportError(adInfo.posId, "tt", 60009, errorCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay() {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused() {
                        AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoAdComplete() {
                        AdEventReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onClickRetry() {

                    }
                });
                // As above, type 4 gets a download listener that reports each milestone once.
                if (ttExpressAd.getInteractionType() == 4) {
                    ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean downloadActive;
                        private boolean downloadFinished;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActive) {
                                downloadActive = true;
                                AdEventReporter.reportDownloadActive(adInfo);
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinished) {
                                downloadFinished = true;
                                AdEventReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    DownloadRecorder.save(adInfo.downloadUrl, adInfo);
                                }
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
                // render() runs last so that all three listeners are attached first.
                ttExpressAd.render();
                return;
            }
        }

        // GDT builds its layout here and reports success at once with size 0, 0.
        if ("gdt".equalsIgnoreCase(sourceName) && gdtAd != null) {
            view = buildGdtView(gdtAd);
            this.drawView = view;
            interactionListener.onRenderSuccess(view, 0, 0);
            return;
        }

        // KsDrawAd reports success before its callbacks are set, using the screen width in dp and
        // the height from UIUtils for the current activity; a null listener skips that report, but
        // the callbacks are still set.
        if ("ks".equalsIgnoreCase(sourceName) && ksDrawAd != null){
            if (listener != null) {
                float w = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float h = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                // The view comes from the SDK for the current activity; getDrawView() asks the SDK
                // again instead of reusing this one.
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), w, h);
            }
            // These callbacks mirror the TT ones, including the show reports, the pause report and
            // the scene-1 countdown.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportShowStat(adInfo);
                    AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // 奖励类视频
                    if (scene == 1) {
                        // The same countdown as the other sources, but it writes its label through
                        // ksViewHolder.
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            // 剩余时间计时器
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                            remainingMillis = adInfo.videoDuration;
                            countdownTimer = new CountDownTimer(remainingMillis, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingMillis -= 1000;
                                        if (millisUntilFinished < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countdownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        // This SDK callback carries no codes, so 403 is passed for both and
                        // reported as "403:403" under code 60009.
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportError(adInfo.posId, "ks", 60009, "403:403");
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // 奖励类视频
                    if (scene == 1) {
                        // A resume restarts the countdown from remainingMillis only in scene 1 and
                        // only while time is left.
                        if (adInfo != null && remainingMillis > 0) {
                            // 暂停继续计时
                            // 剩余时间计时器
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                            countdownTimer = new CountDownTimer(remainingMillis, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingMillis -= 1000;
                                        if (millisUntilFinished < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countdownTimer.start();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setCustomItemClickListener(UnionDrawVideoAd.CustomItemClickListener customItemClickListener) {
        // Receives title-tap, cancel and download callbacks from the confirmation dialogs; it can
        // be set or replaced at any time, because the click handlers read the field when they
        // fire.
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before cutting off the fraction, e.g. 15 dp at
     * density 1.5 is 22.5, plus 0.5 gives 23.
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener videoListener) {
        // Read when each callback fires, so it can be set after setInteractionListener and still
        // receive later video events.
        this.videoListener = videoListener;
    }

    /**
     * For adx, posts startVideo to the main thread. For TT draw-feed outside scenes 1, 2 and 3,
     * restarts the detail-panel animation. Every other source does nothing.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(sourceName) && adxDrawAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;
        }

        if ("tt".equalsIgnoreCase(sourceName) && ttDrawFeedAd != null) {
            // Resets the views to the animation's start state: button hidden and unselected, card
            // hidden and parked 1000 px to the left, detail block back at 0.
            if (scene != 1 && scene != 2 && scene != 3) {
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                viewHolder.btn_video_ad_action.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setTranslationX(-1000);
                viewHolder.rl_ad_detail_card.clearAnimation();
                viewHolder.ll_ad_detail.setTranslationX(0);
                viewHolder.ll_ad_detail.clearAnimation();
                viewHolder.btn_video_ad_action.setSelected(false);
                // The animator comes from a resource and targets ll_ad_detail; its timing is
                // defined there.
                animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                animator.setTarget(viewHolder.ll_ad_detail);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // new Handler() binds to the calling thread's looper, so render() must run
                        // on a looper thread; the button appears 3 s after the animation starts
                        // and is selected 5 s after.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // When the panel animation ends, the card is shown and slides in from
                        // -1000 to 0 over 300 ms.
                        viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        viewHolder.rl_ad_detail_card.animate().translationX(0)
                                .setDuration(300)
                                .start();

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        }
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        // Replaces the metadata that reporting and the getters use from now on.
        this.adInfo = adInfo;
    }

    /**
     * adx takes the title from the ad itself; the other sources read adInfo.title, and a null
     * adInfo or an unknown source gives an empty string.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(sourceName) && adxDrawAd != null){
            return adxDrawAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(sourceName) && adInfo != null) {
            return adInfo.title;
        } else if ("ks".equalsIgnoreCase(sourceName) && adInfo != null) {
            return adInfo.title;
        } else if ("gdt".equalsIgnoreCase(sourceName) && adInfo != null) {
            return adInfo.title;
        } else {
            return "";
        }
    }

    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    /**
     * adx takes the id from the ad; the other sources read adInfo.id, and a null adInfo or an
     * unknown source gives an empty string.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(sourceName) && adxDrawAd != null) return adxDrawAd.getId();
        if ("tt".equalsIgnoreCase(sourceName) && adInfo != null) {
            return adInfo.id;
        } else if ("ks".equalsIgnoreCase(sourceName) && adInfo != null) {
            return adInfo.id;
        } else if ("gdt".equalsIgnoreCase(sourceName) && adInfo != null) {
            return adInfo.id;
        } else {
            return "";
        }
    }

    /**
     * Age in whole seconds as text, with the fraction cut off, e.g. 4,999 ms gives "4".
     */
    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public String getWfSort() {
        // An empty string stands in for a missing adInfo.
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public String getCpm() {
        // Defaults to "0" when adInfo is null.
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    /**
     * Destroys only the GDT and TT draw-feed ads; release() nulls ttDrawFeedAd without destroying
     * it, so destroy() must run first for that ad to be destroyed.
     */
    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public int getProType() {
        // -1 is returned when adInfo is null.
        if (adInfo == null) {
            return -1;
        }

        return adInfo.proType;
    }

    /**
     * adx returns the ad's own duration; the other sources convert adInfo.videoDuration from ms to
     * seconds, e.g. 15,000 gives 15.0; a null adInfo or an unknown source gives 0.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(sourceName) && adxDrawAd != null) return adxDrawAd.getDuration();
        if ("tt".equalsIgnoreCase(sourceName) && adInfo != null) {
            return adInfo.videoDuration/1000.0;
        } else if ("ks".equalsIgnoreCase(sourceName) && adInfo != null) {
            return adInfo.videoDuration/1000.0;
        } else if ("gdt".equalsIgnoreCase(sourceName) && adInfo != null) {
            return adInfo.videoDuration/1000.0;
        } else {
            return 0;
        }
    }

    /**
     * TT draw-feed and GDT return the layout cached by setInteractionListener, which is null
     * before that call; adx and TT express return the SDK view; KsDrawAd asks the SDK for a fresh
     * view for the current activity on each call.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(sourceName) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(sourceName) && ttDrawFeedAd != null) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(sourceName) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if("ks".equalsIgnoreCase(sourceName) && ksDrawAd != null){
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(sourceName) && gdtAd != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public void resume() {
        // Only GDT ads are resumed; for the other sources the call does nothing.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getSource() {
        // The constructor tag, not adInfo.source.
        return sourceName;
    }

    /**
     * Destroys the adx and TT express ads, drops the TT draw-feed and KsDrawAd references without
     * destroying them, clears the views, cancels the animator and countdown, and clears all
     * listeners so setInteractionListener accepts a new one.
     */
    @Override
    public void release() {
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null){
            ksDrawAd = null;
        }
        viewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The timer field is static, so this stops whichever wrapper's countdown is running.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }
}
