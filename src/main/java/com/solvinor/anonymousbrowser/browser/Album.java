package com.solvinor.anonymousbrowser.browser;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One tab: the page and the card that stands for it in the tab overview.
 */
public interface Album {

    /** The card shown in the tab overview. */
    View getAlbumView();

    void setAlbumCover(Bitmap bitmap);

    String getAlbumTitle();

    void setAlbumTitle(String title);

    /** Marks the tab as the one on screen. */
    void activate();

    void deactivate();
}
