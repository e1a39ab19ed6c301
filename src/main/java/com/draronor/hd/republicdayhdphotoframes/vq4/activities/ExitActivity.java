/*
 * Confirmation screen shown before leaving the app, with a grid of related apps and a native ad.
 * Yes finishes both the main screen, reached through a static field of MainActivity, and this
 * screen; No and the Up button finish only this screen. The app grid is built from
 * MainActivity.relatedApps only when a network is available, otherwise a message shows instead.
 * Every app tile and the banner card open their URL in an external viewer through openUrl.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.draronor.hd.republicdayhdphotoframes.vq4.R;
import com.draronor.hd.republicdayhdphotoframes.vq4.ads.AdManager;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.MoreApp;
import com.draronor.hd.republicdayhdphotoframes.vq4.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExitActivity extends AppCompatActivity {

    private ExitAppsAdapter adapter;
    /**
     * Same preferences file that FramesActivity reads; used here only for the more-apps URL.
     */
    private SharedPreferences prefs;

    private ImageView headerImage = null;
    /**
     * Copies of the related apps in reversed order, backing the grid adapter.
     */
    ArrayList<MoreApp> moreApps = new ArrayList<>();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT; // set portrait orientation only
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, because Android rejects requesting a
        // window feature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        prefs = getSharedPreferences("QuickFrameShared", MODE_PRIVATE);

        findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(prefs.getString("app_more_url", ""));
            }
        });
        findViewById(R.id.yesClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Finishes the main screen first, so closing this one does not return to it.
                MainActivity.currentActivity.finish();
                ExitActivity.this.finish();
            }
        });

        findViewById(R.id.noClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ExitActivity.this.finish();
            }
        });

        loadMoreApps();

        final LinearLayout layoutNativeBanner = findViewById(R.id.native_ad_container);
        AdManager.getInstance(this).loadNativeAd(layoutNativeBanner);
    }

    /**
     * Rebuilds each related app with its list index as id, then reverses the list so the last
     * related app appears first. For three apps, ids 0, 1, 2 end up in grid order 2, 1, 0. Items
     * are appended to moreApps, which onCreate fills once.
     */
    private void loadMoreApps(){
        if(isNetworkAvailable()) {
            ArrayList<MoreApp> arrayList = MainActivity.relatedApps;
            for (int i = 0; i < arrayList.size(); i++) {
                moreApps.add(new MoreApp(i, arrayList.get(i).getTitle(), arrayList.get(i).getImageUrl(), arrayList.get(i).getAppUrl()));
            }
            Collections.reverse(moreApps);
            GridView appList = findViewById(R.id.gridview);
            adapter = new ExitAppsAdapter(ExitActivity.this, moreApps);
            appList.setAdapter(adapter);

            adapter.setClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position comes from the grid and indexes the reversed list, so it picks
                    // the app shown under the tap.
                    List<MoreApp> apps = adapter.getApps();
                    MoreApp app = apps.get(position);
                    openUrl(app.getAppUrl());
                }
            });
        }else {
            // Offline, no adapter is created, so the grid stays empty and only this message shows.
            findViewById(R.id.moreAppText).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                retValue = true;
                break;


            default:
                retValue = super.onOptionsItemSelected(item);

        }
        return retValue;
    }

    /**
     * BaseAdapter over the app list that inflates exit_apps_item rows, loads each icon with
     * Picasso and reports icon taps through an ItemClickListener set after construction.
     */
    private class ExitAppsAdapter extends BaseAdapter {
        private final List<MoreApp> apps;
        private LayoutInflater inflater = null;
        private ItemClickListener clickListener;
        private final Context context;

        ExitAppsAdapter(Context c, ArrayList<MoreApp> apps_) {
            apps = apps_;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            context = c;
        }

        List<MoreApp> getApps() {
            return apps;
        }

        void setClickListener(ItemClickListener itemClickListener) {
            clickListener = itemClickListener;
        }

        public int getCount() {
            return apps.size();
        }

        /**
         * Returns the position itself, not the app; the click handler reads apps through getApps
         * instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its tagged holder when one is given, so findViewById runs only
         * for newly inflated rows.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            AppViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.exit_apps_item, null);
                holder = new AppViewHolder();
                holder.thumbnail = vi.findViewById(R.id.thumbnail);
                holder.title = vi.findViewById(R.id.title);
                vi.setTag(holder);
            } else {
                holder = (AppViewHolder) vi.getTag();
            }
            MoreApp app = apps.get(position);
            holder.title.setText(app.getTitle());

            // The placeholder image shows until the remote icon has loaded.
            Picasso.with(context).load(app.getImageUrl())
                    .placeholder(R.drawable.noimg_general)
                    .into(holder.thumbnail);

            // A new listener is set on every bind and captures this call's position, so a reused
            // row reports its current item; taps before setClickListener are ignored.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Passes null as the view; the activity's handler uses only the position.
                        clickListener.onItemClick(null, position);
                    }
                }
            });

            return vi;
        }

        private class AppViewHolder {
            public TextView title;
            public ImageView thumbnail;
        }
    }

    /**
     * A network that is still connecting counts as available, so the grid can be built before the
     * connection is up.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the viewer in a task of its own.
     */
    private void openUrl(String appUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
