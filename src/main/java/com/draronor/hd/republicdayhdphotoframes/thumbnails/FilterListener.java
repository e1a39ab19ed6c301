package com.draronor.hd.republicdayhdphotoframes.thumbnails;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterListener{
    void onFilterSelected(Filter filterName);

    void onThumbnailSelected(int value);
}
