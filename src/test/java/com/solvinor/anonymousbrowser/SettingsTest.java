/*
 * Robolectric tests for SettingsActivity and for how its choices reach the main browser's tab.
 * Each test keeps one IncognitoBrowserActivity controller and covers it with the settings screen
 * through openSettings. It then changes a setting, reads the default SharedPreferences, and
 * returns through backToMain to check the tab's WebView. The order of pause, stop, restart, start
 * and resume in these helpers copies a real trip to another activity and back, and the checks on
 * the tab depend on it.
 */
package com.solvinor.anonymousbrowser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The same default preferences file the app writes to, read back to check what the settings
     * screen stored.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Built and set up for each test instance, so every test starts with a fresh main activity
     * that is already resumed.
     */
    private final ActivityController<IncognitoBrowserActivity> main =
            Robolectric.buildActivity(IncognitoBrowserActivity.class).setup();

    private SettingsActivity openSettings() {
        // Pausing and stopping main first matches what happens when the settings screen covers it.
        main.pause().stop();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling runs the work the settings screen posted while starting, before the test reads
        // its views.
        shadowOf(getMainLooper()).idle();
        return s;
    }

    private WebView backToMain(SettingsActivity s) {
        s.findViewById(R.id.back_btn).performClick();
        // The back button must finish the settings screen rather than leave it open.
        assertTrue(s.isFinishing());
        // Main comes back through restart, start and resume, in that order, as it does when the
        // finished settings screen uncovers it.
        main.restart().start().resume();
        return tab();
    }

    private WebView tab() {
        // The tab's WebView is taken to be the first child of main_content.
        return (WebView) ((ViewGroup) main.get().findViewById(R.id.main_content)).getChildAt(0);
    }

    @Test
    public void chosenEngineIsSavedAndUsedByTheAddressBox() {
        // Without this, ShadowAbsSpinner calls the listener an extra time that no device does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            SettingsActivity s = openSettings();
            ((Spinner) s.findViewById(R.id.list_searchengine)).setSelection(3);
            shadowOf(getMainLooper()).idle();
            assertEquals("3", prefs.getString(s.getString(R.string.sp_search_engine), null));
            assertEquals("Applied", ShadowToast.getTextOfLatestToast());

            WebView tab = backToMain(s);
            EditText box = main.get().findViewById(R.id.website_inputtext);
            box.setText("red apples");
            box.onEditorAction(EditorInfo.IME_ACTION_GO);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            // With that engine, words typed into the address box become a search with the space
            // encoded as "+": "red apples" gives wd=red+apples.
            assertEquals("https://www.baidu.com/s?wd=red+apples", shadowOf(tab).getLastLoadedUrl());
        } finally {
            // Clearing the property in finally keeps the real-selection mode out of later tests in
            // the same JVM.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void homePageOkSavesValidRefusesBadAndBarePrefixMeansNone() {
        SettingsActivity s = openSettings();
        EditText edt = s.findViewById(R.id.edt_txt);
        s.findViewById(R.id.google_btn).performClick();
        assertEquals("https://www.google.com", edt.getText().toString());
        // The Google shortcut fills the field and gives its button the #2e7cf6 fill, while the
        // None button's fill stays fully transparent (alpha 0).
        assertEquals(Color.parseColor("#2e7cf6"),
                ((ColorDrawable) s.findViewById(R.id.google_btn).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) s.findViewById(R.id.none_btn).getBackground()).getAlpha());
        s.findViewById(R.id.ok_btn).performClick();
        assertEquals("Home Screen Updated", ShadowToast.getTextOfLatestToast());
        // OK stores the field's text under "homeurl".
        assertEquals("https://www.google.com", prefs.getString("homeurl", null));

        edt.setText("not a url");
        s.findViewById(R.id.ok_btn).performClick();
        assertEquals("Enter Proper Url", ShadowToast.getTextOfLatestToast());
        // Text that is not a URL is refused with a toast, and the stored home page stays as it
        // was.
        assertEquals("https://www.google.com", prefs.getString("homeurl", null));

        s.findViewById(R.id.none_btn).performClick();
        s.findViewById(R.id.ok_btn).performClick();
        assertEquals("Default home page set", ShadowToast.getTextOfLatestToast());
        assertEquals("https://www.", prefs.getString("homeurl", null));
    }

    @Test
    public void textSizeIsSavedAtOnceResetAndAppliedAsZoomOnReturn() {
        SettingsActivity s = openSettings();
        ((SeekBar) s.findViewById(R.id.seek_txt)).setProgress(80);
        // Moving the bar saves the value at once, as a string, with no OK step.
        assertEquals("80", prefs.getString("webtextsize", null));
        // The label shows the progress plus 50 as a percentage: 80 gives 130%, and the default of
        // 50 gives 100%.
        assertEquals("130%", ((TextView) s.findViewById(R.id.textsizevalue)).getText().toString());
        // After the return, the tab's text zoom equals that percentage, 130.
        assertEquals(130, backToMain(s).getSettings().getTextZoom());

        s = openSettings();
        // Reopening the settings screen shows the saved progress.
        assertEquals(80, ((SeekBar) s.findViewById(R.id.seek_txt)).getProgress());
        // The default button writes 50 back and resets both the label and the zoom.
        s.findViewById(R.id.default_btn1).performClick();
        assertEquals("50", prefs.getString("webtextsize", null));
        assertEquals("100%", ((TextView) s.findViewById(R.id.textsizevalue)).getText().toString());
        assertEquals(100, backToMain(s).getSettings().getTextZoom());
    }

    @Test
    public void javaScriptTurnedOffInThePreferenceListReachesTheTab() {
        // JavaScript starts out on in a fresh tab.
        assertTrue(tab().getSettings().getJavaScriptEnabled());
        SettingsActivity s = openSettings();
        ListView list = ((PreferenceFragment) s.getFragmentManager()
                .findFragmentById(R.id.content_frame)).getListView();
        // Clicking position 0 toggles the first preference in the list, which the test expects to
        // be the JavaScript switch; the item view passed in is built from the adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Because getBoolean is given true as the default, a missing key would fail this check, so
        // the switch must have written false.
        assertFalse(prefs.getBoolean(s.getString(R.string.sp_javascript), true));
        assertFalse(backToMain(s).getSettings().getJavaScriptEnabled());
    }
}
