// Stand-in for the Audience Network SDK (not Meta's code): nothing needs setting up in process.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Does nothing here, unlike the Audience Network SDK, which starts its own set-up.
     */
    public static void initialize(Context context) {
    }
}
