// Stand-in for the ad network's SDK (not rebuilt here): it never has an ad, so every ad path
// in the app takes its "not loaded" branch.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** An empty banner: a plain view that stays empty. */
public class AdView extends LinearLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No ad ever arrives. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
