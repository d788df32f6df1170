// Stand-in for the Unity Ads SDK (not Unity's code): every answer comes on the main looper.
// initialize fails for a game id that is not a Unity game id (digits only); load answers loaded once
// initialized; show puts up the shared full-screen placeholder for a loaded placement, once a load.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import ads.placeholder.FullScreenAd;

public class UnityAds {
    private static final Set<String> loadedPlacements = new HashSet<>();
    private static boolean initialized;

    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private UnityAds() {
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * testMode is ignored here, unlike Unity Ads, where it asks for test ads.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        post(() -> {
            initialized = gameId != null && gameId.matches("\\d+");
            if (initialized) {
                listener.onInitializationComplete();
            } else {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Invalid game id: " + gameId);
            }
        });
    }

    /**
     * Any placement loads once initialized, unlike Unity Ads, which fetches a fill from its
     * servers.
     */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        post(() -> {
            if (initialized) {
                loadedPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            } else {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized");
            }
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        if (!loadedPlacements.remove(placementId)) {
            post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement is not loaded: " + placementId));
            return;
        }
        FullScreenAd.show(activity, new FullScreenAd.Listener() {
            @Override
            public void onShown() {
                listener.onUnityAdsShowStart(placementId);
            }

            @Override
            public void onClicked() {
                listener.onUnityAdsShowClick(placementId);
            }

            @Override
            public void onDismissed() {
                // Always COMPLETED, even on an early close, unlike Unity Ads, which can report
                // SKIPPED.
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            }
        });
    }
}
