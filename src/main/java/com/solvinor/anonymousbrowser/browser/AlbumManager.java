package com.solvinor.anonymousbrowser.browser;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tabs, in the order of the tab overview.
 */
public class AlbumManager {

    private static final List<Album> albums = new ArrayList<>();

    /** Starts with no tab open. */
    public static void init() {
        albums.clear();
    }

    public static void addAlbum(Album album) {
        albums.add(album);
    }

    public static void addAlbum(Album album, int index) {
        albums.add(index, album);
    }

    public static void removeAlbum(Album album) {
        albums.remove(album);
    }

    /** Returns -1 when the tab is not open. */
    public static int getAlbumIndex(Album album) {
        return albums.indexOf(album);
    }

    public static Album getAlbum(int index) {
        return albums.get(index);
    }

    public static int getAlbumCount() {
        return albums.size();
    }
}
