/*
 * Singleton that creates Facebook Audience Network banner, interstitial and native ads. Placement
 * IDs and the ad interval come from the "QuickFrameShared" SharedPreferences. The banner is added
 * to a caller's container and loaded at once. The interstitial is returned without being loaded.
 * The native ad loads asynchronously and, once it arrives, is inflated into the container.
 * shouldShowAd is a static, process-wide frequency gate driven by the interval that the
 * constructor reads.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.draronor.hd.republicdayhdphotoframes.vq4.R;

import java.util.ArrayList;
import java.util.List;

public class AdManager {


    /**
     * Default of 3, overwritten from the "ad_count" preference when the instance is built;
     * shouldShowAd called before getInstance uses the default.
     */
    private static int adInterval = 3;
    private static AdManager instance;

    private SharedPreferences prefs;

    private Context context;

    private AdManager(Context context) {
        this.context = context;

        prefs = context.getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE);
        adInterval = prefs.getInt("ad_count", 3);

    }

    /**
     * The first context passed in is kept; contexts from later calls are ignored once the instance
     * exists.
     */
    public static AdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new AdManager(context);


        return instance;
    }

    private static int impressions = 0;

    // Returns true once every (adInterval + 1) calls and resets the counter.
    public static boolean shouldShowAd()
    {
        // With adInterval 3: calls one to three raise impressions to 1, 2 and 3 and return false;
        // call four sees 3 >= 3, resets to 0 and returns true. An interval of 0 makes every call
        // return true.
        if (impressions >= adInterval)
        {
            impressions = 0;
            return true;
        }

        impressions++;

        return false;
    }


    public void loadBannerAd(ViewGroup adView) {

        // Placement ID comes from "fb_banner", defaulting to an empty string. The view is added
        // before loadAd so it appears once filled.
        AdView adView1 = new AdView(context, prefs.getString("fb_banner", ""), AdSize.BANNER_HEIGHT_50);

        adView.addView(adView1);

        adView1.loadAd();

    }

    public InterstitialAd loadInterstitialAd() {

        // Returned unloaded from the "fb_interstitial" placement; the caller must attach a
        // listener and call loadAd itself.
        return new InterstitialAd(context, prefs.getString("fb_interstitial", ""));
    }

    public void loadNativeAd(final ViewGroup container) {

        final NativeAd nativeAd = new NativeAd(context, prefs.getString("fb_native", ""));

        // The listener is attached before loadAd at the end so the load result is not missed.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                // Inflate the Ad view.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_ad_layout, container, false);
                // Inflated with attachToRoot false and then added explicitly, so each successful
                // load adds another ad view to the container.
                container.addView(adView);

                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and Call to Action to the nativeAd.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered, with only the title and call-to-action as
                // clickable views.
                nativeAd.registerViewForInteraction(container, clickableViews);


            }

            // Load errors are ignored, leaving the container unchanged.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        nativeAd.loadAd();

    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        instance.finalize();
    }
}
