/*
 * Builds a Bundle through chained putParcelable and putString calls, each returning the builder;
 * getBundle returns the same Bundle being filled, not a copy.
 */
package com.tortatix.pwrd.game.base;

import android.os.Bundle;
import android.os.Parcelable;

public class BundleBuilder {

    private final Bundle args;

    public BundleBuilder() {
        this(null);
    }

    /**
     * Copies a given Bundle so writes do not reach the caller's; null yields a new empty one.
     */
    private BundleBuilder(Bundle args) {
        if (args == null) {
            this.args = new Bundle();
        } else {
            this.args = new Bundle(args);
        }
    }

    public Bundle getBundle() {
        return args;
    }

    public BundleBuilder putParcelable(String key, Parcelable parcelable) {
        args.putParcelable(key, parcelable);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        args.putString(key, value);
        return this;
    }
}
