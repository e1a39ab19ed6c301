/*
 * BaseAdapter that shows frame image URLs, loading each into an ImageView with Picasso and a
 * noimg_frame placeholder. getView reuses recycled rows by keeping a FrameHolder in the view's
 * tag. A tap reloads the same URL into that image. Only when that load succeeds does it notify the
 * ItemClickListener, with a null view and the row position.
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

public class FrameAdapter extends BaseAdapter {

    private final ArrayList<String> urls;
    private LayoutInflater inflater = null;
    private final Context context;

    private ItemClickListener clickListener;

    public FrameAdapter(Context context, ArrayList<String> list) {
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

    public Object getItem(int position) {
        // Returns the position itself, not the URL; callers that need the URL must index the list
        // they supplied.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        FrameHolder holder;
        // A fresh row is inflated only when no recycled view is offered; otherwise the holder is
        // read back from the tag so findViewById is not repeated.
        if (convertView == null) {
            convertView =  inflater.inflate(R.layout.frameview, null);
            holder = new FrameHolder();
            holder.image = convertView.findViewById(R.id.frameimage);
            convertView.setTag(holder);

        } else {
            holder = (FrameHolder) convertView.getTag();
        }

        Picasso.with(context)
                .load(urls.get(position))
                .placeholder(R.drawable.noimg_frame)
                .into(holder.image);


        // Final copy of the holder so the anonymous click handler can capture it.
        final FrameHolder imageHolder = holder;


        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click is forwarded only from onSuccess, so a tap on an image that fails to
                // load never reaches the listener.
                Picasso.with(context)
                        .load(urls.get(position))
                        .placeholder(R.drawable.noimg_frame)
                        .into(imageHolder.image, new Callback() {
                            @Override
                            public void onSuccess() {
                                clickListener.onItemClick(null,position);
                            }

                            @Override
                            public void onError() {

                            }
                        });

            }
        });

        return convertView;
    }


    private class FrameHolder {
        public ImageView image;
    }
}
