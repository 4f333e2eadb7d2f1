/*
 * Shows a web page in a stripped-down reader view: a background task fetches the page with jsoup,
 * keeps its body HTML, makes root-relative and protocol-relative links absolute, removes image
 * tags and loads the result into a WebView. Each link tapped in that WebView is intercepted and
 * fetched through the same task, so navigation stays inside reader mode. A failed fetch shows a
 * "Try again" toast and closes the screen. An interstitial ad is loaded on creation, shown on back
 * if ready and destroyed in onDestroy.
 */
package com.solvinor.anonymousbrowser;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.net.URL;

public class ReaderModeActivity extends AppCompatActivity {

    WebView webView;
    ImageView backIcon;
    private InterstitialAd interstitialAd;
    /**
     * Registered with the WebView under the name "JSInterface"; it declares no methods.
     */
    ReaderJsBridge jsBridge = new ReaderJsBridge();



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, then the interstitial is shown if it has loaded.
        if(interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_mode);

        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
        interstitialAd.loadAd();


        backIcon=findViewById(R.id.back_icon);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onBackPressed();
            }
        });


        webView = findViewById(R.id.textreadwebview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(jsBridge, "JSInterface");
        webView.setWebViewClient(new ReaderWebViewClient());

        // Shows a blank page until the background fetch delivers content.
        webView.loadDataWithBaseURL("", "", "text/html", "utf-8", "");

        ArticleLoader loader = new ArticleLoader();
        // The page to read comes from the "urlreadmode" intent extra.
        loader.url = getIntent().getStringExtra("urlreadmode");
        loader.execute();

    }
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
    public class ReaderJsBridge {


    }

    private class ArticleLoader extends AsyncTask<Void, Void, Void> {
        /**
         * Both are set before or during doInBackground and read by onPostExecute on the UI thread.
         */
        String url, content;

        // Formats a byte count using decimal units
        public String formatSize(final long size) {
            if (size < 1000) {
                return size + " B";
            } else {
                // The exponent is the whole number of thousands: for 1,500,000, log ratio is about
                // 2.06, e is 2, the prefix is 'M' and the result is "1.5 MB"; sizes under 1000
                // never reach here, so e - 1 is at least 0.
                final int e = (int) (Math.log(size) / Math.log(1000));
                final char pre = ("kMGTPE").charAt(e - 1);
                return String.format("%.1f %sB", size / Math.pow(1000, e), pre);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Connection connection = Jsoup.connect(url);
                connection.userAgent("Mozilla/5.0 (Android 4.4; Mobile; rv:52.0) Gecko/52.0 Firefox/52.0");
                connection.followRedirects(true);
                connection.timeout(10_000);

                Document article = connection.get();

                // The size is the character length of the whole serialized document.
                content = "25: " + formatSize(article.toString().length()) + "<hr>";

                content += article.body().toString();
                // Make protocol-relative and root-relative links absolute and strip images
                URL u = new URL(url);
                String replace = u.getProtocol() + "://" + u.getAuthority() + "/";
                // Protocol-relative links are rewritten first; afterwards they start with the
                // protocol, so the root-relative rule below no longer matches them.
                content = content.replaceAll("href=\"//", "href=\"" + u.getProtocol() + "://");
                content = content.replaceAll("href=\"/", "href=\"" + replace);
                // The non-greedy pattern removes each img tag up to its first closing bracket.
                content = content.replaceAll("<img.*?>", "");
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ReaderModeActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                    }
                });
                // The toast is posted to the UI thread because this runs on the background thread;
                // the activity is then closed.
                finish();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        }
    }

    private class ReaderWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ArticleLoader loader = new ArticleLoader();
            loader.url = url;
            loader.execute();
            return true;
        }
    }


}
