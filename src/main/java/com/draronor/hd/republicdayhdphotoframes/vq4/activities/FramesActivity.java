/*
 * Lets the user pick a new frame from a remote list and returns its path to the caller. onCreate
 * shows a progress bar and asks ConfigLoader for the frame index; the callback keeps frames whose
 * id DatabaseHelper does not know yet and fills the grid with their paths. A picked frame is saved
 * in the database and handed back as the frame extra with RESULT_OK. When no new frames remain or
 * the response cannot be parsed, a horizontal list of related apps shows instead, and both lists
 * report taps to this activity's onItemClick.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.draronor.hd.republicdayhdphotoframes.vq4.R;
import com.draronor.hd.republicdayhdphotoframes.vq4.adapter.AlbumAdapter;
import com.draronor.hd.republicdayhdphotoframes.vq4.adapter.FrameAdapter;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.ConfigLoader;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.DatabaseHelper;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.MoreApp;
import com.draronor.hd.republicdayhdphotoframes.vq4.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FramesActivity extends AppCompatActivity implements ItemClickListener {

    private GridView gridView;
    private FrameAdapter frameAdapter;
    /**
     * framePaths and frameIds are parallel: entry i of each describes grid item i, and both are
     * appended in the same step.
     */
    private ArrayList<String> framePaths;
    private ArrayList<Integer> frameIds;
    private AlbumAdapter appAdapter;
    /**
     * Holds picked frame ids; an id it already knows is left out of the grid.
     */
    private DatabaseHelper frameStore;

    private SharedPreferences prefs;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT; // set portrait orientation only
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frames);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        prefs = getSharedPreferences("QuickFrameShared", MODE_PRIVATE);
        frameStore = new DatabaseHelper(this);

        frameIds = new ArrayList<>();
        framePaths = new ArrayList<>();

        findViewById(R.id.moreAppText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(prefs.getString("app_more_url", ""));
            }
        });

        gridView = findViewById(R.id.gridview);
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // The progress bar stays visible until the load callback hides it after parsing.
        loadFrames(this, "https://api.frames.example/v2/default/index?token=YOUR_API_TOKEN&package=" + getPackageName());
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
     * Expects a top-level data field that holds JSON as a string, parsed again here, with
     * url.frames as the base path and a Frames array of id and frame_name entries. Each path is
     * the base followed directly by frame_name, with no separator added.
     */
    private void loadFrames(final Context context, String url) {
        ConfigLoader fetchData = new ConfigLoader(new ConfigLoader.DataFetchCallback() {
            @Override
            public void onDataFetched(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String itemData = jsonObject.getString("data");

                    String frameUrl = new JSONObject(itemData).getJSONObject("url").getString("frames");

                    JSONArray itemsList = new JSONObject(itemData).getJSONArray("Frames");

                    // keep only frames that are not stored yet
                    for (int i = 0; i < itemsList.length(); i++) {
                        JSONObject data = itemsList.getJSONObject(i);
                        if(frameStore.findFrameId(data.getInt("id")) == 0) {
                            frameIds.add(data.getInt("id"));
                            framePaths.add(frameUrl + data.getString("frame_name"));
                        }
                    }
                    // Empty means every listed frame was already stored or the array was empty;
                    // either way the app list takes the grid's place.
                    if(framePaths.size() > 0) {
                        findViewById(R.id.moreLayout).setVisibility(View.GONE);

                        frameAdapter = new FrameAdapter(context, framePaths);
                        frameAdapter.setClickListener(FramesActivity.this);
                        gridView.setAdapter(frameAdapter);

                    }else {
                        showMoreApps();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMoreApps();
                }
                // Reached after both the grid path and the fallback path.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        });
        fetchData.execute(url);
    }

    @Override
    public void onItemClick(View view, int position) {
        // frame grid items report a null view, app list items their own view
        if(view == null) {
            // Stores the id and path of the picked frame before returning the path to the caller.
            frameStore.saveFrame(frameIds.get(position), framePaths.get(position));
            Intent data = new Intent();
            data.putExtra("frame", framePaths.get(position));
            setResult(RESULT_OK, data);
            finish();
        }else{
            // Non-null views are expected from the AlbumAdapter set up in showMoreApps; the
            // position indexes its items.
            List<MoreApp> apps = appAdapter.getItems();
            MoreApp app = apps.get(position);
            openUrl(app.getAppUrl());
        }
    }

    /**
     * Builds the horizontal related-apps list from MainActivity.relatedApps and makes this
     * activity its click listener; called when no new frames remain and on a parse failure.
     */
    private void showMoreApps() {
        findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        appAdapter = new AlbumAdapter(FramesActivity.this, MainActivity.relatedApps);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(appAdapter);

        appAdapter.setClickListener(FramesActivity.this);
    }

    /**
     * Same external-viewer launch as in ExitActivity, using FLAG_ACTIVITY_NEW_TASK.
     */
    private void openUrl(String appUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
