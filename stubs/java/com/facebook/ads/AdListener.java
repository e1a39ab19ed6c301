// Stand-in for Facebook Audience Network AdListener: callbacks for error, loaded (a), and the two others (b, c).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
