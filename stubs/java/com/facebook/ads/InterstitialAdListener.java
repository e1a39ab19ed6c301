// Stand-in for Facebook Audience Network InterstitialAdListener: adds the two interstitial callbacks (d, e).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
