/*
 * Singleton that casts its input to String, wraps it in n00 and returns Gl0.h of it.
 */
package com.google.android.gms.internal.ads;

import futures.AsyncResult;

public final class o00 implements ml0 {
    public static final o00 a = new o00();

    private o00() {
    }

    @Override
    public final AsyncResult b(Object obj) {
        return Gl0.h(new n00((String) obj));
    }
}
