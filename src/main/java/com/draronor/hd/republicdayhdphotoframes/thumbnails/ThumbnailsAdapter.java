/*
 * Shows the prepared filter thumbnails in a RecyclerView and highlights the one last tapped. The
 * list passed in is used directly, and a tap forwards either the thumbnail's filter or its
 * position to the FilterListener, following the same split FilterThumbnails uses when it builds
 * them. Selection is kept both as a position, checked when rows are rebound, and as the
 * highlighted view, cleared on the next tap.
 */
package com.draronor.hd.republicdayhdphotoframes.thumbnails;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draronor.hd.republicdayhdphotoframes.vq4.R;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FilterThumbnail> thumbnails;
    private FilterListener listener;
    /**
     * Image view currently showing the highlight; reset to transparent before another one is
     * marked.
     */
    private View selectedView;
    /**
     * -1 means nothing is selected, so no row matches it until the first tap.
     */
    private int selectedPosition = -1;

    public ThumbnailsAdapter(List<FilterThumbnail> thumbnails, FilterListener listener) {
        Log.v("THUMBNAILS_ADAPTER", "Thumbnails Adapter has "+thumbnails.size()+" items");
        this.thumbnails = thumbnails;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    private class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ThumbnailViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgEffect);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FilterThumbnail thumb = thumbnails.get(position);
        // The cast holds because onCreateViewHolder only ever creates ThumbnailViewHolder.
        final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder ) holder;
        viewHolder.image.setImageBitmap(thumb.bitmap);
        // a recycled row shows its own position's mark, not the last one's
        viewHolder.image.setBackgroundResource(position == selectedPosition ? R.color.select_color : R.color.transparent);
        // Keeps selectedView pointing at the view that now shows the selected position, since row
        // views are reused while scrolling.
        if (position == selectedPosition) selectedView = viewHolder.image;
        viewHolder.image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(selectedView!=null){
                            selectedView.setBackgroundResource(R.color.transparent);
                        }
                        selectedView = viewHolder.image;
                        selectedPosition = position;
                        selectedView.setBackgroundResource(R.color.select_color);
                        // the first six thumbnails carry their own filter, the rest are reported by position
                        if(position<=5) {
                            // position 0 to 5 are the same six items that prepareThumbnails
                            // filtered with their own photo filter (its index 1 to 6).
                            listener.onFilterSelected(thumb.filter);
                        }else{
                            // position is 0-based while applyFilter ids start at 7 for position 6,
                            // so the matching id is position + 1.
                            listener.onThumbnailSelected(position);
                        }
                    }
                }
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v("THUMBNAILS_ADAPTER", "On Create View Holder Called");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filters_thum, parent, false);
        return new ThumbnailViewHolder(itemView);
    }
}
