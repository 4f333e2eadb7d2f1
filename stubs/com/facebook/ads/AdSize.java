// Stand-in for the ad network's SDK (not rebuilt here): it never has an ad, so every ad path
// in the app takes its "not loaded" branch.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
