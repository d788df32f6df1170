// Stand-in for the AdMob SDK (not Google's code): a load answers on the main looper, with an ad for
// a unit id of AdMob's form (ca-app-pub-<digits>/<digits>) and error 1 (invalid request) for any
// other; show puts up the shared full-screen placeholder.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import ads.placeholder.FullScreenAd;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /**
     * The request is ignored and the answer depends only on the unit id's form, unlike AdMob,
     * which asks its servers for an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id: " + adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback shown = callback != null ? callback : new FullScreenContentCallback() {
        };
        FullScreenAd.show(activity, new FullScreenAd.Listener() {
            @Override
            public void onShown() {
                shown.onAdShowedFullScreenContent();
            }

            @Override
            public void onClicked() {
                shown.onAdClicked();
            }

            @Override
            public void onDismissed() {
                shown.onAdDismissedFullScreenContent();
            }
        });
    }
}
