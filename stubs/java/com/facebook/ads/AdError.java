// Stand-in for Facebook Audience Network AdError: the error every load reports, as no ad is served.
package com.facebook.ads;

public class AdError {
}
