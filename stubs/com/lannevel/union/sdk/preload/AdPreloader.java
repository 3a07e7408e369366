// Stand-in for the union SDK's waterfall preloader: the loading of draw ads from every network by
// the server's config is not part of this code, so this only records each request, by slot.
package com.lannevel.union.sdk.preload;

import com.lannevel.union.sdk.UnionAdSlot;

import java.util.ArrayList;
import java.util.List;

public final class AdPreloader {
    private static final AdPreloader instance = new AdPreloader();
    private final List<UnionAdSlot> requests = new ArrayList<>();

    public static AdPreloader getInstance() {
        return instance;
    }

    public synchronized void preloadDrawAdWf(UnionAdSlot slot) {
        requests.add(slot);
    }

    public synchronized List<UnionAdSlot> getRequests() {
        return new ArrayList<>(requests);
    }
}
