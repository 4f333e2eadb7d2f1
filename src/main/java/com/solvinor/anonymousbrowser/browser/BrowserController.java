package com.solvinor.anonymousbrowser.browser;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * What a tab and its card report to the screen that holds them.
 */
public interface BrowserController {

    void showAlbum(Album album);

    void closeAlbum(Album album);

    void hideTabsOption();

    void onProgressChanged(int progress);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);

    /** Returns true when fullscreen was left. */
    boolean exitFullscreen();

    void onLoadComplete();

    void onPageStarted();
}
