/*
 * Lists the saved bookmarks in reverse of the order the database query returns them, or an info
 * panel when there are none. Choosing an entry is handed back through the static selectedUrl: a
 * tap stores the URL and finishes, while opening the screen and pressing back both reset it to
 * null, so the caller can tell a pick from a cancel. Deleting asks for confirmation, removes the
 * row by id and restarts this activity to rebuild the list. A banner and an interstitial ad are
 * loaded in onCreate and released in onDestroy.
 */
package com.solvinor.anonymousbrowser;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvinor.anonymousbrowser.bookmark.BookmarkDatabase;
import com.solvinor.anonymousbrowser.bookmark.BookmarkEntry;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

public class BookmarksActivity extends AppCompatActivity {
    /**
     * Static handoff to whoever started this screen; null means nothing was chosen, otherwise it
     * holds the URL of the tapped bookmark.
     */
    public static String selectedUrl;
    ImageView backButton;
    BookmarkDatabase database;
    RecyclerView bookmarkList;
    ArrayList<BookmarkEntry> bookmarks;
    /**
     * Scratch reference that loadBookmarks reuses for each row it reads.
     */
    BookmarkEntry currentBookmark;
    BookmarkAdapter adapter;
    LinearLayout infoLayout;
   private AdView bannerAd;
   private InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // Cleared before finishing so that going back reads as a cancel; the interstitial is shown
        // only if it has already finished loading.
        BookmarksActivity.selectedUrl = null;
        finish();
        if(interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_bookmarks);

        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
        interstitialAd.loadAd();
        bannerAd = new AdView(this,  getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();


        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Reset on every launch so a value left from an earlier visit is not taken for a new pick.
        BookmarksActivity.selectedUrl = null;
        database = new BookmarkDatabase(this);

        bookmarkList = findViewById(R.id.bookmark_list);
        bookmarks = loadBookmarks();
        infoLayout = findViewById(R.id.info_layout);

        // With no bookmarks the adapter is never created and the list stays hidden behind the info
        // panel.
        if (bookmarks.size() == 0) {
            infoLayout.setVisibility(View.VISIBLE);
            bookmarkList.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.GONE);
            bookmarkList.setVisibility(View.VISIBLE);
            // Reverses in place, so the last row returned by the query is shown first.
            Collections.reverse(bookmarks);
            adapter = new BookmarkAdapter(bookmarks);
            bookmarkList.setLayoutManager(new LinearLayoutManager(this,                     LinearLayoutManager.VERTICAL, false));
            bookmarkList.setAdapter(adapter);
        }


    }
    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds one entry per cursor row, by column index: 0 (ID) goes to id, 1 (WEBTEXT) to title
     * and 2 (WEBSUBTEXT) to url. Reordering the query's columns would shuffle these fields. An
     * empty result gives an empty list.
     */
    public ArrayList<BookmarkEntry> loadBookmarks() {
        // Opens its own connection and closes it at the end, replacing the instance created in
        // onCreate.
        database = new BookmarkDatabase(this);
        Cursor cursor = database.queryAllBookmarks();
        bookmarks = new ArrayList<BookmarkEntry>();
        while (cursor.moveToNext()) {

            currentBookmark = new BookmarkEntry();
            currentBookmark.setId(cursor.getString(0));
            currentBookmark.setTitle(cursor.getString(1));
            currentBookmark.setUrl(cursor.getString(2));
            bookmarks.add(currentBookmark);
        }
        // The cursor is closed before the database it was read from.
        cursor.close();
        database.close();

        return bookmarks;
    }


    public class BookmarkAdapter extends
            RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {
        /**
         * Holds the same list the activity built, not a copy.
         */
        private ArrayList<BookmarkEntry> bookmarks;

        public BookmarkAdapter(ArrayList<BookmarkEntry> bookmarks) {
            this.bookmarks = bookmarks;
        }

        @Override
        public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.main_bookmark_item, parent, false);
            return new BookmarkViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final BookmarkViewHolder holder,
                                     final int position) {
            // The header shows the page title and the second line its URL, which is also what a
            // tap returns.
            holder.headerText.setText(bookmarks.get(position).getTitle());
            holder.urlText.setText(bookmarks.get(position).getUrl());
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Uses the position captured when this row was bound, then finishes so the
                    // caller can read selectedUrl.
                    BookmarksActivity.selectedUrl = bookmarks.get(position)
                            .getUrl();
                    finish();
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            BookmarksActivity.this);
                    dialog.setMessage("Do you want to delete this bookmark?");
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A fresh connection is opened for each confirmed delete and closed
                            // right after, keyed by the bookmark's id string.
                            database = new BookmarkDatabase(
                                    BookmarksActivity.this);
                            database.deleteBookmark(bookmarks.get(position)
                                    .getId());
                            database.close();
                            Toast.makeText(BookmarksActivity.this,
                                    "Deleted", Toast.LENGTH_SHORT)
                                    .show();
                            // Restart the activity without animation to refresh the list
                            finish();
                            overridePendingTransition(0, 0);
                            // Restarting with the same intent runs onCreate again, which reloads
                            // the list without the deleted row.
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }
                    });
                    // Choosing "No" only closes the dialog; nothing is changed.
                    dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bookmarks.size();
        }

        /**
         * Caches the four views of one main_bookmark_item row so binding does not search for them
         * again.
         */
        public class BookmarkViewHolder extends RecyclerView.ViewHolder {
            TextView headerText;
            TextView urlText;
            ImageView deleteButton;
            LinearLayout clickLayout;

            public BookmarkViewHolder(View view) {
                super(view);
                headerText = view.findViewById(R.id.bookmark_header);
                urlText = view.findViewById(R.id.bookmark_url);
                deleteButton = view.findViewById(R.id.delete_bookmark);
                clickLayout = view.findViewById(R.id.bookmarkclick);
            }
        }
    }

}
