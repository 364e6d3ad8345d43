/*
 * Its b() builds a one-element set pairing the object from field b with Vr.f, passes the set to
 * uB0.b, then returns it.
 */
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.Set;

public final class II implements lB0 {
    private final DI a;
    private final CB0 b;

    public II(DI a, CB0 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final Object b() {
        sD d = (sD) this.b.b();
        Set<SH> setSingleton = Collections.singleton(new SH(d, Vr.f));
        uB0.b(setSingleton);
        return setSingleton;
    }
}
