/*
 * Immutable record of one related app: an id, a title, a logo image url and the url the app's
 * entry opens.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.database;

// A related app from the server config.
public class MoreApp {
    private final int id;
    private final String title;
    private final String imageUrl;
    private final String appUrl;

    /**
     * Values are stored as given, with no checks.
     */
    public MoreApp(int id, String title, String imageUrl, String appUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.appUrl = appUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
