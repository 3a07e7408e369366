/*
 * Declares no methods; its only member is an empty listener interface.
 */
package com.lannevel.union.sdk;

public interface UnionFullScreenVideoAd {

    interface UnionFullScreenVideoAdListener {
    }
}
