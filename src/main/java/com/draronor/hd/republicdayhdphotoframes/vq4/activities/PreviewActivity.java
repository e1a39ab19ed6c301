/*
 * Shows one saved image full screen, taking its path from the "filepath" intent extra, with share,
 * set-as-wallpaper and delete buttons. Taps go through onClick. When online and AdManager says an
 * ad is due, an interstitial loads first, and handleButtonClick runs after it fails or is
 * dismissed; otherwise handleButtonClick runs at once. Delete asks for confirmation, removes the
 * file, updates the media store and closes the screen.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.draronor.hd.republicdayhdphotoframes.vq4.R;
import com.draronor.hd.republicdayhdphotoframes.vq4.ads.AdManager;
import com.draronor.hd.republicdayhdphotoframes.vq4.utils.FileUtils;

import java.io.File;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and passed to the FileUtils helpers.
     */
    private Context context;
    /**
     * The same string serves as a file path for deletion and the media store, and is parsed as a
     * Uri for display and the wallpaper.
     */
    private String filePath;

    /**
     * Dispatches on the tapped view's id. Ids other than these three do nothing.
     */
    private void handleButtonClick(View view) {
        switch (view.getId()) {
            case R.id.deleteClick:
                confirmDelete();
                break;
            case R.id.shareClick:
                FileUtils.shareImage(context, filePath);
                break;
            case R.id.wallpaperClick:
                FileUtils.setWallpaper(context, Uri.parse(filePath));
                break;
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @SuppressLint("RestrictedApi")
    private void confirmDelete() {
        AlertDialog.Builder builder;
        // On API 22 and later the dialog is wrapped in the alertdialog style through
        // ContextThemeWrapper. Older versions use the activity's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.alertdialog));
        } else builder = new AlertDialog.Builder(this);

        builder.setTitle("Delete");
        builder.setIcon(R.drawable.delete);
        builder.setMessage("Are you sure?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only a successful delete updates the media store, shows the toast and closes the
                // screen. If the delete fails, the dialog simply closes and the preview stays.
                if (new File(filePath).delete()) {
                    FileUtils.updateMediaStore(PreviewActivity.this, filePath, true);
                    Toast.makeText(PreviewActivity.this, "Delete image sucessfull.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Skipped while finishing, so no dialog is attached to a closing activity.
        if (!isFinishing()) builder.show();
    }

    // When online and an ad is due, an interstitial is shown before the click is handled.
    @Override
    public void onClick(final View view) {
        if (!isNetworkAvailable() || !AdManager.shouldShowAd()) {
            handleButtonClick(view);
        } else {
            // Not cancelable, so it stays until the ad is displayed or reports an error.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            final InterstitialAd interstitialAd = AdManager.getInstance(this).loadInterstitialAd();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    progressDialog.dismiss();
                    // A load error runs the action at once, so a failed ad never blocks the
                    // button.
                    handleButtonClick(view);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shown only when the SDK reports it as loaded. onInterstitialDisplayed then
                    // closes the progress dialog.
                    if (interstitialAd.isAdLoaded()) interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    progressDialog.dismiss();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The action runs only after the user closes the ad.
                    handleButtonClick(view);
                }
            });
            interstitialAd.loadAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-less window and fullscreen flags are set before setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_preview);
        findViewById(R.id.topBar).setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = this;
        // Read before the image and buttons are set up, because the display and every action use
        // it.
        filePath = getIntent().getStringExtra("filepath");

        ImageView imageview = findViewById(R.id.albumimageview);
        imageview.setVisibility(View.VISIBLE);
        imageview.setImageURI(Uri.parse(filePath));

        findViewById(R.id.shareClick).setOnClickListener(this);
        findViewById(R.id.wallpaperClick).setOnClickListener(this);
        findViewById(R.id.deleteClick).setOnClickListener(this);
    }

    /**
     * The toolbar's up arrow closes this screen, and every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }
}
