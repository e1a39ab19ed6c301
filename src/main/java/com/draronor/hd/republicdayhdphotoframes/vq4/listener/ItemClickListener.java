/*
 * Tap callback giving the item's position; the view may be null.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
