/*
 * Shows albums as a list, one row each with cover, name and count text, and reports row taps to
 * the listener given by the owner. Each holder is inflated from item_album_list and gets that same
 * listener; bind then fills the holder from the album at its position.
 */
package com.tortatix.pwrd.game.common.photo.pic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.common.listener.ItemClickListener;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.album_name)
        TextView albumName;
        @BindView(R.id.album_image_count)
        TextView albumImageCount;

        private final ItemClickListener<Album> listener;

        AlbumViewHolder(View itemView, ItemClickListener<Album> listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
        }

        /**
         * The click handler is set anew on every bind and captures this album, so a recycled row
         * reports the album it currently shows, not an earlier one. Glide loads the cover path,
         * crops it to fill the view and skips the fade animation.
         */
        private void bind(final Album album) {
            this.albumName.setText(album.getName());
            this.albumImageCount.setText(album.getImageCountText());
            Glide.with(this.itemView.getContext())
                    .load(album.getCoverPath())
                    .centerCrop()
                    .dontAnimate()
                    .into(this.cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, album);
                }
            });
        }
    }

    private List<Album> albums;

    private final ItemClickListener<Album> listener;

    public AlbumAdapter(List<Album> albums, ItemClickListener<Album> listener) {
        this.albums = albums;
        this.listener = listener;
    }

    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_list, parent, false);
        AlbumViewHolder viewHolder = new AlbumViewHolder(rootView, listener);
        return viewHolder;
    }

    public void bindAlbumViewHolder(AlbumViewHolder holder, int position) {
        // Reads from the list held by reference, so changes the owner makes to that list show up
        // only after a notify call.
        Album item = albums.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AlbumViewHolder instances.
        bindAlbumViewHolder((AlbumViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }
}
