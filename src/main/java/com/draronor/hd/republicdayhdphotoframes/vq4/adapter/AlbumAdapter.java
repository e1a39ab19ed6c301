/*
 * RecyclerView adapter that shows a list of MoreApp entries as cards, each with a title and a
 * thumbnail that Picasso loads from the entry's image URL, with a placeholder shown until it
 * arrives. onCreateViewHolder hands off to createHolder, which inflates the album_card layout into
 * an AlbumHolder. onBindViewHolder then fills that holder and attaches a tap handler to the
 * thumbnail. The handler reports the bound position to whatever ItemClickListener was passed to
 * setClickListener.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.draronor.hd.republicdayhdphotoframes.vq4.R;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.MoreApp;
import com.draronor.hd.republicdayhdphotoframes.vq4.listener.ItemClickListener;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

    private List<MoreApp> items;
    /**
     * Null until setClickListener is called; while it is null, thumbnail taps do nothing.
     */
    private ItemClickListener clickListener;

    private Context context;


    class AlbumHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView thumbnail;

        AlbumHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.thumbnail);
        }

    }

    /**
     * The list is stored by reference, so getItemCount and getItems reflect later changes the
     * caller makes to it.
     */
    public AlbumAdapter(Context context, List<MoreApp> moreApps) {
        this.context = context;

        this.items = moreApps;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AlbumAdapter.AlbumHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);
        return new AlbumHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, final int position) {
        // The item is looked up by getAdapterPosition(), while the click handler reports the
        // position parameter; both are the same value at bind time.
        MoreApp moreApp = items.get(holder.getAdapterPosition());

        holder.title.setText(moreApp.getTitle());

        Picasso.with(context)
                .load(moreApp.getImageUrl())
                .placeholder(R.drawable.noimg_general)
                .into(holder.thumbnail);

        // A new listener is set on every bind because holders are recycled, so a reused thumbnail
        // always reports the position it was most recently bound to.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onItemClick(view, position);
            }
        });

    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    public List<MoreApp> getItems() {
        return items;
    }
}
