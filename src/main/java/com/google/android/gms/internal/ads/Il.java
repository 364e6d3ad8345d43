/*
 * Guards a one-time release: h() locks on c and sets e on the first call, then runs both f calls
 * under that lock; later calls log and return without running them.
 */
package com.google.android.gms.internal.ads;

import logging.DebugLog;

public final class Il extends is {
    private final Ol d;
    private final Object c = new Object();
    private boolean e;

    public Il(Ol d) {
        this.d = d;
    }

    static Ol g(Il il) {
        return il.d;
    }

    public final void h() {
        DebugLog.write("release: Trying to acquire lock");
        synchronized (this.c) {
            DebugLog.write("release: Lock acquired");
            if (this.e) {
                DebugLog.write("release: Lock already released");
                return;
            }
            this.e = true;
            f(new Fl(this), new ds());
            f(new Gl(this), new Hl(this));
        }
        DebugLog.write("release: Lock released");
    }
}
