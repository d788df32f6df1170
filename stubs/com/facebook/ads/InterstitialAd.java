// Stand-in for the Audience Network SDK (not Meta's code): loadAd answers on the main looper,
// onAdLoaded for a placement id of the network's form (<digits>_<digits>) and onError 1001 (no
// fill) for any other; show puts up the shared full-screen placeholder once per load.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.placeholder.FullScreenAd;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        // Fill depends only on the placement id's form, and both answers come on the main looper,
        // unlike the Audience Network SDK, which asks its servers for an ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId != null && placementId.matches("\\d+_\\d+")) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill for placement " + placementId));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        FullScreenAd.show(context, new FullScreenAd.Listener() {
            @Override
            public void onShown() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(InterstitialAd.this);
            }

            @Override
            public void onDismissed() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public static class InterstitialLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
