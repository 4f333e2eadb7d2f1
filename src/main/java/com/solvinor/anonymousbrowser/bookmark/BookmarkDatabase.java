package com.solvinor.anonymousbrowser.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookmarkDatabase extends SQLiteOpenHelper {

    public BookmarkDatabase(Context context){
        // The schema version is 1. Passing a higher number here makes onUpgrade run on existing
        // installs.
        super(context,"bookmark.db", null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table bookmark_table " +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "WEBTEXT TEXT," +
                "WEBSUBTEXT TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS bookmark_table");
        onCreate(db);
    }

    public Cursor queryAllBookmarks(){
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned cursor and must close it. Its columns come in table order:
        // ID, WEBTEXT, WEBSUBTEXT.
        return db.rawQuery("select * from bookmark_table",null);
    }

    public Integer deleteBookmark(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        // This returns the number of rows deleted, which is 0 when no row has that ID. The ID is
        // bound as an argument, not pasted into the SQL.
        return db.delete("bookmark_table","ID = ?", new String[]{id});
    }

    public boolean addBookmark(String title, String url){
        // In the usual case getReadableDatabase returns the same writable database that
        // getWritableDatabase gives, so the insert can go ahead.
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("WEBTEXT",title);
        cv.put("WEBSUBTEXT",url);
        // insert returns -1 on failure instead of throwing. There is no unique constraint, so
        // saving the same address twice adds a second row.
        long result = db.insert("bookmark_table",null,cv);
        if (result == -1){
            return false;
        }
        else {
            return true;
        }
    }
}
