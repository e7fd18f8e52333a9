/*
 * Lets the user pick up to maxPhotoCount images from a three-column grid and returns them to the
 * caller under photoList with RESULT_OK. Albums load through AlbumLoader and the first one fills
 * the grid; the back text opens PhotoAlbumActivity (request 1000) to switch albums, and in
 * multi-select a photo tap opens PhotoDetailActivity (request 1001), whose result replaces both
 * the shown and the selected lists. photos is the same list object PhotoAdaptar renders, while
 * selectedPhotos and the adapter's remaining count track the selection.
 */
package com.tortatix.pwrd.game.common.photo.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidplus.util.PixelUtil;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.common.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片.
 */
public class PhotoActivity extends BaseActivity {

    @BindView(R.id.top_return)
    TextView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_rightIcon)
    ImageView topRightIcon;
    @BindView(R.id.pic_grid)
    RecyclerView picGrid;
    @BindView(R.id.send_btn)
    TextView sendBtn;
    @BindView(R.id.send_layout)
    FrameLayout sendLayout;

    private PhotoAdaptar photoAdapter;

    private List<Album> albums = new ArrayList<>();

    /**
     * Shared with photoAdapter by reference: every change is made in place and followed by
     * notifyDataSetChanged, so after setupPhotoGrid the field must keep pointing at the adapter's
     * list.
     */
    private List<Photo> photos = new ArrayList<>();

    /**
     * Selected photos in tap order; membership tests go through Photo.equals, which compares ids.
     */
    private List<Photo> selectedPhotos = new ArrayList<>();

    private int maxPhotoCount;

    public static Intent newIntent(Context context, int maxPhotoCount) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("maxPhotoCount", maxPhotoCount);
        return intent;
    }

    private void readMaxPhotoCount() {
        // A missing extra defaults to 1, which puts the screen in single-select mode.
        maxPhotoCount = getIntent().getIntExtra("maxPhotoCount", 1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Order matters: maxPhotoCount must be read before initViews builds the adapter from it,
        // and initViews must create photoAdapter and the shared list before the load callback uses
        // them.
        readMaxPhotoCount();
        initViews();
        loadAlbums();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    private void loadAlbums() {
        AlbumLoader.getInstance(this).loadAlbums(new AlbumLoader.AlbumListener() {
            @Override
            public void onAlbumsLoaded(List<Album> albums) {
                // With no albums the grid stays empty and the title unchanged.
                if (albums == null || albums.size() == 0) {
                    return;
                }
                PhotoActivity.this.albums.addAll(albums);
                Album album = PhotoActivity.this.albums.get(0);
                photos.addAll(album.getPhotos());
                topTitle.setText(album.getName());
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        setupTopBar();
        setupPhotoGrid();
        updateSendButton();
    }

    private void setupTopBar() {
        topReturn.setVisibility(View.VISIBLE);
        topRightIcon.setVisibility(View.VISIBLE);
        topRightIcon.setImageResource(R.drawable.icon_close);
    }

    private void setupPhotoGrid() {
        // Replaces the list made at field initialisation; from here on this new list is the one
        // the adapter and the load callback share.
        photos = new ArrayList<>();
        photoAdapter = new PhotoAdaptar(photos, maxPhotoCount, new PhotoItemListener());
        picGrid.setLayoutManager(new GridLayoutManager(this, 3));
        int spacing = PixelUtil.dp2px(this, 6.0F);
        int topSpacing = PixelUtil.dp2px(this, 10.0F);
        picGrid.addItemDecoration(new GridSpacingItemDecoration(spacing, topSpacing, 3));
        picGrid.setAdapter(photoAdapter);
    }

    private void updateSendButton() {
        if (isSingleSelect()) {
            sendLayout.setVisibility(View.GONE);
        } else {
            sendLayout.setVisibility(View.VISIBLE);
            // Multi-select starts the button at zero chosen, e.g. 0 and 9 formatted into
            // photo_send.
            sendBtn.setText(getString(R.string.photo_send, 0, maxPhotoCount));
        }
    }

    private boolean isSingleSelect() {
        return maxPhotoCount == 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoAlbumActivity sets result code 1000 only when an album was tapped; closing it
        // leaves the result cancelled, so this branch is skipped and the grid keeps its album.
        if (requestCode == 1000 && resultCode == 1000) {
            Album album = data.getParcelableExtra("album");
            photos.clear();
            photos.addAll(album.getPhotos());
            topTitle.setText(album.getName());
            photoAdapter.notifyDataSetChanged();
        }
        // The detail screen returns both lists as parcel copies; they replace the current contents
        // wholesale and the remaining count is recomputed, e.g. limit 9 with 4 selected leaves 5.
        if (requestCode == 1001) {
            List<Photo> tempSelectPhotos = data.getParcelableArrayListExtra("select_images");
            selectedPhotos.clear();
            selectedPhotos.addAll(tempSelectPhotos);
            List<Photo> tempPhotos = data.getParcelableArrayListExtra("images");
            photos.clear();
            photos.addAll(tempPhotos);
            photoAdapter.setRemainingCount(maxPhotoCount - selectedPhotos.size());
            sendBtn.setText(getString(R.string.photo_send, selectedPhotos.size(), maxPhotoCount));
            photoAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.top_return, R.id.top_rightIcon, R.id.send_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                openAlbumPicker();
                break;
            case R.id.top_rightIcon:
                finish();
                break;
            case R.id.send_btn:
                returnSelectedPhotos();
                break;
        }
    }

    private void openAlbumPicker() {
        Intent intent = PhotoAlbumActivity.newIntent(this, albums);
        startActivityForResult(intent, 1000);
    }

    private void returnSelectedPhotos() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("photoList", (ArrayList<? extends Parcelable>) selectedPhotos);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private class PhotoItemListener implements PhotoAdaptar.OnPhotoActionListener {

        /**
         * Single-select returns the tapped photo at once; otherwise the detail screen opens at
         * this photo's index in the grid list, with the album title, both lists and the limit.
         */
        private void handlePhotoClick(Photo photo) {
            if (PhotoActivity.this.isSingleSelect()) {
                PhotoActivity.this.selectedPhotos.add(photo);
                PhotoActivity.this.returnSelectedPhotos();
            } else {
                startActivityForResult(PhotoDetailActivity.newIntent(PhotoActivity.this
                        , PhotoActivity.this.photos.indexOf(photo)
                        , PhotoActivity.this.topTitle.getText().toString()
                        , PhotoActivity.this.photos
                        , PhotoActivity.this.selectedPhotos
                        , PhotoActivity.this.maxPhotoCount), 1001);
            }
        }

        private void handleSelectClick(Photo photo) {
            // contains and remove match by id. This runs before PhotoAdaptar flips the photo's own
            // flag, so the list and the flag stay in step because each toggles once per tap.
            if (PhotoActivity.this.selectedPhotos.contains(photo)) {
                PhotoActivity.this.selectedPhotos.remove(photo);
            } else {
                selectedPhotos.add(photo);
            }
            // The adapter refuses new selections once this count reaches 0.
            PhotoActivity.this.photoAdapter.setRemainingCount(
                    maxPhotoCount - selectedPhotos.size());
            PhotoActivity.this.sendBtn.setText(getString(R.string.photo_send, selectedPhotos.size(), maxPhotoCount));
        }

        @Override
        public void onPhotoClick(View view, Photo photo) {
            handlePhotoClick(photo);
        }

        @Override
        public void onPhotoSelect(View view, Photo photo) {
            handleSelectClick(photo);
        }
    }
}
