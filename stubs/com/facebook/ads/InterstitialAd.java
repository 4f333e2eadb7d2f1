// Stand-in for the ad network's SDK (not rebuilt here): it never has an ad, so every ad path
// in the app takes its "not loaded" branch.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /** No ad ever arrives. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing: no ad is loaded. */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
