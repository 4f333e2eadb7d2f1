// Stand-in for the ad network's SDK (not rebuilt here): it never has an ad, so every ad path
// in the app takes its "not loaded" branch.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** There is no network to start. */
    public static void initialize(Context context) {
    }
}
