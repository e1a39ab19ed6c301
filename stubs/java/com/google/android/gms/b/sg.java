// Stand-in for Google Play services sg: a listener with a g_() callback.
package com.google.android.gms.b;

public interface sg {
    void g_();
}
