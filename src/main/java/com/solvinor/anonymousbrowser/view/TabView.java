/*
 * Builds the card for one tab in the tab list, tied to a single Album. Tapping the card tells the
 * BrowserController to show that album and hide the tab options, and the close button asks the
 * controller to close it. The title starts as the app name until setTitle runs, and select and
 * deselect swap the background of the touch area to mark the current tab.
 */
package com.solvinor.anonymousbrowser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvinor.anonymousbrowser.R;
import com.solvinor.anonymousbrowser.browser.Album;
import com.solvinor.anonymousbrowser.browser.BrowserController;

public class TabView {

    private final Album tab;
    private final Context context;
    /**
     * Click handlers read this field when a click happens, so a listener set through setListener
     * applies to later clicks.
     */
    private BrowserController listener;

    private View rootView;
    private ImageView coverView;
    LinearLayout touchArea;
    private TextView titleView;

    public TabView(Context context, Album album, BrowserController listener) {
        this.context = context;
        this.tab = album;
        this.listener = listener;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // With no parent given, the layout's own root layout parameters are dropped, and the
        // caller has to add the view somewhere itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.tab_layout, null, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album is shown first and the tab options are hidden after it, both on the
                // same controller.
                listener.showAlbum(tab);
                listener.hideTabsOption();
            }
        });

        ImageView closeView = rootView.findViewById(R.id.album_close);
        coverView = rootView.findViewById(R.id.album_cover);
        titleView = rootView.findViewById(R.id.album_title);
        touchArea = rootView.findViewById(R.id.tab_touch);

        // Until setTitle is called, each card shows the app name.
        titleView.setText(context.getString(R.string.app_name));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.closeAlbum(tab);
            }
        });
    }

    public void select() {
            // The view lookup in initViews has to run before this, which the constructor
            // guarantees.
            touchArea.setBackgroundResource(R.drawable.album_shape_accent);
    }

    public void setCover(Bitmap bm) {
        coverView.setImageBitmap(bm);
    }

    public void setListener(BrowserController listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void deselect() {
            touchArea.setBackgroundResource(R.drawable.album_shape_transparent);
    }

    /**
     * The title is read back from the TextView, so it is the last value set or the app name.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    public View getRootView() {
        return rootView;
    }

}
