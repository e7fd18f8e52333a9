/*
 * Answers whether the caller runs on the main thread. a() passes a checker that compares the
 * current Looper with the main Looper as the default to a_2.a, and returns a_2.a's boolean.
 */
package com.uber.autodispose.android.a;

import android.os.Looper;
import android.support.annotation.RestrictTo;

import com.uber.autodispose.android.a_2;

import io.reactivex.d.e;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class a {

    // True when called on the main looper's thread.
    private static final e a = new e() {
        @Override
        public boolean a() {
            return Looper.myLooper() == Looper.getMainLooper();
        }
    };

    public static boolean a() {
        return a_2.a(a);
    }

}
