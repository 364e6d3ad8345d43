/*
 * Singleton function that maps an empty ArrayList to null and wraps any other list in a new N00.
 */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;

public final class O00 implements jh0 {
    public static final O00 a = new O00();

    private O00() {
    }

    @Override
    public final Object apply(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        return arrayList.isEmpty() ? null : new N00(arrayList);
    }
}
