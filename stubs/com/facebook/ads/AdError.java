// Stand-in for the ad network's SDK (not rebuilt here): it never has an ad, so every ad path
// in the app takes its "not loaded" branch.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
