/*
 * Builds the filter preview strip from thumbnails queued one by one through addThumbnail.
 * prepareThumbnails scales every queued bitmap to the filter button size, applies a filter, moves
 * it into the ready list and returns that list. Both lists are static and shared by all callers,
 * and prepareThumbnails does not empty the queue, so clearLists should run before queuing a new
 * set; otherwise earlier thumbnails are processed again and added twice.
 */
package com.draronor.hd.republicdayhdphotoframes.thumbnails;

import android.content.Context;
import android.graphics.Bitmap;

import com.draronor.hd.republicdayhdphotoframes.vq4.R;

import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.imagefilter.ImageFilter;

public final class FilterThumbnails {

    /**
     * Returned directly, not copied; clearLists swaps in a new list rather than emptying this one,
     * so a list already handed out keeps its items.
     */
    private static List<FilterThumbnail> readyThumbnails = new ArrayList<>(10);
    /**
     * Queued thumbnails in insertion order; that order decides which filter each one gets.
     */
    private static List<FilterThumbnail> pendingThumbnails = new ArrayList<>(10);

    public static List<FilterThumbnail> prepareThumbnails(Context ctx ){
        int index = 0;
        // Dimension comes back in pixels as a float; the int casts below drop the fraction, so
        // 72.6 becomes 72.
        float px = ctx.getResources().getDimension(R.dimen.filter_btn_size);
        for(FilterThumbnail thumb: pendingThumbnails) {
            // The index is 1-based, so the seventh thumbnail reaches applyFilter with 7 and gets
            // GRAY.
            index++;
            // Scaled to a square regardless of aspect ratio, without bilinear filtering.
            thumb.bitmap = Bitmap.createScaledBitmap(thumb.bitmap,(int)px,(int)px,false);
            // the first six use their photo filter, later ones an image filter chosen by index
            if (index <= 6) {
                thumb.bitmap = thumb.filter.processFilter(thumb.bitmap);
                readyThumbnails.add(thumb);
            }
            else{
                thumb.bitmap = applyFilter(index, thumb.bitmap);
                readyThumbnails.add(thumb);
            }
        }
        return readyThumbnails;
    }

    /**
     * Maps ids 7 to 16 onto ten image filters; any other id, such as 3 or 17, returns the bitmap
     * unchanged.
     */
    public static Bitmap applyFilter(int filterID, Bitmap bitmap){
        switch(filterID){
            case 7:
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                break;
            case 8:
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.NEON);
                break;
            case 9:
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.TV);
                break;
            case 10:
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.BLOCK);
                break;
            case 11:
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SHARPEN);
                break;
            case 12:
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.LIGHT);
                break;
            case 13:
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.LOMO);
                break;
            case 14:
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SOFT_GLOW);
                break;
            case 15:
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SKETCH);
                break;
            case 16:
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GOTHAM);
                break;

        }
        return bitmap;
    }

    /**
     * Only queues the thumbnail; nothing is scaled or filtered until prepareThumbnails runs.
     */
    public static void addThumbnail(FilterThumbnail thumb){
        pendingThumbnails.add(thumb);
    }

    public static void clearLists() {
        pendingThumbnails = new ArrayList<>();
        readyThumbnails = new ArrayList<>();
    }
}
