package com.tortatix.pwrd.game.widget.indicator;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages drawn by Fresco: each page is a SimpleDraweeView loading the page's URL.
 */
public class FrescoImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        return new SimpleDraweeView(context);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ((SimpleDraweeView) imageView).setImageURI(Uri.parse(String.valueOf(path)));
    }
}
