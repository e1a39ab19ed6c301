/*
 * Runs the photo-frame editing screen, where a cropped photo sits in a movable image view under a
 * frame overlay and a layer of stickers, and the result is saved, previewed or set as wallpaper.
 * Each bottom-bar click goes through onClick, which may first show an interstitial ad, and then
 * through handleMenuClick, which picks a photo, toggles one of three horizontal menus, saves, or
 * opens the online frame and sticker catalogues. The frame and sticker menus list reversed URL
 * lists from assetProvider, followed by ten bundled drawables each. Catalogue results come back in
 * onActivityResult and are pushed to the front of those lists. The current photo is shared through
 * the static ImageHolder.image, which the effects menu reads both to build thumbnails and to apply
 * filters.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.draronor.hd.republicdayhdphotoframes.vq4.ImageHolder;
import com.draronor.hd.republicdayhdphotoframes.vq4.ImagePicker;
import com.draronor.hd.republicdayhdphotoframes.vq4.ImageTouchListener;
import com.draronor.hd.republicdayhdphotoframes.vq4.R;
import com.draronor.hd.republicdayhdphotoframes.vq4.ads.AdManager;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.DatabaseHelper;
import com.draronor.hd.republicdayhdphotoframes.thumbnails.FilterListener;
import com.draronor.hd.republicdayhdphotoframes.thumbnails.FilterThumbnail;
import com.draronor.hd.republicdayhdphotoframes.thumbnails.FilterThumbnails;
import com.draronor.hd.republicdayhdphotoframes.thumbnails.ThumbnailsAdapter;
import com.draronor.hd.republicdayhdphotoframes.vq4.utils.FileUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.zomato.photofilters.SampleFilters;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {
  /**
   * Filled from the default display in onCreate, so these hold zero until the first instance of
   * this screen has been created.
   */
  public static int screenWidth;
  public static int screenHeight;
  private ImageView touchImage;
  private ImageView frameImage;
  private StickerView stickerView;
  private DatabaseHelper assetProvider;
  private ImagePicker photoPicker;
  /**
   * Replaced by each save or wallpaper action; holds null when createSaveFile could not make a
   * file.
   */
  private File savedFile;
  private LinearLayout frameLayout;
  private LinearLayout effectLayout;
  private LinearLayout stickerLayout;
  private RecyclerView frameRecycler;
  private RecyclerView effectRecycler;
  private RecyclerView stickerRecycler;
  private FrameAdapter frameAdapter;
  private StickerAdapter stickerAdapter;
  /**
   * Bundled drawables listed after the URL entries; the adapters reach them at index position
   * minus the URL count.
   */
  private ArrayList<Integer> frameIds;
  private ArrayList<Integer> stickerIds;
  // Picasso holds a Target only weakly: each stays here from its request until its load ends
  private final List<Target> loadingTargets = new ArrayList<>();

  static {
    // The photofilters Filter objects used in loadEffects process images in this native library,
    // so it is loaded once when the class loads, before any filter can run.
    System.loadLibrary("NativeImageProcessor");
  }

  /**
   * Only reached from onClick, either directly, after an ad error or after an ad is dismissed.
   * Request codes 5 and 6 must match the branches in onActivityResult that read the frame and
   * sticker extras.
   */
  private void handleMenuClick(View view) {
    switch (view.getId()) {
      case R.id.photoSelectClick:
        hideMenus();
        photoPicker.pickImage();
        break;
      case R.id.frameClick:
        toggleFrameMenu();
        break;
      case R.id.effectClick:
        toggleEffectMenu();
        break;
      case R.id.stickerClick:
        toggleStickerMenu();
        break;
      case R.id.setWallClick:
        hideMenus();
        setAsWallpaper();
        break;
      case R.id.doneClick:
        hideMenus();
        saveImage();
        break;
      case R.id.more_frames:
        // Without a connection no catalogue screen opens; only the toast is shown.
        if (isNetworkAvailable())
          startActivityForResult(
              new Intent(EditActivity.this, FramesActivity.class), 5);
        else
          Toast.makeText(this,
              "No internet connection. Turn on your internet, then try again.",
              Toast.LENGTH_SHORT).show();
        break;
      case R.id.more_stickers:
        if (isNetworkAvailable())
          startActivityForResult(
              new Intent(EditActivity.this, StickersActivity.class), 6);
        else
          Toast.makeText(this,
              "No internet connection. Turn on your internet, then try again.",
              Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
    }
  }

  /**
   * Dims the frame to 70% opacity and restores it after 1500 ms as visible feedback. The timer
   * does not wait for Picasso, so a slow load can end after full opacity is back.
   */
  private void showFrame(String url) {
    frameImage.setAlpha(0.7f);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        frameImage.setAlpha(1.0f);
      }
    }, 1500);
    Picasso.with(this)
        .load(url)
        .into(frameImage);
  }

  /**
   * Adds a sticker only when its bitmap loads; a failed load just releases the target and adds
   * nothing. The anonymous target is kept in loadingTargets from onPrepareLoad until one of the
   * outcome callbacks removes it.
   */
  private void addSticker(String url) {
    Picasso.with(this)
        .load(url)
        .into(new Target() {
          @Override
          public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            loadingTargets.remove(this);
            BitmapDrawable drawable =
                new BitmapDrawable(EditActivity.this.getResources(), bitmap);
            stickerView.addSticker(new DrawableSticker(drawable));
          }

          @Override
          public void onBitmapFailed(Drawable errorDrawable) {
            loadingTargets.remove(this);
          }

          @Override
          public void onPrepareLoad(Drawable placeHolderDrawable) {
            loadingTargets.add(this);
          }
        });
  }

  /**
   * Same 1500 ms dimming as showFrame, but the bundled drawable is set at once, so only the fade
   * marks the change.
   */
  private void showFrameResource(int resId) {
    frameImage.setAlpha(0.7f);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        frameImage.setAlpha(1.0f);
      }
    }, 1500);
    frameImage.setImageResource(resId);
  }

  /**
   * Bundled stickers need no download and are added at once; each call adds a new copy.
   */
  private void addStickerResource(int resId) {
    Drawable drawable = ContextCompat.getDrawable(this, resId);
    stickerView.addSticker(new DrawableSticker(drawable));
  }

  /**
   * Counts a network that is still connecting as available; a null active network means none is
   * available.
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
  }

  /**
   * Keeps at most one menu open: if another menu shows, all are closed before the frame menu
   * toggles. Each opening builds a new adapter from assetProvider's current list.
   */
  private void toggleFrameMenu() {
    if (effectLayout.getVisibility() == View.VISIBLE || stickerLayout.getVisibility() == View.VISIBLE)
      hideMenus();
    if (frameLayout.getVisibility() == View.VISIBLE) {
      frameLayout.setVisibility(View.GONE);
    } else {
      frameLayout.setVisibility(View.VISIBLE);
      ArrayList<String> frames = assetProvider.getFrameUrls();
      // Reverses the fetched list in place, so its last entry shows first, the same end where
      // FrameAdapter.addItem inserts new URLs.
      Collections.reverse(frames);
      frameAdapter = new FrameAdapter(frames, getApplicationContext());
      LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
      frameRecycler.setLayoutManager(layoutManager);
      frameRecycler.setAdapter(frameAdapter);
    }
  }

  /**
   * The layout manager is set here at once, while the adapter is attached later by the runnable
   * that loadEffects posts.
   */
  private void toggleEffectMenu() {
    if (frameLayout.getVisibility() == View.VISIBLE || stickerLayout.getVisibility() == View.VISIBLE)
      hideMenus();
    if (effectLayout.getVisibility() == View.VISIBLE) {
      effectLayout.setVisibility(View.GONE);
    } else {
      effectLayout.setVisibility(View.VISIBLE);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
      effectRecycler.setLayoutManager(layoutManager);
      loadEffects();
    }
  }

  /**
   * Posts the work to the main-thread Handler, so it runs after the current click has finished. It
   * builds sixteen thumbnails, all from ImageHolder.image: the first six carry photofilters
   * SampleFilters and the other ten pass null as their filter.
   */
  private void loadEffects() {
    final Context context = getApplication();
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        Bitmap smallBitmap = ImageHolder.image;
        // Clears what an earlier opening added, so the list holds only these sixteen entries
        // instead of growing on each opening.
        FilterThumbnails.clearLists();
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Original", new com.zomato.photofilters.imageprocessors.Filter()));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "StarLit", SampleFilters.getStarLitFilter()));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "BlueMess", SampleFilters.getBlueMessFilter()));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "AweStruck", SampleFilters.getAweStruckVibeFilter()));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Lime", SampleFilters.getLimeStutterFilter()));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Night", SampleFilters.getNightWhisperFilter()));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Gray", null));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Neon", null));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Tv", null));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Block", null));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Sharpen", null));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Light", null));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Lomo", null));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Soft Glow", null));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Sketch", null));
        FilterThumbnails.addThumbnail(new FilterThumbnail(smallBitmap, "Gotham", null));

        List<FilterThumbnail> thumbnails = FilterThumbnails.prepareThumbnails(context);
        ThumbnailsAdapter adapter = new ThumbnailsAdapter(thumbnails, new FilterListener() {
          @Override
          public void onThumbnailSelected(int position) {
            // Adapter position is shifted by one before lookup, so position 0 asks applyFilter for
            // index 1. It always starts from ImageHolder.image, never from the shown bitmap, so
            // choosing one effect after another does not stack them.
            touchImage.setImageBitmap(FilterThumbnails.applyFilter(position + 1, ImageHolder.image));
          }

          @Override
          public void onFilterSelected(com.zomato.photofilters.imageprocessors.Filter filter) {
            // Hands the filter a scaled copy two pixels smaller on each side, so ImageHolder.image
            // itself is not the bitmap processed; a 300 by 200 photo gives a 298 by 198 copy. A
            // photo only 2 pixels wide or high would ask for a zero size, which createScaledBitmap
            // does not accept.
            Bitmap image = Bitmap.createScaledBitmap(ImageHolder.image, ImageHolder.image.getWidth() - 2, ImageHolder.image.getHeight() - 2, true);
            touchImage.setImageBitmap(filter.processFilter(image));
          }
        });
        effectRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Mirrors toggleFrameMenu: other menus are closed first, and each opening rebuilds the adapter
   * from assetProvider's reversed sticker URLs.
   */
  private void toggleStickerMenu() {
    if (frameLayout.getVisibility() == View.VISIBLE || effectLayout.getVisibility() == View.VISIBLE)
      hideMenus();
    if (stickerLayout.getVisibility() == View.VISIBLE) {
      stickerLayout.setVisibility(View.GONE);
    } else {
      stickerLayout.setVisibility(View.VISIBLE);
      final ArrayList<String> stickers = assetProvider.getStickerUrls();
      Collections.reverse(stickers);
      stickerAdapter = new StickerAdapter(stickers, getApplicationContext());
      LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
      stickerRecycler.setLayoutManager(layoutManager);
      stickerRecycler.setAdapter(stickerAdapter);
    }
  }

  /**
   * When no file can be created, nothing is written and no message is shown. Otherwise the sticker
   * view is rendered into the file, whose path is then passed on as the wallpaper Uri.
   */
  private void setAsWallpaper() {
    savedFile = FileUtils.createSaveFile(this,
        getString(R.string.app_name));
    if (savedFile != null) {
      stickerView.save(savedFile);
      FileUtils.setWallpaper(this, Uri.parse(savedFile.toString()));
    }
  }

  /**
   * PreviewActivity starts only after a file was created and written; a null file shows a toast
   * and returns early. The preview receives the absolute path under the "filepath" extra.
   */
  private void saveImage() {
    hideMenus();
    savedFile = FileUtils.createSaveFile(this,
            getString(R.string.app_name));
    if (savedFile != null) {
      stickerView.save(savedFile);
    } else {
      Toast.makeText(getApplicationContext(), "the file is null", Toast.LENGTH_SHORT).show();
      return;
    }

    Toast.makeText(getApplicationContext(), "Saved image successfully.", Toast.LENGTH_SHORT).show();

    startActivity(new Intent(EditActivity.this, PreviewActivity.class).putExtra("filepath", savedFile.getAbsolutePath()));
  }

  /**
   * Only menus that are showing change, so calling this with nothing open does nothing.
   */
  private void hideMenus() {
    if (frameLayout.getVisibility() == View.VISIBLE) frameLayout.setVisibility(View.GONE);
    if (effectLayout.getVisibility() == View.VISIBLE) effectLayout.setVisibility(View.GONE);
    if (stickerLayout.getVisibility() == View.VISIBLE) stickerLayout.setVisibility(View.GONE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 1: picked from gallery, 2: taken with camera, 203: cropping finished
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        // Both gallery and camera results go on to the crop screen, whose result returns under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE; cancelled picks start nothing.
        CropImage.activity(data.getData()).start(this);
      }
    } else if (requestCode == 2) {
      if (resultCode == RESULT_OK) {
        CropImage.activity(photoPicker.getCameraImageUri()).start(this);
      }
    } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      CropImage.ActivityResult result = CropImage.getActivityResult(data);
      if (resultCode == RESULT_OK) {
        Uri resultUri = result.getUri();
        // Glide decodes the cropped image with a 300 by 200 target size. Setting ImageHolder.image
        // here makes effects and filters use the cropped photo from now on; a failed or cancelled
        // crop keeps the previous photo.
        Glide.with(getApplicationContext())
            .load(resultUri)
            .asBitmap()
            .into(new SimpleTarget<Bitmap>(300, 200) {
              @Override
              public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (bitmap != null) {
                  touchImage.setImageBitmap(bitmap);
                  ImageHolder.image = bitmap;
                }
              }
            });
      }
    } else if (requestCode == 5) {
      if (resultCode == RESULT_OK) {
        // The catalogue returns the chosen frame URL, which goes to the front of the frame list
        // and is shown straight away.
        String url = data.getStringExtra("frame");
        frameAdapter.addItem(url);
        showFrame(url);
      }
    } else if (requestCode == 6) {
      if (resultCode == RESULT_OK) {
        // The id falls back to 0 when the extra is missing. The sticker is stored in assetProvider
        // before it is added to the canvas and listed first in the menu.
        int id = data.getIntExtra("id", 0);
        String url = data.getStringExtra("sticker");
        assetProvider.saveSticker(id, url);
        addSticker(url);
        stickerAdapter.addItem(url);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back closes one open menu per press; the screen is left only when no menu is showing.
    if (frameLayout.getVisibility() == View.VISIBLE) {
      frameLayout.setVisibility(View.GONE);
    } else if (effectLayout.getVisibility() == View.VISIBLE) {
      effectLayout.setVisibility(View.GONE);
    } else if (stickerLayout.getVisibility() == View.VISIBLE) {
      stickerLayout.setVisibility(View.GONE);
    } else {
      super.onBackPressed();
    }
  }

  // Shows an interstitial ad first when one may be shown, then handles the click.
  @Override
  public void onClick(final View view) {
    // The non-cancellable progress dialog blocks touches while the ad loads. It is dismissed on an
    // error or once the ad is displayed, and the menu action then runs after the error or after
    // the ad is dismissed.
    if (isNetworkAvailable() && AdManager.shouldShowAd()) {
      final ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog.setMessage("Loading...");
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.show();
      final InterstitialAd interstitialAd = AdManager.getInstance(this).loadInterstitialAd();
      interstitialAd.setAdListener(new InterstitialAdListener() {
        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
          progressDialog.dismiss();
          handleMenuClick(view);
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
          if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
          }
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {

        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
          progressDialog.dismiss();
        }

        @Override
        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
          handleMenuClick(view);
        }
      });
      interstitialAd.loadAd();
    } else {
      handleMenuClick(view);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Sets the reported orientation to portrait before the change is passed on, so the framework
    // handler always receives portrait.
    newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit);

    // Display.getWidth and getHeight give the default display's size in pixels.
    Display display = getWindowManager().getDefaultDisplay();
    EditActivity.screenWidth = display.getWidth();
    EditActivity.screenHeight = display.getHeight();

    frameImage = findViewById(R.id.imageFrame);
    // Any touch that starts on the frame closes the menus. Returning false leaves the event
    // unconsumed by this listener, so the gesture is not stopped here.
    frameImage.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
          case MotionEvent.ACTION_DOWN:
            hideMenus();
            break;
        }
        return false;
      }
    });

    frameLayout = findViewById(R.id.framethumLayout);
    effectLayout = findViewById(R.id.effectLayout);
    stickerLayout = findViewById(R.id.stickerLayout);

    assetProvider = new DatabaseHelper(this);
    frameRecycler = findViewById(R.id.thumb_recycler_view);
    effectRecycler = findViewById(R.id.effect_recycler_view);
    stickerRecycler = findViewById(R.id.sticker_recycler_view);

    frameIds = new ArrayList<>();
    frameIds.add(R.drawable.image1);
    frameIds.add(R.drawable.image2);
    frameIds.add(R.drawable.image3);
    frameIds.add(R.drawable.image4);
    frameIds.add(R.drawable.image5);
    frameIds.add(R.drawable.image6);
    frameIds.add(R.drawable.image7);
    frameIds.add(R.drawable.image8);
    frameIds.add(R.drawable.image9);
    frameIds.add(R.drawable.image10);

    stickerIds = new ArrayList<>();
    stickerIds.add(R.drawable.s1);
    stickerIds.add(R.drawable.s2);
    stickerIds.add(R.drawable.s3);
    stickerIds.add(R.drawable.s4);
    stickerIds.add(R.drawable.s5);
    stickerIds.add(R.drawable.s6);
    stickerIds.add(R.drawable.s7);
    stickerIds.add(R.drawable.s8);
    stickerIds.add(R.drawable.s9);
    stickerIds.add(R.drawable.s10);

    touchImage = findViewById(R.id.touch_imageview);
    // The screen opens with whatever photo ImageHolder.image holds; later picks replace both the
    // view and that field.
    touchImage.setImageBitmap(ImageHolder.image);
    touchImage.setOnTouchListener(new ImageTouchListener(this, touchImage, frameImage));

    stickerView = findViewById(R.id.sticker_view);
    // Stickers stay editable and are kept within the view's bounds, and the library's default
    // control icons are added to them.
    stickerView.setLocked(false);
    stickerView.setConstrained(true);
    stickerView.configDefaultIcons();
    // Same rule as the frame listener: touching the sticker layer closes the menus without
    // consuming the touch.
    stickerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
          case MotionEvent.ACTION_DOWN:
            hideMenus();
            break;
        }
        return false;
      }
    });

    photoPicker = new ImagePicker(this);

    // All eight buttons share onClick, so each of them may trigger the ad step before its action.
    findViewById(R.id.photoSelectClick).setOnClickListener(this);
    findViewById(R.id.frameClick).setOnClickListener(this);
    findViewById(R.id.effectClick).setOnClickListener(this);
    findViewById(R.id.stickerClick).setOnClickListener(this);
    findViewById(R.id.setWallClick).setOnClickListener(this);
    findViewById(R.id.doneClick).setOnClickListener(this);
    findViewById(R.id.more_frames).setOnClickListener(this);
    findViewById(R.id.more_stickers).setOnClickListener(this);
  }

  /**
   * Positions below frames.size() are URLs and the rest are bundled drawables; with 3 URLs there
   * are 13 items, and position 5 shows frameIds.get(2). selectedView is the last tapped item and
   * is the only one that gets the highlight on a tap.
   */
  class FrameAdapter extends RecyclerView.Adapter {
    final Context context;
    private View selectedView;
    private ArrayList<String> frames = new ArrayList<>();

    FrameAdapter(ArrayList<String> frames, Context context) {
      this.frames = frames;
      this.context = context;
    }

    /**
     * Stretches to the exact target size with separate x and y ratios, so the aspect ratio is not
     * kept: 600 by 400 into 100 by 150 uses ratios 1/6 and 0.375.
     */
    private Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
      Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

      float ratioX = newWidth / (float) originalBitmap.getWidth();
      float ratioY = newHeight / (float) originalBitmap.getHeight();

      Matrix scaleMatrix = new Matrix();
      scaleMatrix.setScale(ratioX, ratioY);

      Canvas canvas = new Canvas(scaledBitmap);
      canvas.drawBitmap(originalBitmap, scaleMatrix, new Paint());

      return scaledBitmap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createFrameHolder(parent, viewType);
    }

    public FrameHolder createFrameHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.frame_thum, parent, false);
      return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
      bindFrameItem((FrameHolder) holder, position);
    }

    /**
     * The click listener is replaced on every bind, so a reused holder acts for the position it
     * now shows. URL thumbnails load through a Picasso target held in loadingTargets, the same way
     * addSticker does.
     */
    public void bindFrameItem(final FrameHolder holder, final int i) {
      if (i < frames.size()) {
        Picasso.with(context)
            .load(frames.get(i))
            .into(new Target() {

              @Override
              public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                loadingTargets.remove(this);
                // getDimension returns pixels as a float; the int casts below cut off any
                // fraction.
                float bitmapWidth = context.getResources().getDimension(R.dimen.frame_thum_wsize);
                float bitmapHeight = context.getResources().getDimension(R.dimen.frame_thum_hsize);
                holder.imageView.setImageBitmap(scaleBitmap(bitmap, (int) bitmapWidth, (int) bitmapHeight));
              }

              @Override
              public void onBitmapFailed(Drawable errorDrawable) {
                loadingTargets.remove(this);
              }

              @Override
              public void onPrepareLoad(Drawable placeHolderDrawable) {
                loadingTargets.add(this);
              }
            });
      } else {
        holder.imageView.setImageResource(frameIds.get(i - frames.size()));
      }
      holder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (selectedView != null)
            selectedView.setBackgroundResource(R.color.transparent);
          selectedView = holder.imageView;
          selectedView.setBackgroundResource(R.color.select_color);
          // The tapped entry is shown as the frame: a URL through Picasso, a bundled one straight
          // from resources.
          if (i < frames.size()) {
            String url = frames.get(i);
            showFrame(url);
          } else {
            showFrameResource(frameIds.get(i - frames.size()));
          }
        }
      });
    }

    /**
     * Inserting at index 0 shifts every position by one; notifyDataSetChanged rebinds all items,
     * so the captured positions in the click listeners match again. The list changed is the one
     * passed to the constructor.
     */
    void addItem(String item) {
      frames.add(0, item);
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      // URL count plus the ten bundled frames, so an empty URL list still shows ten items.
      return frames.size() + frameIds.size();
    }

    class FrameHolder extends RecyclerView.ViewHolder {
      final ImageView imageView;

      FrameHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.framethumbimage);
      }
    }
  }

  /**
   * Same position split as FrameAdapter, but URL stickers load straight into the view with a
   * placeholder, and each tap adds one more sticker to the canvas.
   */
  class StickerAdapter extends RecyclerView.Adapter {
    final Context context;
    private View selectedView;
    private ArrayList<String> stickers = new ArrayList<>();

    StickerAdapter(ArrayList<String> stickers, Context context) {
      this.stickers = stickers;
      this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createStickerHolder(parent, viewType);
    }

    public StickerHolder createStickerHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.filters_thum, parent, false);
      return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
      bindStickerItem((StickerHolder) holder, position);
    }

    /**
     * The click listener is set again on every bind, so a reused holder adds the sticker for its
     * current position.
     */
    public void bindStickerItem(final StickerHolder holder, final int i) {
      if (i < stickers.size()) {
        Picasso.with(context)
            .load(stickers.get(i))
            .placeholder(R.drawable.noimg_frame)
            .into(holder.imageView);
      } else {
        holder.imageView.setImageResource(stickerIds.get(i - stickers.size()));
      }
      holder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (selectedView != null)
            selectedView.setBackgroundResource(R.color.transparent);
          selectedView = holder.imageView;
          selectedView.setBackgroundResource(R.color.select_color);
          if (i < stickers.size()) {
            addSticker(stickers.get(i));
          } else {
            addStickerResource(stickerIds.get(i - stickers.size()));
          }
        }
      });
    }

    /**
     * Puts a new catalogue sticker first and rebinds every item, so the captured positions move
     * along with it.
     */
    void addItem(String item) {
      stickers.add(0, item);
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      // URL count plus the ten bundled stickers.
      return stickers.size() + stickerIds.size();
    }

    class StickerHolder extends RecyclerView.ViewHolder {
      private ImageView imageView;

      StickerHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imgEffect);
      }
    }
  }
}
