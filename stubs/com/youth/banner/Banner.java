// Stand-in for youth Banner (com.youth.banner): a ViewPager (id R.id.bannerViewPager) with one page
// per image, each made and filled by the ImageLoader; after start() it moves to the next page every
// delay (back to the first after the last), pausing while touched, and reports a tapped page's
// position to the OnBannerListener. It draws no indicator of its own (style 0, the app's only one).
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortatix.pwrd.game.R;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mDelay = 2000;
    private boolean mStarted;
    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            int next = (mPager.getCurrentItem() + 1) % mImages.size();
            mPager.setCurrentItem(next, next != 0);
            postDelayed(this, mDelay);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(R.id.bannerViewPager);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Context context = getContext();
                ImageView page = mImageLoader != null ? mImageLoader.createImageView(context) : new ImageView(context);
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                if (mImageLoader != null) {
                    mImageLoader.displayImage(context, mImages.get(position), page);
                }
                page.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                });
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        addView(mPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Style 0 shows no indicator; the stand-in draws none in any style. */
    public Banner setBannerStyle(int style) {
        return this;
    }

    public Banner setDelayTime(int delay) {
        mDelay = delay;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    /** Shows the images from the first page on and starts cycling. */
    public Banner start() {
        mStarted = true;
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
        cycle();
        return this;
    }

    private void cycle() {
        removeCallbacks(mCycle);
        if (mStarted && mImages.size() > 1) {
            postDelayed(mCycle, mDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mCycle);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            cycle();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        cycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }
}
