// Stand-in for the AdMob SDK (not Google's code): why an interstitial did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
