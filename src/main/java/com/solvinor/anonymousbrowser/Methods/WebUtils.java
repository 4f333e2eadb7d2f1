package com.solvinor.anonymousbrowser.Methods;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.URLUtil;

import com.solvinor.anonymousbrowser.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebUtils {

    /**
     * Search pages, in the order of the settings screen's list: Google, Bing, Yahoo, Baidu,
     * DuckDuckgo, ASK, Ecosia, Yandex, AOL. The words are appended URL-encoded.
     */
    private static final String[] SEARCH_URLS = {
            "https://www.google.com/search?q=",
            "https://www.bing.com/search?q=",
            "https://search.yahoo.com/search?p=",
            "https://www.baidu.com/s?wd=",
            "https://duckduckgo.com/?q=",
            "https://www.ask.com/web?q=",
            "https://www.ecosia.org/search?q=",
            "https://yandex.com/search/?text=",
            "https://search.aol.com/aol/search?q="};

    /**
     * Turns the text of the address box into the address to load. Text with a scheme stays as it
     * is ("host:8080" has a port, not a scheme), a host with or without a path gets https://,
     * anything else is searched with the engine chosen in settings.
     */
    public static String formatUrl(Context context, String text) {
        String input = text.trim();
        if (input.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.-]*:(?!\\d).*")) {
            return input;
        }
        String host = input.split("/", 2)[0];
        if (!input.matches("(?s).*\\s.*") && host.contains(".") && !host.startsWith(".") && !host.endsWith(".")) {
            return "https://" + input;
        }
        String engine = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.sp_search_engine), "0");
        try {
            return SEARCH_URLS[Integer.parseInt(engine)] + URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands the download to the system DownloadManager, into the public directory of dirType
     * (such as "Music"), with a notification when it completes.
     */
    public static void downloadFile(Context context, String url, String dirType, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(dirType, URLUtil.guessFileName(url, null, mimeType));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
