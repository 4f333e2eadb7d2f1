/*
 * Robolectric tests for the helper classes BrowserUtils, ViewUtils, MyTextView and
 * TouchBlockerLayout, most of them driven through the plain AppCompatActivity held in the activity
 * field. Each test calls one helper and checks a visible effect: the shape of a file name, a
 * recorded permission request, a bottom sheet's peek height and timed dismissal, a captured
 * bitmap's size and drawing position, a typeface, and a touch that must not reach a button.
 */
package com.solvinor.anonymousbrowser.Methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solvinor.anonymousbrowser.view.TouchBlockerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MethodsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, already
     * created, started and resumed by setup().
     */
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void fileNameIsTheSiteAndTheTime() {
        assertTrue(BrowserUtils.buildFileName("https://www.news.example.org/a/b.html")
                .matches("news_example_org_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}"));
        // A data or blob address has no host: the name is the time alone.
        assertTrue(BrowserUtils.buildFileName("data:text/plain,hi")
                .matches("_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}"));
    }

    @Test
    public void storagePermissionIsRequestedWithCode123() {
        BrowserUtils.requestStoragePermission(activity);
        // The shadow records the last permission request, so the test can read back the request
        // code and the first permission the helper passed.
        assertEquals(123, shadowOf((Activity) activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf((Activity) activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void bottomSheetTakesPeekHeightAndCancelsOnStateChange() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View content = new FrameLayout(activity);
        dialog.setContentView(content);
        dialog.show();
        // Showing the dialog and idling the main looper attaches its views, so content now has the
        // sheet container as its parent, which setupBottomSheet and BottomSheetBehavior.from rely
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        BrowserUtils.setupBottomSheet(dialog, content, 300);
        // The behaviour belongs to the content's parent, the sheet view, not to content itself.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) content.getParent());
        assertEquals(300, behavior.getPeekHeight());

        // Moving the sheet to expanded is the state change that should close the dialog, though
        // not at once.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The dialog must still be open 100 ms after the change and closed once 400 ms in total
        // have passed, so any delay before closing falls between these two marks.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void viewIsLaidOutAtScreenSizeAndCaptured() {
        View page = new View(activity);
        ViewUtils.layoutView(activity, page);
        // layoutView is expected to lay the view out at the full screen width and the display
        // height.
        assertEquals(ViewUtils.getScreenWidth(activity), page.getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, page.getHeight());

        // captureView returns a bitmap of exactly the size asked for, whatever the size of the
        // view.
        Bitmap shot = ViewUtils.captureView(page, 144, 108, Bitmap.Config.RGB_565);
        assertEquals(144, shot.getWidth());
        assertEquals(108, shot.getHeight());

        // A view that sits at an offset in its parent is drawn in its own coordinates.
        Bitmap mark = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        View dot = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawBitmap(mark, 60, 40, null);
            }
        };
        // The dot is laid out 144 by 108, the same size as the capture, with its left edge at 50
        // and its top at 30.
        dot.layout(50, 30, 194, 138);
        shot = ViewUtils.captureView(dot, 144, 108, Bitmap.Config.RGB_565);
        // Robolectric's shadow bitmap keeps a text description of what was drawn; "at (60,40)"
        // shows the mark kept its onDraw position instead of being moved by the 50,30 offset to
        // (110,70).
        assertTrue(shadowOf(shot).getDescription().contains("at (60,40)"));
    }

    @Test
    public void textViewUsesTheAssetFont() {
        // Only checks that the typeface differs from the default one, so any custom typeface
        // passes.
        assertNotEquals(Typeface.DEFAULT, new MyTextView(activity).getTypeface());
    }

    @Test
    public void touchBlockerKeepsTouchesFromViewsBeneath() {
        FrameLayout screen = new FrameLayout(activity);
        Button beneath = new Button(activity);
        boolean[] clicked = new boolean[1];
        beneath.setOnClickListener(v -> clicked[0] = true);
        screen.addView(beneath);
        // Added after the button, the blocker is the top child, and FrameLayout offers touches to
        // later children first; both children fill the screen because addView gives them
        // match-parent default parameters.
        screen.addView(new TouchBlockerLayout(activity));
        // Laying out the screen gives both children a size; without it, the touch at (10,10) would
        // hit neither view.
        ViewUtils.layoutView(activity, screen);

        long now = SystemClock.uptimeMillis();
        // A click needs both the down and the up at the same point; if the blocker takes the down,
        // the button never sees the sequence and its listener does not fire.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(clicked[0]);
    }
}
