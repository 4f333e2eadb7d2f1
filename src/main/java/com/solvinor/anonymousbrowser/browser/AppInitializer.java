package com.solvinor.anonymousbrowser.browser;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * Starts each run clean: the cookies and web storage that an earlier run left are removed.
 */
public class AppInitializer {

    public AppInitializer(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }
}
