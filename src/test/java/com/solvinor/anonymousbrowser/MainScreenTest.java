/*
 * Exercises the main browser screen with Robolectric: launch, tabs, progress and covers, the back
 * key, home, long-press options, downloads, fullscreen video, file choosing, mailto links, the
 * menu and pull to refresh. The helpers share the activity field that start sets, so start must
 * run first in each test. Robolectric's WebView shadow records loads and history but fires no page
 * events itself. So type and the tests call the client callbacks and push history entries by hand,
 * then read from the shadow what the page loaded.
 */
package com.solvinor.anonymousbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.solvinor.anonymousbrowser.view.AlbumWebView;
import com.solvinor.anonymousbrowser.view.TouchBlockerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    IncognitoBrowserActivity activity;

    /**
     * A null intent is a plain launch, and an ACTION_VIEW intent hands a link in.
     */
    IncognitoBrowserActivity start(Intent intent) {
        activity = Robolectric.buildActivity(IncognitoBrowserActivity.class, intent).setup().get();
        return activity;
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs whatever was posted up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    AlbumWebView tab() {
        // The shown tab is the first child of main_content, and switching tabs swaps that child.
        return (AlbumWebView) ((FrameLayout) view(R.id.main_content)).getChildAt(0);
    }

    String address() {
        return ((EditText) view(R.id.website_inputtext)).getText().toString();
    }

    /** Types into the address box and sends it; the page starts and enters the history. */
    void type(String text) {
        EditText box = view(R.id.website_inputtext);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle(200);
        // Fires the page start that the shadow leaves out; it puts the address on the tab's card
        // and tells the controller.
        shadowOf(tab()).getWebViewClient().onPageStarted(tab(), tab().getUrl(), null);
        // Adds the address to the shadow's history so that back and forward have entries to move
        // through.
        shadowOf(tab()).pushEntryToHistory(tab().getUrl());
    }

    View menuItem(int id) {
        view(R.id.menu_img).performClick();
        // Clicking the menu image shows a pop-up window, and the item is returned unclicked.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView().findViewById(id);
    }

    /** A long press on the page where the host finds an item of that type and address. */
    Dialog longPress(int type, String url) {
        // The context menu reads this hit test result for the item's type and address.
        shadowOf(tab()).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        tab().showContextMenu();
        return ShadowDialog.getLatestDialog();
    }

    String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void launchOpensBlankFirstTab() {
        start(null);
        // A plain launch opens one blank tab: the info text shows and the page area is hidden.
        assertEquals("1", ((Button) view(R.id.tabs_layout)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.info_txt).getVisibility());
        assertEquals(View.GONE, view(R.id.main_content).getVisibility());
        assertEquals("", address());
    }

    @Test
    public void launchLoadsHomePageOrHandedLink() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("homeurl", "https://www.example.org").commit();
        // A home page saved before launch is loaded into the first tab and written into the
        // address box.
        start(null);
        idle(1000);
        assertEquals("https://www.example.org", shadowOf(tab()).getLastLoadedUrl());
        assertEquals("https://www.example.org", address());

        // A launch handed a link ends by loading that link as is, with port, query and fragment
        // kept.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.net:8443/news?id=1#top")));
        idle(1000);
        assertEquals("https://example.net:8443/news?id=1#top", shadowOf(tab()).getLastLoadedUrl());
    }

    @Test
    public void tabsOpenSwitchAndClose() {
        start(null);
        AlbumWebView first = tab();
        // The menu's new-tab item adds a tab and shows it at once.
        menuItem(R.id.add_new_tab_btn).performClick();
        assertEquals("2", ((Button) view(R.id.tabs_layout)).getText().toString());
        AlbumWebView second = tab();
        assertNotSame(first, second);

        // The tab count button opens the tab options panel, and adding a tab from it closes the
        // panel again.
        view(R.id.tabs_layout).performClick();
        assertEquals(View.VISIBLE, view(R.id.tabs_option).getVisibility());
        view(R.id.add_new_tab_lay).performClick();
        assertEquals(View.GONE, view(R.id.tabs_option).getVisibility());
        assertEquals("3", ((Button) view(R.id.tabs_layout)).getText().toString());

        LinearLayout cards = view(R.id.tab_container);
        assertEquals(3, cards.getChildCount());
        View firstCard = cards.getChildAt(0);
        // A blank tab's card is titled with the app name and already has a bitmap cover.
        assertEquals(activity.getString(R.string.app_name),
                ((android.widget.TextView) firstCard.findViewById(R.id.album_title)).getText().toString());
        assertTrue(((ImageView) firstCard.findViewById(R.id.album_cover)).getDrawable() instanceof BitmapDrawable);

        // Clicking a card brings its tab back in front.
        firstCard.performClick();
        assertSame(first, tab());
        type("example.com");
        assertEquals("https://example.com", shadowOf(first).getLastLoadedUrl());

        // Closing the shown first tab brings the second to the front and drops its card, and the
        // count follows.
        firstCard.findViewById(R.id.album_close).performClick();
        assertSame(second, tab());
        assertEquals(2, cards.getChildCount());
        assertEquals("2", ((Button) view(R.id.tabs_layout)).getText().toString());
        // The closed tab's page is released.
        assertTrue(shadowOf(first).wasDestroyCalled());
        // The activity's own list of tabs shrinks along with the cards.
        assertEquals(2, activity.albums.size());
    }

    @Test
    public void progressFollowsThePageAndFullLoadDrawsTheCover() {
        start(null);
        ImageView cover = ((LinearLayout) view(R.id.tab_container)).getChildAt(0).findViewById(R.id.album_cover);
        // Kept so it can be compared by identity with the cover after the full load.
        Object blankCover = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        type("example.com");
        assertEquals("https://example.com", address());

        WebChromeClient chrome = shadowOf(tab()).getWebChromeClient();
        // Partial progress shows the bar at that value.
        chrome.onProgressChanged(tab(), 40);
        assertEquals(View.VISIBLE, view(R.id.main_progress_bar).getVisibility());
        assertEquals(40, ((android.widget.ProgressBar) view(R.id.main_progress_bar)).getProgress());

        // At 100 the bar hides and the card's cover is redrawn, 144 pixels wide.
        chrome.onProgressChanged(tab(), 100);
        assertEquals(View.GONE, view(R.id.main_progress_bar).getVisibility());
        assertNotSame(blankCover, ((BitmapDrawable) cover.getDrawable()).getBitmap());
        assertEquals(144, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void backGoesBackThenClearsThenRatesThenExits() {
        start(null);
        type("example.com");
        type("example.org");
        // With two history entries, back returns to the first page.
        activity.onBackPressed();
        assertEquals("https://example.com", address());

        // With no earlier entry, back clears the tab to its blank state.
        activity.onBackPressed();
        assertEquals("", address());
        assertEquals(View.GONE, view(R.id.main_content).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.info_txt).getVisibility());

        // On a blank tab, back offers the rating dialog, and Later closes it.
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate.findViewById(R.id.rate_now_btn));
        rate.findViewById(R.id.later_rate_btn).performClick();
        assertTrue(!rate.isShowing());

        // The next back asks whether to exit: No keeps the activity, and Yes finishes it.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.No_btn).performClick();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.Yes_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeLoadsHomePageElseClearsTheTab() {
        start(null);
        type("example.com");
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().putString("homeurl", "https://www.example.org").commit();
        // The home button loads the saved home page.
        view(R.id.home_web_btn).performClick();
        assertEquals("https://www.example.org", shadowOf(tab()).getLastLoadedUrl());

        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().putString("homeurl", "https://www.").commit();
        view(R.id.home_web_btn).performClick();
        assertEquals("", address());
        assertEquals(View.VISIBLE, view(R.id.info_txt).getVisibility());
    }

    @Test
    public void longPressOnLinkAndImageOffersTheirAddress() {
        start(null);
        type("example.com");
        Dialog options = longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/next");
        // Links get no download option, and images get one.
        assertEquals(View.GONE, options.findViewById(R.id.downloadlinktext).getVisibility());
        options.findViewById(R.id.coplinktext).performClick();
        assertEquals("https://example.com/next", clipboard());

        options = longPress(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/cat.png");
        assertEquals(View.VISIBLE, options.findViewById(R.id.downloadlinktext).getVisibility());
        options.findViewById(R.id.coplinktext).performClick();
        assertEquals("https://example.com/cat.png", clipboard());

        longPress(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/cat.png")
                .findViewById(R.id.openinnewtablinktext).performClick();
        idle(1000);
        assertEquals("2", ((Button) view(R.id.tabs_layout)).getText().toString());
        assertEquals("https://example.com/cat.png", shadowOf(tab()).getLastLoadedUrl());
    }

    @Test
    public void longPressWorksInATabOpenedLater() {
        start(null);
        menuItem(R.id.add_new_tab_btn).performClick();
        // A tab added after launch must offer the same long-press options as the first.
        type("example.com");
        Dialog options = longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/later");
        assertEquals("https://example.com/later",
                ((android.widget.TextView) options.findViewById(R.id.linktext)).getText().toString());
        options.findViewById(R.id.coplinktext).performClick();
        assertEquals("https://example.com/later", clipboard());
    }

    @Test
    public void imageDownloadAsksForStorageThenEnqueues() {
        start(null);
        type("example.com");
        // Without the storage permission nothing is queued; the activity asks for
        // WRITE_EXTERNAL_STORAGE instead.
        longPress(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/cat.png")
                .findViewById(R.id.downloadlinktext).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // Answering that request as granted, with request code 102, lets the download reach the
        // DownloadManager.
        activity.onRequestPermissionsResult(102, asked, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void fullscreenVideoEntersAndLeaves() {
        start(null);
        type("example.com");
        WebChromeClient chrome = shadowOf(tab()).getWebChromeClient();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // An array, so that the lambdas below can count how often the page is told that fullscreen
        // ended.
        int[] hidden = new int[1];

        // Showing a custom view makes a TouchBlockerLayout the decor view's last child and hides
        // the tab.
        chrome.onShowCustomView(new FrameLayout(activity), () -> hidden[0]++);
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof TouchBlockerLayout);
        assertEquals(View.GONE, tab().getVisibility());
        // Back leaves fullscreen: the blocker is removed and the tab is shown again.
        activity.onBackPressed();
        assertTrue(!(decor.getChildAt(decor.getChildCount() - 1) instanceof TouchBlockerLayout));
        assertEquals(View.VISIBLE, tab().getVisibility());
        // The page is told that its video left fullscreen.
        assertEquals(1, hidden[0]);

        FrameLayout player = new FrameLayout(activity);
        VideoView video = new VideoView(activity);
        player.addView(video);
        video.requestFocus();
        // A focused VideoView inside the custom view lets fullscreen end by itself when playback
        // completes.
        chrome.onShowCustomView(player, () -> hidden[0]++);
        assertEquals(View.GONE, tab().getVisibility());
        // Completion leaves fullscreen and answers the page's callback a second time, so the count
        // reaches 2.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, tab().getVisibility());
        assertEquals(2, hidden[0]);
    }

    @Test
    public void fileChosenOrPhotoTakenIsHandedToThePage() throws Exception {
        start(null);
        Uri[][] chosen = new Uri[1][];
        // The page's file request starts a chooser for a result, and a picked file's content URI
        // comes back to the page's callback as a one-element array.
        shadowOf(tab()).getWebChromeClient().onShowFileChooser(tab(), value -> chosen[0] = value, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://files/notes.txt")));
        assertArrayEquals(new Uri[]{Uri.parse("content://files/notes.txt")}, chosen[0]);

        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        // A camera app is registered so that the chooser offers a capture intent as its first
        // initial intent, with EXTRA_OUTPUT naming the file for the photo.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter shoots = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        shoots.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, shoots);
        shadowOf(tab()).getWebChromeClient().onShowFileChooser(tab(), value -> chosen[0] = value, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent shoot = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera answers with an empty intent: the photo is in the file it was handed.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent());
        // The callback gets the file that was handed to the camera, compared by path.
        assertEquals(photo.getPath(), chosen[0][0].getPath());
    }

    @Test
    public void mailtoLinkOpensAnEmailApp() {
        start(null);
        AlbumWebView page = tab();
        // True means the WebView leaves the mailto address to the e-mail intent, which carries the
        // address list and the subject from the query.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:ann@example.com?subject=Hi"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"ann@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Other addresses return false and load in the tab.
        assertTrue(!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com"));
    }

    @Test
    public void menuWithEmptyAddressBoxGivesToasts() {
        start(null);
        // Each item is paired by index with the toast it gives while the address box is empty.
        int[] items = {R.id.refresh_btn, R.id.copy_link_btn, R.id.share_link_btn, R.id.openlinkwith_btn,
                R.id.readermode_btn, R.id.save_as_pdf_btn, R.id.forward_btn};
        String[] toasts = {"Url is empty to refresh", "Nothing To Copy", "Nothing To Share", "Nothing To open",
                "Nothing To Read", "Nothing To Save", "Can't go forward"};
        for (int i = 0; i < items.length; i++) {
            menuItem(items[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // None of them reloaded the page or started another screen.
        assertEquals(0, shadowOf(tab()).getReloadInvocations());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuActsOnThePage() {
        start(null);
        type("example.com");
        type("example.org");
        // Going back once makes forward possible, and forward returns to the second page.
        activity.onBackPressed();
        menuItem(R.id.forward_btn).performClick();
        assertEquals("https://example.org", address());

        menuItem(R.id.refresh_btn).performClick();
        assertEquals(1, shadowOf(tab()).getReloadInvocations());
        menuItem(R.id.copy_link_btn).performClick();
        assertEquals("https://example.org", clipboard());
        menuItem(R.id.share_link_btn).performClick();
        // Share starts a chooser whose wrapped intent carries the address as text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.org", share.getStringExtra(Intent.EXTRA_TEXT));
        menuItem(R.id.downloads_btn).performClick();
        // Downloads opens the system list of downloads, and settings opens SettingsActivity.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
        menuItem(R.id.settings_btn).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullAtTheTopRefreshesThePage() {
        start(null);
        type("example.com");
        // The user scrolls down and back to the top; the host reports each scroll.
        tab().scrollTo(0, 100);
        // The test calls the tree observer's dispatch itself, so its scroll listeners see the new
        // position.
        ReflectionHelpers.callInstanceMethod(tab().getViewTreeObserver(), "dispatchOnScrollChanged");
        // Away from the top, pull to refresh is off, so the page scrolls instead.
        assertTrue(!view(R.id.web_swiperefreshlayout).isEnabled());
        tab().scrollTo(0, 0);
        ReflectionHelpers.callInstanceMethod(tab().getViewTreeObserver(), "dispatchOnScrollChanged");
        // Back at the top, it is on again.
        assertTrue(view(R.id.web_swiperefreshlayout).isEnabled());
        View pull = view(R.id.web_swiperefreshlayout);
        long now = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // One finger goes down near the top, moves down in steps of 100 pixels from y 60 to 1160,
        // and lifts at 1200, a long pull.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1200; y += 100) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1200, 0));
        // The host's frames end the refresh circle's animation, which hands the refresh on.
        ViewGroup swipe = (ViewGroup) pull;
        // Only the ImageView child, the refresh circle, gets onAnimationEnd.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof ImageView) {
                ReflectionHelpers.callInstanceMethod(swipe.getChildAt(i), "onAnimationEnd");
            }
        }
        // The page is reloaded exactly once.
        assertEquals(1, shadowOf(tab()).getReloadInvocations());
    }
}
