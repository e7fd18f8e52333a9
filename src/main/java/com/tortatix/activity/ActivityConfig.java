/*
 * Holds the settings for showing web activity pages: a size, a position, background and error
 * images, a debug flag, the host's listeners, an analytics delegate and a list of web domains.
 * Callers fill a Builder and call build(), which copies each builder field into a new config. A
 * builder value of -1 means "not set", and values below -1 are raised to -1. When the config goes
 * into a Parcel, the primitive fields and the domain array are written and read back in the same
 * order, so writeToParcel and the Parcel constructor must change together.
 */
package com.tortatix.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortatix.activity.dfga.IDfgaInterface;

/**
 * The fields are public and can still be changed after build(), so code that holds a config may
 * see later edits.
 */
public class ActivityConfig implements Parcelable {

    public ActivitySDK.OnJsActionListener mOnJsActionListener;
    public boolean mDebug;
    /**
     * -1 means unset. For example, setSize(-5, 300) gives a width of -1 and a height of 300.
     */
    public int mWidth, mHeight;
    public int mX;
    public int mY;
    public int mBgColor;
    public int mBgImage;
    public int mErrorImage;
    public ActivitySDK.OnWebCloseListener mOnWebCloseListener;
    public IDfgaInterface mDfgaInterface;
    /**
     * This array may be null. The Parcel round trip keeps null as null, because createStringArray
     * returns null for an array that writeStringArray wrote as null.
     */
    public String[] mWebSecurityDomains;

    private ActivityConfig(Builder builder) {
        mOnJsActionListener = builder.mOnJsActionListener;
        mDebug = builder.mDebug;
        mWidth = builder.width;
        mHeight = builder.height;
        mX = builder.x;
        mY = builder.y;
        mBgColor = builder.bgColor;
        mBgImage = builder.bgImage;
        mErrorImage = builder.errorImage;
        mOnWebCloseListener = builder.onWebCloseListener;
        mDfgaInterface = builder.dfgaInterface;
        mWebSecurityDomains = builder.webSecurityDomains;
    }

    // the listeners and the analytics delegate cannot be parcelled
    protected ActivityConfig(Parcel in) {
        // The reads must follow the order of writeToParcel exactly. A Parcel has no field names,
        // so reading two ints in swapped order would silently put each value in the other's field.
        mDebug = in.readByte() != 0;
        mWidth = in.readInt();
        mHeight = in.readInt();
        mX = in.readInt();
        mY = in.readInt();
        mBgColor = in.readInt();
        mBgImage = in.readInt();
        mErrorImage = in.readInt();
        mWebSecurityDomains = in.createStringArray();
    }

    /**
     * Android requires this static CREATOR for a Parcelable to be rebuilt from a Parcel. newArray
     * only sizes an array of nulls.
     */
    public static final Creator<ActivityConfig> CREATOR = new Creator<ActivityConfig>() {
        @Override
        public ActivityConfig createFromParcel(Parcel in) {
            return new ActivityConfig(in);
        }

        @Override
        public ActivityConfig[] newArray(int size) {
            return new ActivityConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes in as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte((byte) (mDebug ? 1 : 0));
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mX);
        dest.writeInt(mY);
        dest.writeInt(mBgColor);
        dest.writeInt(mBgImage);
        dest.writeInt(mErrorImage);
        dest.writeStringArray(mWebSecurityDomains);
    }

    public static class Builder {
        private ActivitySDK.OnJsActionListener mOnJsActionListener;
        private boolean mDebug = false;
        /**
         * Every numeric setting starts at -1, so an unset value reaches the config as -1.
         */
        private int width = -1;
        private int height = -1;
        private int x = -1;
        private int y = -1;
        private int bgColor = -1;
        private int bgImage = -1;
        private int errorImage = -1;
        private ActivitySDK.OnWebCloseListener onWebCloseListener;
        private IDfgaInterface dfgaInterface = null;
        private String[] webSecurityDomains = null;

        public Builder setOnJsActionListener(ActivitySDK.OnJsActionListener mOnJsActionListener) {
            this.mOnJsActionListener = mOnJsActionListener;
            return this;
        }

        public Builder setDebug(boolean mDebug) {
            this.mDebug = mDebug;
            return this;
        }

        public Builder setSize(int width, int height) {
            // Values below -1 are clamped to -1, so the stored range is -1 and up.
            this.width = width < -1 ? -1 : width;
            this.height = height < -1 ? -1 : height;
            return this;
        }

        public Builder setPosition(int x, int y) {
            this.x = x < -1 ? -1 : x;
            this.y = y < -1 ? -1 : y;
            return this;
        }

        /**
         * The same clamping applies: any int below -1 is stored as -1.
         */
        public Builder setBackgroundColor(int bgColor) {
            this.bgColor = bgColor < -1 ? -1 : bgColor;
            return this;
        }

        public Builder setBackgroundImage(int bgImage) {
            this.bgImage = bgImage < -1 ? -1 : bgImage;
            return this;
        }

        public Builder setErrorImage(int errorImage) {
            this.errorImage = errorImage < -1 ? -1 : errorImage;
            return this;
        }

        public Builder setOnWebCloseListener(ActivitySDK.OnWebCloseListener onWebCloseListener) {
            this.onWebCloseListener = onWebCloseListener;
            return this;
        }

        public Builder setDfgaImpl(IDfgaInterface dfgaInterface) {
            this.dfgaInterface = dfgaInterface;
            return this;
        }

        public Builder setWebSecurityDomains(String[] webSecurityDomains) {
            // The caller's array is kept by reference and not copied, so editing it later also
            // changes the built config.
            this.webSecurityDomains = webSecurityDomains;
            return this;
        }

        public ActivityConfig build() {
            // Each call makes a new config. Configs built from the same builder share the same
            // listener, delegate and array objects.
            return new ActivityConfig(this);
        }
    }

}
