/*
 * Callback for a thumbnail tap: either its filter or its position.
 */
package com.draronor.hd.republicdayhdphotoframes.thumbnails;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterListener{
    void onFilterSelected(Filter filter);

    void onThumbnailSelected(int position);
}
