/*
 * Supplies the ViewPager's guide pages, one center-cropped image for each entry in guideImages. A
 * page is built when the pager asks for it and removed when the pager drops it. The page view
 * itself serves as the page key, so isViewFromObject compares by identity.
 */
package com.tortatix.pwrd.game.ui.welcome;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.OnItemClickListener;

public class GuidePagerAdapter extends PagerAdapter {

    private int[] guideImages = new int[]{
            R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3,
    };

    private OnItemClickListener listener;

    public void setOnPageClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SimpleDraweeView guideImage = new SimpleDraweeView(container.getContext());
        guideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        guideImage.setImageURI(Uri.parse("res:///" + guideImages[position]));
        guideImage.setOnClickListener(v -> {
            // The listener is read when a page is tapped, so a listener set after the pages were
            // built still receives clicks.
            if (listener != null) listener.onItemClick(v, position);
        });
        container.addView(guideImage);
        return guideImage;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
