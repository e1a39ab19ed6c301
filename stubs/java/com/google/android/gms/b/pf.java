// Stand-in for Google Play services pf: a request whose a() gives a listener.
package com.google.android.gms.b;

public interface pf {
    sg a();
}
