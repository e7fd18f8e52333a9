/*
 * Lists the albums handed over in the intent and returns the tapped one to the caller. newIntent
 * puts the list under albumList; a tap sets result code 1000 with the album, photos included,
 * under album and finishes, while the close icon finishes without a result.
 */
package com.tortatix.pwrd.game.common.photo.pic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.common.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册.
 */
public class PhotoAlbumActivity extends BaseActivity {

    @BindView(R.id.top_return)
    TextView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_rightIcon)
    ImageView topRightIcon;
    @BindView(R.id.album_list)
    RecyclerView albumListView;

    private AlbumAdapter albumAdapter;

    private List<Album> albums = new ArrayList<>();

    public static Intent newIntent(Context context, List<Album> albums) {
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        // The cast requires the caller's list to be an ArrayList, which PhotoActivity's album list
        // is.
        intent.putParcelableArrayListExtra("albumList", (ArrayList<? extends Parcelable>) albums);
        return intent;
    }

    private void readAlbumList() {
        ArrayList<Album> albums = getIntent().getParcelableArrayListExtra("albumList");
        // Copies into this activity's own list, which setupAlbumList builds the adapter on, so
        // this must run before initViews.
        this.albums.addAll(albums);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        readAlbumList();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    private void initViews() {
        setupTopBar();
        setupAlbumList();
    }

    private void setupTopBar() {
        // The back text is hidden; leaving is done by picking an album or by the close icon.
        topReturn.setVisibility(View.GONE);
        topRightIcon.setVisibility(View.VISIBLE);
        topRightIcon.setImageResource(R.drawable.icon_close);
        topTitle.setText(R.string.photo_title);
    }

    private void setupAlbumList() {
        albumAdapter = new AlbumAdapter(albums, new ItemClickListener<Album>() {
            @Override
            public void onItemClick(View view, Album album) {
                Intent intent = new Intent();
                intent.putExtra("album", album);
                // Result code 1000 is what PhotoActivity checks together with request code 1000
                // before reading the album.
                setResult(1000, intent);
                finish();
            }
        });
        albumListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        albumListView.setAdapter(albumAdapter);
    }

    @OnClick(R.id.top_rightIcon)
    public void onViewClicked(View view) {
        // Only the close icon is routed here.
        switch (view.getId()) {
            case R.id.top_rightIcon:
                finish();
                break;
        }
    }
}
