/*
 * Carries only the scene number, fixed at construction; equals is not overridden, so slots compare
 * by identity.
 */
package com.lannevel.union.sdk;

/**
 * Where the app shows an ad. The scene picks the draw layout: 0 the generic one, 1 reward, 2 and 3
 * the network's own.
 */
public final class UnionAdSlot {
    private final int scene;

    public UnionAdSlot(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
