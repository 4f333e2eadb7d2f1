/*
 * Checks bookmarks end to end with Robolectric. A page loaded in the main screen is saved from its
 * menu, BookmarksActivity lists saved pages newest first, a tap sends the address back to the main
 * screen, and a confirmed delete rebuilds the list. The main activity is held as an
 * ActivityController so a test can pause and stop it while BookmarksActivity runs and then restart
 * it, as when one screen covers another. The bookmarks saved from one screen are read by the other
 * through BookmarkDatabase.
 */
package com.solvinor.anonymousbrowser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvinor.anonymousbrowser.bookmark.BookmarkDatabase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private final ActivityController<IncognitoBrowserActivity> main =
            Robolectric.buildActivity(IncognitoBrowserActivity.class).setup();

    private WebView tab() {
        return (WebView) ((ViewGroup) main.get().findViewById(R.id.main_content)).getChildAt(0);
    }

    /**
     * Opens the menu pop-up, clicks one item in it, and runs the work that click posts.
     */
    private void menu(int item) {
        main.get().findViewById(R.id.menu_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(item).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void bookmarkPage(String address, String title) {
        EditText box = main.get().findViewById(R.id.website_inputtext);
        box.setText(address);
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // The shadow WebView reports no title on its own, so the test hands one to the chrome
        // client, which puts it on the tab's card.
        shadowOf(tab()).getWebChromeClient().onReceivedTitle(tab(), title);
        menu(R.id.bookmarks_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * RecyclerView creates row views only during layout, so the list is measured and laid out by
     * hand at 1000 by 2000 pixels, enough for every row these tests add.
     */
    private static RecyclerView list(BookmarksActivity b) {
        RecyclerView rv = b.findViewById(R.id.bookmark_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /**
     * Gives a row as title, then " | ", then address.
     */
    private static String row(RecyclerView rv, int i) {
        View v = rv.getChildAt(i);
        return ((TextView) v.findViewById(R.id.bookmark_header)).getText() + " | "
                + ((TextView) v.findViewById(R.id.bookmark_url)).getText();
    }

    @Test
    public void savedPagesAreListedNewestFirstAndATapOpensOneInTheMainScreen() {
        bookmarkPage("example.com/one", "Page One");
        bookmarkPage("example.org/two", "Page Two");
        menu(R.id.bookmark_list_btn);
        // The bookmark list is opened by an intent, which the test replays to build
        // BookmarksActivity itself.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        BookmarksActivity b = Robolectric.buildActivity(BookmarksActivity.class, started).setup().get();
        RecyclerView rv = list(b);
        assertEquals(2, rv.getChildCount());
        assertEquals("Page Two | https://example.org/two", row(rv, 0));
        assertEquals("Page One | https://example.com/one", row(rv, 1));

        // Tapping the older row closes the list. Once the main screen is back in front, its shown
        // tab has loaded that address.
        rv.getChildAt(1).findViewById(R.id.bookmarkclick).performClick();
        assertTrue(b.isFinishing());
        main.restart().start().resume();
        assertEquals("https://example.com/one", shadowOf(tab()).getLastLoadedUrl());
    }

    @Test
    public void aBookmarkPickedWithEveryTabClosedOpensInANewTab() {
        new BookmarkDatabase(RuntimeEnvironment.getApplication()).addBookmark("Page One", "https://example.com/one");
        ((ViewGroup) main.get().findViewById(R.id.tab_container)).getChildAt(0)
                .findViewById(R.id.album_close).performClick();
        main.pause().stop();
        BookmarksActivity b = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        list(b).getChildAt(0).findViewById(R.id.bookmarkclick).performClick();
        main.restart().start().resume();
        // Gives the restarted screen time to act on the picked bookmark.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("1", ((TextView) main.get().findViewById(R.id.tabs_layout)).getText().toString());
        assertEquals("https://example.com/one", shadowOf(tab()).getLastLoadedUrl());
    }

    @Test
    public void deleteConfirmedRemovesTheRowAndRebuildsTheList() {
        BookmarkDatabase db = new BookmarkDatabase(RuntimeEnvironment.getApplication());
        db.addBookmark("Page One", "https://example.com/one");
        db.addBookmark("Page Two", "https://example.org/two");
        db.close();
        BookmarksActivity b = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        // Row 0 is Page Two, the newest, so Page One is the one left.
        list(b).getChildAt(0).findViewById(R.id.delete_bookmark).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());

        // Deleting finishes the list and starts a new BookmarksActivity, which reads the database
        // again.
        Intent again = shadowOf(b).getNextStartedActivity();
        assertEquals(BookmarksActivity.class.getName(), again.getComponent().getClassName());
        RecyclerView rv = list(Robolectric.buildActivity(BookmarksActivity.class, again).setup().get());
        assertEquals(1, rv.getChildCount());
        assertEquals("Page One | https://example.com/one", row(rv, 0));
    }

    @Test
    public void emptyAddressBoxSavesNothingAndAnEmptyListShowsTheInfoPanel() {
        // With nothing loaded, the bookmark item shows a toast and opens no dialog.
        menu(R.id.bookmarks_btn);
        assertEquals("Url is empty to set as bookmark", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        BookmarksActivity b = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        // With no bookmark saved, the info panel replaces the list.
        assertEquals(View.VISIBLE, b.findViewById(R.id.info_layout).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.bookmark_list).getVisibility());
    }
}
