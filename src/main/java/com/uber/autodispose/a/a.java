/*
 * Declares an interface that joins b and r and adds no members.
 */
package com.uber.autodispose.a;

import io.reactivex.b.b;
import io.reactivex.r;

public interface a extends b, r {
}
