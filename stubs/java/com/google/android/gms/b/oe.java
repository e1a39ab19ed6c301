// Stand-in for Google Play services oe: a marker annotation.
package com.google.android.gms.b;

public @interface oe {
}
