/*
 * Groups the inputs of one video ad request, namely the reward and full-screen listeners, the
 * loader, the placement id and the preload flag, with two counters and a retry limit. `create`
 * fills a `Builder` with fresh zero counters and the given values, then `build` copies every field
 * into a new request.
 */
package com.lannevel.union.sdk.drawvideo;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.AdLoader;

import java.util.concurrent.atomic.AtomicInteger;

public final class RewardAdRequest {
    public AdLoader adConfig;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    public String placementId;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public AtomicInteger loadCount;
    public AtomicInteger errorCount;
    /**
     * Requests made by `create` always get 1 here, because `create` never sets it and so the
     * `Builder` default of 1 carries through.
     */
    public int retryLimit;
    public boolean preload;

    public static RewardAdRequest create(boolean preload, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener, AdLoader adConfig, String placementId) {
        Builder builder = new Builder();
        // Each `create` call gets its own counters starting at 0, so counts never carry over
        // between requests.
        builder.loadCount = new AtomicInteger(0);
        builder.errorCount = new AtomicInteger(0);
        builder.rewardListener = rewardListener;
        builder.fullScreenListener = fullScreenListener;
        builder.preload = preload;
        builder.adConfig = adConfig;
        builder.placementId = placementId;
        return builder.build();
    }

    public static final class Builder {
        public AdLoader adConfig;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
        public String placementId;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
        public AtomicInteger loadCount;
        public AtomicInteger errorCount;
        public int retryLimit = 1;
        public boolean preload;

        public final RewardAdRequest build() {
            RewardAdRequest req = new RewardAdRequest();
            // The counter objects are passed by reference rather than copied, so the builder and
            // the request share the same `AtomicInteger` instances.
            req.loadCount = this.loadCount;
            req.errorCount = this.errorCount;
            req.retryLimit = this.retryLimit;
            req.rewardListener = this.rewardListener;
            req.fullScreenListener = this.fullScreenListener;
            req.placementId = this.placementId;
            req.preload = this.preload;
            req.adConfig = this.adConfig;
            return req;
        }
    }
}
