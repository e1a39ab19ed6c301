/*
 * Abstract handler for a request and listener, plus a shared request helper.
 */
package com.google.android.gms.b;

import android.content.Context;

@oe
public abstract class pl {
    public abstract void a(Context context, pf request, sg listener);

    protected void a(pf request) {
        // Calls g_ only when a() returns non-null.
        if (request.a() != null) {
            request.a().g_();
        }
    }
}
