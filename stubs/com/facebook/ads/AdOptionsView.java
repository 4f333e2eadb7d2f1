// Stand-in for the ad network's SDK (not rebuilt here): it never has an ad, so every ad path
// in the app takes its "not loaded" branch.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** A plain, empty view. */
public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout adLayout) {
        super(context);
    }
}
