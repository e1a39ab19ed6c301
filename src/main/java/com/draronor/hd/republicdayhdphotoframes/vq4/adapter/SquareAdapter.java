/*
 * BaseAdapter that shows square image URLs through Picasso with a noimg_general placeholder,
 * reusing rows via a SquareHolder kept in the view tag. Besides loading each image into its row,
 * getView also issues background fetches of the same URL. A tap reloads the image, and only after
 * that succeeds does it tell the ItemClickListener, with a null view and the position. The
 * inflater is static, so every instance shares whichever one was created most recently.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.draronor.hd.republicdayhdphotoframes.vq4.R;
import com.draronor.hd.republicdayhdphotoframes.vq4.listener.ItemClickListener;

import java.util.ArrayList;

public class SquareAdapter extends BaseAdapter {

    private ItemClickListener clickListener;

    private final ArrayList<String> urls;
    /**
     * Static and shared by all instances; each constructor call overwrites it with an inflater
     * obtained from its own context.
     */
    private static LayoutInflater inflater = null;
    private final Context context;

    public SquareAdapter(Context context, ArrayList<String> list) {

        urls = list;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context = context;
    }

    public void setClickListener(ItemClickListener itemClickListener){
        this.clickListener = itemClickListener;
    }

    public int getCount() {
        return urls.size();
    }

    /**
     * Returns the position rather than the URL, the same as getItemId.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        SquareHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.square_imageview, null);
            holder = new SquareHolder();
            holder.image = convertView.findViewById(R.id.frameimage);
            convertView.setTag(holder);
        } else {
            holder = (SquareHolder) convertView.getTag();
        }

        Picasso.with(context)
                .load(urls.get(position))
                .placeholder(R.drawable.noimg_general)
                .into(holder.image);

        // fetch() downloads into Picasso's cache without a target view. On success a second fetch
        // of the same URL is started, and errors are ignored.
        Picasso.with(context)
                .load(urls.get(position))
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        Picasso.with(context)
                                .load(urls.get(position))
                                .fetch();
                    }

                    @Override
                    public void onError() {

                    }
                });


        final SquareHolder imageHolder = holder;

        // The handler is replaced on each getView so a recycled row reports its current position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Picasso.with(context)
                        .load(urls.get(position))
                        .placeholder(R.drawable.noimg_general)
                        .into(imageHolder.image, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The listener is null-checked, so taps before setClickListener
                                // only reload the image.
                                if (clickListener != null)
                                    clickListener.onItemClick(null, position);
                            }

                            @Override
                            public void onError() {

                            }
                        });

            }
        });

        return convertView;
    }

    private class SquareHolder {
        public ImageView image;
    }
}
