// Stand-in for Facebook Audience Network Ad: marker type for an ad handed to listeners.
package com.facebook.ads;

public interface Ad {
}
