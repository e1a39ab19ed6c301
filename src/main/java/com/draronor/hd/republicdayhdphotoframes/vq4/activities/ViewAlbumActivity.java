/*
 * Shows every file in the app's folder under the public Pictures directory as a grid, rebuilt each
 * time the screen resumes. Two lists are built in step from the folder listing. File uris go to
 * the grid's adapter. Absolute paths are kept so that a tap can pass one to PreviewActivity under
 * "filepath".
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.draronor.hd.republicdayhdphotoframes.vq4.R;
import com.draronor.hd.republicdayhdphotoframes.vq4.adapter.SquareAdapter;
import com.draronor.hd.republicdayhdphotoframes.vq4.listener.ItemClickListener;
import com.draronor.hd.republicdayhdphotoframes.vq4.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

// A grid of the images that EditActivity saved; a tap opens PreviewActivity on one.
public class ViewAlbumActivity extends AppCompatActivity implements ItemClickListener {
    private final ArrayList<String> filePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Nothing loads in the background here, so the spinner is hidden at once.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    // Listed again on each return, since PreviewActivity may have deleted one.
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that each resume lists the folder once instead of appending to the last
        // list.
        filePaths.clear();
        ArrayList<String> urls = new ArrayList<>();
        File[] files = FileUtils.getSaveDir(getString(R.string.app_name)).listFiles();
        // listFiles gives null when the folder is missing or can't be listed, which leaves an
        // empty grid.
        if (files != null) {
            for (File file : files) {
                // Entries keep the listing's order, which the platform doesn't guarantee;
                // filePaths and urls share indices.
                filePaths.add(file.getAbsolutePath());
                urls.add(Uri.fromFile(file).toString());
            }
        }
        SquareAdapter adapter = new SquareAdapter(this, urls);
        adapter.setClickListener(this);
        ((GridView) findViewById(R.id.gridview)).setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        startActivity(new Intent(this, PreviewActivity.class).putExtra("filepath", filePaths.get(position)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
