package com.solvinor.anonymousbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddressBoxTest {

    IncognitoBrowserActivity activity = Robolectric.buildActivity(IncognitoBrowserActivity.class).setup().get();

    WebView tab() {
        return (WebView) ((FrameLayout) activity.findViewById(R.id.main_content)).getChildAt(0);
    }

    /** Sends the text from the address box and returns what the tab loads. */
    String send(String text) {
        EditText box = activity.findViewById(R.id.website_inputtext);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Advances the main looper's clock so that work the activity posts after sending, within
        // 200 ms, runs before the load is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(tab()).getLastLoadedUrl();
    }

    @Test
    public void wordsAreSearchedWithTheChosenEngine() {
        // The input is trimmed but still contains a space, so it names no host. With no engine
        // chosen the test expects index 0, the first search page, and URLEncoder turns the space
        // into +.
        assertEquals("https://www.google.com/search?q=private+browsing", send("  private browsing "));
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.sp_search_engine), "4").commit();
        // Index 4 is the fifth search page. URLEncoder writes é as its two UTF-8 bytes %C3%A9 and
        // & as %26.
        assertEquals("https://duckduckgo.com/?q=caf%C3%A9+%26+tea", send("café & tea"));
        // A word with no dot names no host.
        assertEquals("https://duckduckgo.com/?q=localhost", send("localhost"));
    }

    @Test
    public void addressesLoadAsSuch() {
        assertEquals("https://example.com", send("example.com"));
        assertEquals("https://example.com/a/b?c=d", send("example.com/a/b?c=d"));
        // A port is no scheme.
        assertEquals("https://example.com:8080/x", send("example.com:8080/x"));
        // A scheme already present is kept, so http is not raised to https.
        assertEquals("http://example.com/page", send("http://example.com/page"));
        assertEquals("about:blank", send("about:blank"));
    }

    @Test
    public void emptyInputShowsToastAndLoadsNothing() {
        // Whitespace-only input leaves getLastLoadedUrl null, and the toast's custom view carries
        // the message.
        assertNull(send("   "));
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.dialog_text);
        assertEquals(activity.getString(R.string.input_empty), text.getText().toString());
    }

    @Test
    public void imageDownloadWithPermissionIsEnqueued() {
        // With the storage permission already granted, the download goes straight to the
        // DownloadManager without a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        send("example.com");
        shadowOf(tab()).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "https://example.com/img/cat.png"));
        tab().showContextMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.downloadlinktext).performClick();

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse("https://example.com/img/cat.png"), shadowOf(request).getUri());
        assertEquals("image/png", shadowOf(request).getMimeType().toString());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());
        // The file lands in the public Music directory, under the name URLUtil.guessFileName takes
        // from the address.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Music/cat.png"));
    }
}
