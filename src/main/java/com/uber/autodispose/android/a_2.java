/*
 * Runs one boolean check. A null default throws at once. Otherwise the stored checker a_4 is used
 * if it is set, and the given default is used if not. An Exception from the check is passed to
 * a.a, and whatever that returns is thrown.
 */
package com.uber.autodispose.android;

import android.support.annotation.Nullable;

import io.reactivex.d.e;
import io.reactivex.exceptions.a;

public final class a_2 {
    
    @Nullable
    private volatile static e a_4;

    // Uses the installed checker when one is set, otherwise the given default.
    public static boolean a(e defaultChecker) {
        if (defaultChecker == null) {
            throw new NullPointerException("defaultChecker == null");
        }
        // The volatile field is read once into a local, so a single call uses one checker
        // throughout even if the field changes during the call.
        e ch = a_4;
        boolean r;
        try {
            if (ch == null) {
                r = defaultChecker.a();
            } else {
                r = ch.a();
            }
        } catch (Exception e) {
            throw a.a(e);
        }
        return r;
    }
}
