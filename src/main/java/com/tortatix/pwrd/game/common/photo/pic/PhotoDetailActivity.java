/*
 * Full-screen swipeable viewer for a list of photos that lets the user mark or unmark the current
 * photo, capped at a maximum count. The caller builds the Intent with newIntent; initData reads
 * the extras back, builds one zoomable page per photo, and keeps the top-bar icon in step with the
 * page shown. Pressing back, the return button, or tapping an unzoomed photo sends both lists back
 * as a RESULT_OK result, so the caller sees the updated selection.
 */
package com.tortatix.pwrd.game.common.photo.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.sellemex.utils.ToastUtils;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.common.view.MultiTouchViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择-图片浏览页
 */
public class PhotoDetailActivity extends BaseActivity {

    @BindView(R.id.top_return)
    TextView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_rightIcon)
    ImageView topRightIcon;

    @BindView(R.id.view_pager)
    MultiTouchViewPager viewPager;
    /**
     * photos and selectedPhotos hold the lists read from the Intent; toggling changes both a
     * photo's selected flag and whether it is in selectedPhotos.
     */
    private List<Photo> selectedPhotos, photos;
    private List<View> pageViews;
    private int maxCount, currentIndex;
    private String title;

    /**
     * The casts need both lists to really be ArrayLists of Parcelable items, or a
     * ClassCastException is thrown here.
     */
    public static Intent newIntent(Context context, int currentIndex, String title, List<Photo> photos, List<Photo> selectedPhotos, int maxCount) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("currentIndex", currentIndex);
        intent.putExtra("title", title);
        intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) photos);
        intent.putParcelableArrayListExtra("select_images", (ArrayList<? extends Parcelable>) selectedPhotos);
        intent.putExtra("max_count", maxCount);

        return intent;
    }

    private void loadIntentExtras() {
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        photos = this.getIntent().getParcelableArrayListExtra("images");

        title = getIntent().getStringExtra("title");

        selectedPhotos = this.getIntent().getParcelableArrayListExtra("select_images");

        // select_images must be present, because its size is read as the default even when
        // max_count is given. Without max_count, the limit equals the number already selected, so
        // no further photo can be added.
        maxCount = this.getIntent().getIntExtra("max_count", selectedPhotos.size());
    }

    private void setupViews() {
        initTopBar();

        initPhotoViews();

        setupViewPager();
    }

    private void initTopBar() {
        topReturn.setVisibility(View.VISIBLE);
        topTitle.setText(title);
        topRightIcon.setVisibility(View.VISIBLE);
        topRightIcon.setImageResource(R.drawable.icon_photo_selector);
    }

    @NonNull
    private void initPhotoViews() {
        pageViews = new ArrayList<>();

        for (Photo photo : photos) {
            PhotoView photoView = new PhotoView(this);

            Glide.with(this)
                    .load(photo.getPath())
                    .dontAnimate()
                    .into(photoView);

            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // Only a tap at the unzoomed scale closes the viewer; taps while zoomed in are
                    // ignored so they don't interrupt panning.
                    if (((PhotoView) view).getScale() == 1f) {
                        returnResult();

                        PhotoDetailActivity.this.finish();
                    }
                }
            });

            pageViews.add(photoView);
        }

        // currentIndex must be a valid position in photos; an empty list throws here.
        Photo photo = photos.get(currentIndex);
        topRightIcon.setSelected(photo.isSelected());
    }

    private void setupViewPager() {
        viewPager.setAdapter(new PhotoPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracking the selected page keeps toggleSelection and the icon state tied to the
                // photo on screen.
                currentIndex = position;
                Photo photo = photos.get(currentIndex);
                topRightIcon.setSelected(photo.isSelected());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void toggleSelection() {
        Photo photo = photos.get(currentIndex);

        // Adding is refused once the selection is full, but removing is always allowed. For
        // example, with maxCount 9 and 9 selected, tapping an unmarked photo shows the hint, while
        // tapping a marked one drops the count to 8.
        if (!photo.isSelected() && (maxCount - selectedPhotos.size()) == 0) {
            ToastUtils.getInstance().showText(getString(R.string.max_count_photo_hint, maxCount), false);
        } else {

            // Membership is tested with contains and remove, so it follows Photo's equals rather
            // than the selected flag.
            if (selectedPhotos.contains(photo)) {
                selectedPhotos.remove(photo);
            } else {
                selectedPhotos.add(photo);
            }

            photo.setSelected(!photo.isSelected());
            topRightIcon.setSelected(photo.isSelected());
        }
    }

    private void returnResult() {
        final Intent intent = new Intent();
        intent.putParcelableArrayListExtra("select_images", (ArrayList<? extends Parcelable>) selectedPhotos);
        // The full list is returned as well, because the selected flags on its items may have
        // changed.
        intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) photos);
        // Only sets the result; each caller finishes the activity afterwards.
        this.setResult(Activity.RESULT_OK, intent);
    }

    @OnClick({R.id.top_return, R.id.top_rightIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                returnResult();
                finish();
                break;
            case R.id.top_rightIcon:
                toggleSelection();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound before setupViews touches them, and extras must be loaded first
        // because the top bar and pages use title, photos and currentIndex.
        ButterKnife.bind(this);

        loadIntentExtras();
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_detail;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so it reaches the
        // caller.
        returnResult();

        super.onBackPressed();
    }

    /**
     * Pages are the prebuilt views themselves, so the view is also the key object returned by
     * instantiateItem.
     */
    static class PhotoPagerAdapter extends PagerAdapter {

        private final List<View> views;

        public PhotoPagerAdapter(final List<View> views) {
            this.views = views;
        }

        public View addPage(final ViewGroup container, final int position) {
            container.addView(this.views.get(position), ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return this.views.get(position);
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The view is only detached from the container, not discarded; it stays in the list
            // and is re-added if its page is shown again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            return this.addPage(container, position);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }
    }
}
