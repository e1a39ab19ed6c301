/*
 * Runs the main screen, where a navigation drawer and three buttons lead to the camera, the
 * gallery and the saved-album screens. At start it fetches a server config, stores ad ids, links
 * and a header image URL in shared preferences, and fills a horizontal list of related apps.
 * Button and drawer taps follow one pattern: when the device is online and AdManager says an ad is
 * due, an interstitial loads first, and the action runs only after the ad fails or is dismissed. A
 * camera or gallery result comes back through onActivityResult and goes to the cropper. The
 * cropped image is then loaded as a bitmap into ImageHolder.image, and EditActivity starts.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.draronor.hd.republicdayhdphotoframes.vq4.ImageHolder;
import com.draronor.hd.republicdayhdphotoframes.vq4.ImagePicker;
import com.draronor.hd.republicdayhdphotoframes.vq4.R;
import com.draronor.hd.republicdayhdphotoframes.vq4.adapter.AlbumAdapter;
import com.draronor.hd.republicdayhdphotoframes.vq4.ads.AdManager;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.ConfigLoader;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.MoreApp;
import com.draronor.hd.republicdayhdphotoframes.vq4.listener.ItemClickListener;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ItemClickListener {
    /**
     * Public static, set to this instance in onCreate, and replaced each time the activity is
     * created again.
     */
    public static Activity currentActivity;
    /**
     * Set together with screenHeight in onCreate, from the default display's metrics, in pixels.
     */
    public static int screenWidth;
    public static int screenHeight;
    private ImagePicker imagePicker;
    /**
     * Opened in onCreate as "QuickFrameShared". loadAppConfig writes to it, and the header image
     * and the "more apps" links read from it.
     */
    private SharedPreferences prefs;
    private AlbumAdapter appAdapter;
    private ImageView headerImage;

    /**
     * Replaced by a new empty list in every onCreate, so it must exist before loadAppConfig's
     * callback appends to it and hands it to the adapter.
     */
    public static ArrayList<MoreApp> relatedApps;

    /**
     * Returns the installed versionName with every letter and hyphen removed, so "2.1-beta"
     * becomes "2.1". If the package lookup fails, it logs the error and returns the empty string.
     */
    private String getAppVersion(Context context) {
        String appVersion = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
            appVersion = appVersion.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Version Error ", e.getMessage());
        }
        return appVersion;
    }

    // Stores ad ids and links from the server config, then fills the related apps list.
    private void loadAppConfig(final Context context, String url) {
        // The callback receives the raw response text. Everything below runs inside it, so the
        // prefs, the header and the list update only after the fetch completes.
        new ConfigLoader(new ConfigLoader.DataFetchCallback() {
            @Override
            public void onDataFetched(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The outer object's "data" field is read as a string, and each section below
                    // parses it again on its own.
                    data = jsonObject.getString("data");

                    String imageProfileUrl = new JSONObject(data).getJSONObject("url").getString("head_img");
                    String appLogoUrl = new JSONObject(data).getJSONObject("url").getString("related_app_logo");

                    JSONObject appSettings = new JSONObject(data).getJSONObject("AppSettings");

                    // The header URL joins the base from url.head_img with the file name from
                    // AppSettings.head_img, so a base "x/" and "h.png" give "x/h.png". Each value
                    // uses its own editor and apply. A missing key throws JSONException, which
                    // skips every later step inside the try.
                    prefs.edit().putString("header_update", imageProfileUrl + appSettings.getString("head_img")).apply();
                    prefs.edit().putString("fb_banner", appSettings.getString("admob_banner_id")).apply();
                    prefs.edit().putString("fb_native", appSettings.getString("admob_native_id")).apply();
                    prefs.edit().putString("fb_interstitial", appSettings.getString("admob_interstitial_id")).apply();
                    prefs.edit().putInt("ad_count", appSettings.getInt("ad_count")).apply();
                    prefs.edit().putString("app_more_url", appSettings.getString("app_more_link")).apply();

                    // The server's version string goes to checkAppVersion, which shows the update
                    // dialog when it differs from the installed one.
                    String appVersion = new JSONObject(data).getJSONObject("Applications").getString("version");
                    checkAppVersion(context, appVersion);

                    JSONArray androidApps = new JSONObject(data).getJSONArray("RelatedApp");
                    // Each logo URL is the related_app_logo base followed by the entry's "logo"
                    // name. Entries are appended in array order to the static list.
                    for (int i = 0; i < androidApps.length(); i++) {
                        JSONObject app = androidApps.getJSONObject(i);
                        relatedApps.add(new MoreApp(app.getInt("id"), app.getString("name"), appLogoUrl + app.getString("logo"), app.getString("url")));
                    }

                    // Skipped when the activity is finishing, so nothing is loaded into a view of
                    // a closing screen.
                    if (!isFinishing())
                        Glide.with(getApplicationContext()).load(prefs.getString("header_update", "")).placeholder(R.drawable.noimg_frame).diskCacheStrategy(DiskCacheStrategy.ALL).into(headerImage);

                    LinearLayout adContainer = findViewById(R.id.native_ad_container);
                    // The native ad and the hidden offline text happen only when the whole config
                    // parsed without error.
                    AdManager.getInstance(MainActivity.this).loadNativeAd(adContainer);
                    MainActivity.this.findViewById(R.id.connection_text).setVisibility(View.INVISIBLE);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // Runs even after a JSONException, so the list still appears, holding only the
                // apps added before the failure. That may be none.
                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                appAdapter = new AlbumAdapter(context, relatedApps);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(appAdapter);
                // Registering this activity routes taps on list items to onItemClick.
                appAdapter.setClickListener(MainActivity.this);
            }
        }).execute(url);
    }

    /**
     * Each action first calls checkPermissions. When a permission is missing, the tap only
     * triggers the request and does nothing else, so the user must tap again after granting.
     */
    private void handleButtonClick(View view) {
        switch (view.getId()) {
            case R.id.img_album:
                if (checkPermissions()) startActivity(new Intent(getApplicationContext(), ViewAlbumActivity.class));
                break;
            case R.id.img_camera:
                if (checkPermissions()) imagePicker.openCamera();
                break;
            case R.id.img_gallery:
                if (checkPermissions()) imagePicker.openGallery();
        }
    }

    /**
     * If no installed app can handle the view intent, the ActivityNotFoundException is dropped and
     * nothing happens.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sets the incoming configuration's orientation field to portrait before the superclass
        // handles it.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Plain string comparison, not numeric, so any difference triggers the dialog. "2.1" against
     * "2.10" triggers it, and so does an empty installed version after a lookup failure.
     */
    private void checkAppVersion(final Context context, String appVersion) {
        if (!TextUtils.equals(appVersion, getAppVersion(context)))
            showUpdateDialog(context, "https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    private void showUpdateDialog(final Context context, final String url) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.").setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(url);
                    }
                }).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        // Not cancelable, so back and outside touches do not close it; only the two buttons do.
        alertDialog.setCancelable(false);
        if (!isFinishing()) alertDialog.show();
    }

    /**
     * The album entry here starts ViewAlbumActivity without a permission check, while the album
     * button checks first.
     */
    private void handleNavItem(int id) {
        switch (id) {

            case R.id.nav_camera:
                if (checkPermissions()) imagePicker.openCamera();
                break;
            case R.id.nav_gallery:
                if (checkPermissions()) imagePicker.openGallery();
                break;
            case R.id.nav_album:
                startActivity(new Intent(getApplicationContext(), ViewAlbumActivity.class));
                break;
            case R.id.nav_share:
                shareApp();
                break;
            case R.id.nav_rate:
                openUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.nav_more:
                openUrl(prefs.getString("app_more_url", ""));
                break;
            case R.id.nav_exit:
                startActivity(new Intent(MainActivity.this, ExitActivity.class));
                break;
        }
    }

    private void shareApp() {
        // The text names the app and its store page. The chooser lets the user pick the receiving
        // app.
        String text = "Hey! Download - " + getString(R.string.app_name) + " - app at \n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setType("text/plain");
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sendIntent, "Share App To"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps that follow must come after setContentView, because every findViewById below
        // needs the inflated layout.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The header comes from its own layout and is added to the NavigationView. headerImage is
        // kept so the config callback can load the downloaded header into it.
        View header = inflater.inflate(R.layout.nav_header_main, null);
        headerImage = header.findViewById(R.id.header_image);
        navigationView.addHeaderView(header);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        currentActivity = this;

        // prefs and relatedApps are created before loadAppConfig starts, because its callback uses
        // both.
        prefs = getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE);

        relatedApps = new ArrayList<>();
        imagePicker = new ImagePicker(this);

        // Asks for the permissions up front at start. The result is ignored here, and each action
        // checks again.
        checkPermissions();

        findViewById(R.id.img_camera).setOnClickListener(this);
        findViewById(R.id.img_gallery).setOnClickListener(this);
        findViewById(R.id.img_album).setOnClickListener(this);

        // When offline, the connection text is shown and the config is never fetched in this
        // activity instance. The header keeps its layout image and the related-apps list is never
        // set up.
        if (isNetworkAvailable())
            loadAppConfig(this, "https://api.frames-backend.example/v2/default/index?token=YOUR_API_TOKEN&package=" + getPackageName());
        else findViewById(R.id.connection_text).setVisibility(View.VISIBLE);

        findViewById(R.id.moreAppText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(prefs.getString("app_more_url", ""));
            }
        });

    }

    // When online and an ad is due, an interstitial is shown before the item is handled.
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        if (!isNetworkAvailable() || !AdManager.shouldShowAd()) {
            handleNavItem(item.getItemId());
        } else {
            // Not cancelable by back or an outside touch, so it stays until the ad is displayed or
            // reports an error.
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
                    // On a load error the dialog closes and the item's action runs at once, so a
                    // failed ad never blocks navigation.
                    handleNavItem(item.getItemId());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shows the ad only when the SDK reports it as loaded. onInterstitialDisplayed
                    // then closes the progress dialog.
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
                    // The action runs only after the user closes the ad, so the screen it opens
                    // appears on top of this one.
                    handleNavItem(item.getItemId());
                }
            });
            interstitialAd.loadAd();
        }

        // The drawer closes right away, whichever branch ran. Returning true marks the item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        assert drawer != null;
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Returns true below Android M, where permissions are granted at install. On M and later, if
     * any of the three is missing, it requests all three with request code 1 and returns false
     * without waiting for the answer.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's own items, and the app's stored URL opens through
        // openUrl.
        openUrl(appAdapter.getItems().get(position).getAppUrl());
    }

    /**
     * Returns true only when there is an active network that is connected or connecting. A null
     * active network means offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 takes the picked image's URI from data. Code 2 uses the URI that the
        // ImagePicker holds for the camera capture. Both go to the cropper only when the result is
        // RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                CropImage.activity(data.getData()).start(this);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                CropImage.activity(imagePicker.getCameraImageUri()).start(this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked, and its URI is used only on
            // RESULT_OK.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = result.getUri();
                // Glide decodes the cropped image as a bitmap into a target sized 300 by 200 and
                // delivers it asynchronously to onResourceReady.
                Glide.with(getApplicationContext()).load(uri).asBitmap().into(new SimpleTarget<Bitmap>(300, 200) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        if (resource != null) {
                            // The bitmap goes into the static ImageHolder.image before
                            // EditActivity starts, and a null resource starts nothing.
                            ImageHolder.image = resource;
                            startActivity(new Intent(getApplicationContext(), EditActivity.class));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        assert drawer != null;
        // Back closes an open drawer first. Otherwise it opens ExitActivity instead of finishing
        // this activity.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            startActivity(new Intent(MainActivity.this, ExitActivity.class));
        }
    }

    @Override
    public void onClick(final View view) {
        // Same ad-gated flow as onNavigationItemSelected, with handleButtonClick as the action and
        // the tapped view as its argument.
        if (!isNetworkAvailable() || !AdManager.shouldShowAd()) {
            handleButtonClick(view);
        } else {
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
                    handleButtonClick(view);
                }

                @Override
                public void onAdLoaded(Ad ad) {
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
                    handleButtonClick(view);
                }
            });
            interstitialAd.loadAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The options menu reuses the drawer's ids for rate, share, more and exit. Every item,
        // handled or not, returns true.
        int id = item.getItemId();
        if (id == R.id.nav_rate) openUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
        else if (id == R.id.nav_share) shareApp();
        else if (id == R.id.nav_more) openUrl(prefs.getString("app_more_url", ""));
        else if (id == R.id.nav_exit) startActivity(new Intent(MainActivity.this, ExitActivity.class));
        return true;
    }

    @Override
    public void onResume() {
        // Only calls the superclass.
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only calls the superclass.
        super.onPause();
    }
}
