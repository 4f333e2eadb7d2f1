/*
 * Joins a WebView page to its card in the tab overview. The Album methods forward to the TabView
 * made in the constructor, and the two inner clients turn the page's progress, title, fullscreen,
 * file-picker, load and link events into calls on the BrowserController. setBrowserController must
 * be called before the page starts loading, because the clients call the controller with no null
 * check, and it is also what gives the card its listener. Settings from the preference screen are
 * read at construction and again whenever applySettings is called.
 */
package com.solvinor.anonymousbrowser.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvinor.anonymousbrowser.Methods.MailIntents;
import com.solvinor.anonymousbrowser.R;
import com.solvinor.anonymousbrowser.browser.Album;
import com.solvinor.anonymousbrowser.browser.BrowserController;

/**
 * One tab: the page itself, and its card in the tab overview. The page's events go to the
 * controller that setBrowserController hands in.
 */
public class AlbumWebView extends WebView implements Album {

    private final Context context;
    private final TabView tabView;
    private BrowserController browserController;

    public AlbumWebView(Context context) {
        super(context);
        this.context = context;
        this.tabView = new TabView(context, this, browserController);
        setWebChromeClient(new AlbumWebChromeClient());
        setWebViewClient(new AlbumWebViewClient());
        applySettings();
    }

    public void setBrowserController(BrowserController browserController) {
        this.browserController = browserController;
        tabView.setListener(browserController);
    }

    /**
     * Reads the preferences of the settings screen into this tab.
     */
    public void applySettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A preference never saved counts as true, so JavaScript stays on until the user turns it
        // off.
        getSettings().setJavaScriptEnabled(preferences.getBoolean(context.getString(R.string.sp_javascript), true));
    }

    @Override
    public View getAlbumView() {
        return tabView.getRootView();
    }

    @Override
    public void setAlbumCover(Bitmap bitmap) {
        tabView.setCover(bitmap);
    }

    @Override
    public String getAlbumTitle() {
        return tabView.getTitle();
    }

    @Override
    public void setAlbumTitle(String title) {
        tabView.setTitle(title);
    }

    @Override
    public void activate() {
        tabView.select();
    }

    @Override
    public void deactivate() {
        tabView.deselect();
    }

    private class AlbumWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            browserController.onProgressChanged(progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title replaces the address that onPageStarted put on the card.
            setAlbumTitle(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            browserController.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // Runs when the page itself leaves its custom view; whether the controller was still
            // in fullscreen is not used here.
            browserController.exitFullscreen();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            browserController.onShowFileChooser(filePathCallback);
            // Returning true tells the WebView that filePathCallback will be answered later,
            // through the controller.
            return true;
        }
    }

    private class AlbumWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A loading page no longer counts as a blank tab, whose title is the app name.
            setAlbumTitle(url);
            browserController.onPageStarted();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            browserController.onLoadComplete();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto addresses go to an e-mail app instead of loading: true stops the WebView from
            // loading them, and false lets every other address load in this tab.
            if (MailTo.isMailTo(url)) {
                context.startActivity(MailIntents.createEmailIntent(MailTo.parse(url)));
                return true;
            }
            return false;
        }
    }
}
