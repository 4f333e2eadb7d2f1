/*
 * Robolectric tests for reader mode: the main browser's menu starts ReaderModeActivity with the
 * current address in the "urlreadmode" extra, and the reader then fetches that address itself and
 * shows cleaned HTML in its WebView. A small local HttpServer serves an article page and a second
 * page that the article links to. waitFor keeps the main looper running until the result of the
 * reader's background fetch has arrived. Two failure paths are covered: a closed port, and a
 * reader opened before the typed address is sent.
 */
package com.solvinor.anonymousbrowser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReaderModeTest {

    private static HttpServer server() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress().
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // The path /next serves the second page; any other path serves the article, whose link
            // is relative and whose image points at a path that also returns this HTML.
            String body = ex.getRequestURI().getPath().equals("/next")
                    ? "<p>Second page text</p>"
                    : "<p>Alpha article text</p><a href=\"/next\">more</a><img src=\"/pic.png\" alt=\"x\">";
            byte[] out = ("<html><head><title>T</title></head><body>" + body + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length sent is the count of UTF-8 bytes, not of characters, so the body ends
            // where the client expects it to.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        s.start();
        return s;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms give the reader about ten seconds; each round runs the tasks
        // posted to the main thread, so results handed over from a background thread reach the
        // views.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checking once more after the loop makes a timeout fail the test instead of ending the
        // wait quietly.
        assertTrue(done.getAsBoolean());
    }

    private static String shown(WebView w) {
        // Returns the data from the last loadDataWithBaseURL call, or an empty string before there
        // is one, so the contains checks inside waitFor can run from the start.
        ShadowWebView.LoadDataWithBaseURL d = shadowOf(w).getLastLoadDataWithBaseURL();
        return d == null || d.data == null ? "" : d.data;
    }

    private static Intent readerModeFrom(IncognitoBrowserActivity main) {
        main.findViewById(R.id.menu_img).performClick();
        // The menu opens as a popup window, found as the latest popup that the application shadow
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.readermode_btn).performClick();
        // The reader is not started for real; the intent the main activity sent is returned, and
        // the test builds the reader from it.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuOpensReaderThatShowsCleanedPageAndFollowsLinks() throws Exception {
        HttpServer s = server();
        try {
            String page = "http://127.0.0.1:" + s.getAddress().getPort() + "/article";
            IncognitoBrowserActivity main = Robolectric.buildActivity(IncognitoBrowserActivity.class).setup().get();
            EditText box = main.findViewById(R.id.website_inputtext);
            box.setText(page);
            box.onEditorAction(EditorInfo.IME_ACTION_GO);
            // Sending the address with the Go action loads it in the tab; idling 200 ms lets that
            // load settle before the menu reads the address.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent started = readerModeFrom(main);
            // The extra must carry the loaded address unchanged.
            assertEquals(page, started.getStringExtra("urlreadmode"));

            ReaderModeActivity reader = Robolectric.buildActivity(ReaderModeActivity.class, started).setup().get();
            WebView w = reader.findViewById(R.id.textreadwebview);
            waitFor(() -> shown(w).contains("Alpha article text"));
            // The shown page is expected to begin with the prefix "25: "; the shown data is passed
            // as the failure message, so a failed check prints it.
            assertTrue(shown(w), shown(w).startsWith("25: "));
            String next = "http://127.0.0.1:" + s.getAddress().getPort() + "/next";
            // The relative "/next" link must be made absolute against the server's address and
            // port.
            assertTrue(shown(w), shown(w).contains("href=\"" + next + "\""));
            // Images are removed from the cleaned page.
            assertFalse(shown(w), shown(w).contains("<img"));

            // Returning true means the reader handles the link itself instead of letting the
            // WebView navigate; it then fetches the second page and shows it in the same view
            // without finishing.
            assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, next));
            waitFor(() -> shown(w).contains("Second page text"));
            assertFalse(reader.isFinishing());
        } finally {
            // Stopping with no delay frees the port even when an assertion above has failed.
            s.stop(0);
        }
    }

    @Test
    public void fetchWithNothingAnsweringToastsTryAgainAndCloses() throws Exception {
        HttpServer s = server();
        int port = s.getAddress().getPort();
        // Starting a server and stopping it at once yields a port with nothing listening, so the
        // reader's fetch cannot connect.
        s.stop(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderModeActivity.class)
                .putExtra("urlreadmode", "http://127.0.0.1:" + port + "/article");
        ReaderModeActivity reader = Robolectric.buildActivity(ReaderModeActivity.class, intent).setup().get();
        waitFor(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void readerOpenedBeforeTheTypedAddressIsSentToastsTryAgainAndCloses() throws Exception {
        IncognitoBrowserActivity main = Robolectric.buildActivity(IncognitoBrowserActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.website_inputtext)).setText("example.com");
        ReaderModeActivity reader = Robolectric.buildActivity(ReaderModeActivity.class, readerModeFrom(main)).setup().get();
        waitFor(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reader.isFinishing());
    }
}
