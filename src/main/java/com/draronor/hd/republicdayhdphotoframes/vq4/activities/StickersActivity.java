/*
 * Fetches the server config and turns each entry of its "Stickers" array that the local store
 * lacks into a full url, then shows those urls in a grid. Two lists are filled side by side, so a
 * grid position indexes both the id and the url. A tap hands both back to the caller as the result
 * and closes the screen. The layout is the frames screen's, reused for its progress bar and grid.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.draronor.hd.republicdayhdphotoframes.vq4.R;
import com.draronor.hd.republicdayhdphotoframes.vq4.adapter.SquareAdapter;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.ConfigLoader;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.DatabaseHelper;
import com.draronor.hd.republicdayhdphotoframes.vq4.listener.ItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// FramesActivity's twin for stickers: lists the server's stickers not stored yet; a tap returns "id" and "sticker".
public class StickersActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Same order and length as stickerIds; each index is one listed sticker.
     */
    private final ArrayList<String> stickerPaths = new ArrayList<>();
    private final ArrayList<Integer> stickerIds = new ArrayList<>();
    private DatabaseHelper stickerStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        stickerStore = new DatabaseHelper(this);

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // The app's package name goes in as a query parameter.
        loadStickers("https://api.frames.example/v2/default/index?token=YOUR_API_TOKEN&package=" + getPackageName());
    }

    private void loadStickers(String url) {
        new ConfigLoader(new ConfigLoader.DataFetchCallback() {
            @Override
            public void onDataFetched(String json) {
                try {
                    JSONObject data = new JSONObject(json).getJSONObject("data");
                    // Base url put in front of each sticker_name, e.g. base + "s22.png".
                    String stickerUrl = data.getJSONObject("url").getString("stickers");
                    JSONArray itemsList = data.getJSONArray("Stickers");
                    for (int i = 0; i < itemsList.length(); i++) {
                        JSONObject item = itemsList.getJSONObject(i);
                        // A result of 0 means this id isn't stored, so only new stickers are
                        // listed: with 21 stored and 21 and 22 served, only 22 appears.
                        if (stickerStore.findStickerId(item.getInt("id")) == 0) {
                            stickerIds.add(item.getInt("id"));
                            stickerPaths.add(stickerUrl + item.getString("sticker_name"));
                        }
                    }
                    SquareAdapter adapter = new SquareAdapter(StickersActivity.this, stickerPaths);
                    adapter.setClickListener(StickersActivity.this);
                    ((GridView) findViewById(R.id.gridview)).setAdapter(adapter);
                } catch (JSONException e) {
                    // Bad or empty input, such as the "" a failed fetch gives, leaves the grid
                    // without an adapter.
                    e.printStackTrace();
                }
                // Placed after the catch so the spinner goes away on failure too.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }).execute(url);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent data = new Intent();
        // The caller gets the id and the full url; this screen doesn't store them.
        data.putExtra("id", stickerIds.get(position));
        data.putExtra("sticker", stickerPaths.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Going up finishes with no result set, so the caller sees a cancel.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
