// Stand-in for the tt ad network's SDK (not served by any registry): a native ad. It reports its
// show when the registered container reaches a window, and a click on each registered view, as the
// SDK does; the download listener that an ad registered is there for whoever drives the download.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {
    private final View adView;
    private final String title;
    private final String description;
    private final String buttonText;
    private final TTImage icon;
    private final Bitmap adLogo;
    private final int interactionType;
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;
    private boolean destroyed;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public TTNativeAd(View adView, String title, String description, String buttonText, TTImage icon, Bitmap adLogo, int interactionType) {
        this.adView = adView;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.icon = icon;
        this.adLogo = adLogo;
        this.interactionType = interactionType;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        interactionListener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(v -> interactionListener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            // A creative click only notifies the listener here; the real SDK also opens the
            // landing page or starts the download itself.
            view.setOnClickListener(v -> interactionListener.onAdCreativeClick(v, this));
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    interactionListener.onAdShow(TTNativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TTImage getIcon() {
        return icon;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * Only sets a flag here; the real SDK's destroy releases the ad's resources.
     */
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
