/*
 * Static helpers for the browser screens: one builds a file name from a page address and the
 * current local time, one asks the activity for storage write permission, and one fixes a
 * bottom-sheet dialog's peek height and closes the dialog shortly after any sheet state change.
 * The methods keep no shared state.
 */
package com.solvinor.anonymousbrowser.Methods;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class BrowserUtils {

    public static String buildFileName(String url){
        String timestamp   = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date());
        // A data or blob address has no host, and the name is then the time alone.
        String siteName = Objects.toString(Uri.parse(url).getHost(), "").replace("www.","").trim();
        String name = siteName.replace(".","_").trim();
        return name+"_"+timestamp.trim();
    }

    public static void requestStoragePermission(Activity activity) {
        // The answer reaches the activity's onRequestPermissionsResult under request code 123,
        // which that handler has to match.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);

    }
    public static void setupBottomSheet(BottomSheetDialog dialog, View dialogView, int peekHeight) {
        // The parent of dialogView must carry a BottomSheetBehavior, so dialogView has to be set
        // as the dialog's content first, or from() throws IllegalArgumentException.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        mBehavior.setPeekHeight(peekHeight);
        mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {}

            @Override
            public void onStateChanged(View bottomSheet, final int newState) {
                try {
                    // Each state change, including a drag or a settle, posts its own cancel 250 ms
                    // later. The no-argument Handler binds to the calling thread's looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dialog.cancel();
                        }
                    }, 250);
                } catch (Exception ignored) {}
            }
        });
    }

}
