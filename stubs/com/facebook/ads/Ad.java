// Stand-in for the ad network's SDK (not rebuilt here): it never has an ad, so every ad path
// in the app takes its "not loaded" branch.
package com.facebook.ads;

/** Anything that the network can load. */
public interface Ad {
}
