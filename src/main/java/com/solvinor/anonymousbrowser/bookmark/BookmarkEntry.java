/*
 * A plain holder for one bookmark row, with the ID kept as a string alongside the title and the
 * URL. Nothing checks the values, and each field starts as null until its setter runs.
 */
package com.solvinor.anonymousbrowser.bookmark;

public class BookmarkEntry {

    /** Row ID of the bookmark */
    private String id;

    /** Title for bookmark */
    private String title;

    /** URL for bookmark */
    private String url;

    public String getId() {
        return this.id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

}
