/*
 * Mutable holder for one thumbnail: its bitmap, display name and photo filter, all as public
 * fields.
 */
package com.draronor.hd.republicdayhdphotoframes.thumbnails;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class FilterThumbnail {
    public String name;
    public Bitmap bitmap;
    /**
     * The default filter is always replaced by the constructor's argument.
     */
    public Filter filter = new Filter();

    public FilterThumbnail(Bitmap bitmap, String name, Filter filter) {
        this.bitmap = bitmap;
        this.name = name;
        this.filter = filter;
    }
}
