/*
 * Renders photos as square grid cells and turns taps into calls on an OnPhotoActionListener. With
 * a limit of 1 a cell only reports whole-cell taps; otherwise each cell also has a selection icon
 * that toggles the photo's selected flag and shadow, refused with a toast once remainingCount is
 * 0. The owner keeps remainingCount current through setRemainingCount, since the adapter does not
 * count selections itself.
 */
package com.tortatix.pwrd.game.common.photo.pic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidplus.util.PixelUtil;
import com.bumptech.glide.Glide;
import com.sellemex.utils.ToastUtils;
import com.tortatix.pwrd.game.R;

import java.util.List;

class PhotoAdaptar extends RecyclerView.Adapter {

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.shadow)
        View shadow;
        @BindView(R.id.select_icon)
        ImageView selectIcon;

        private final OnPhotoActionListener listener;

        PhotoViewHolder(View itemView, OnPhotoActionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
        }

        /**
         * Computes the cell width once for the whole adapter and sets the image height to it,
         * making cells square: screen width minus 12dp padding on both sides and two 6dp gaps,
         * split in three. If those came to 36 and 18 pixels on a 1080-pixel screen, (1080 - 72 -
         * 36) / 3 = 324.
         */
        private void adjustHeight(ImageView view) {
            if (itemWidth == 0) {
                Context context = this.itemView.getContext();
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int padding = PixelUtil.dp2px(context, 12.0F);
                int spacing = PixelUtil.dp2px(context, 6.0F);
                itemWidth = (metrics.widthPixels - padding * 2 - spacing * 2) / 3;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = itemWidth;
            view.setLayoutParams(layoutParams);
        }

        private void bind(Photo photo) {
            // singleMode is set only in the constructor, so a holder's layout choice stays the
            // same for the adapter's life.
            if (PhotoAdaptar.this.singleMode) {
                this.bindSingle(photo);
            } else {
                this.bindMulti(photo);
            }
        }

        private void bindSingle(final Photo photo) {
            this.adjustHeight(this.cover);
            Glide.with(this.itemView.getContext())
                    .load(photo.getPath())
                    .centerCrop()
                    .dontAnimate()
                    .into(this.cover);
            // With the icon hidden, the only way to choose is a tap on the cell.
            this.selectIcon.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPhotoClick(v, photo);
                }
            });
        }

        private void bindMulti(final Photo photo) {
            this.adjustHeight(this.cover);
            Glide.with(this.itemView.getContext())
                    .load(photo.getPath())
                    .centerCrop()
                    .dontAnimate()
                    .into(this.cover);
            // Icon state and shadow are restored from the photo's flag on every bind, since
            // holders are recycled across photos.
            this.selectIcon.setSelected(photo.isSelected());
            this.shadow.setVisibility(photo.isSelected() ? View.VISIBLE : View.GONE);
            this.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting stays allowed at 0; only adding is refused. E.g. with maxCount 9
                    // and 9 chosen, tapping a tenth shows max_count_photo_hint formatted with 9.
                    if (remainingCount == 0 && !photo.isSelected()) {
                        ToastUtils.getInstance().showText(itemView.getContext()
                                .getString(R.string.max_count_photo_hint, maxCount), false);
                    } else {
                        // The listener runs before the flag flips, so it sees the photo in its old
                        // state; the cell then updates itself without a rebind.
                        listener.onPhotoSelect(v, photo);
                        photo.setSelected(!photo.isSelected());
                        PhotoViewHolder.this.selectIcon.setSelected(photo.isSelected());
                        PhotoViewHolder.this.shadow.setVisibility(photo.isSelected() ? View.VISIBLE : View.GONE);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPhotoClick(view, photo);
                }
            });
        }
    }

    /**
     * 0 means not yet measured; shared by all holders of this adapter.
     */
    private int itemWidth;

    /**
     * 最多图片数.
     */
    private int maxCount;

    /**
     * 还可以选择的图片数.
     */
    private int remainingCount;

    /**
     * 单选模式.
     */
    private boolean singleMode;

    private List<Photo> photos;

    private final OnPhotoActionListener listener;

    /**
     * remainingCount starts at the full limit, matching an empty selection.
     */
    public PhotoAdaptar(List<Photo> photos, int maxPhotoCount, OnPhotoActionListener listener) {
        this.photos = photos;
        this.maxCount = maxPhotoCount;
        this.remainingCount = maxPhotoCount;
        this.singleMode = maxPhotoCount == 1;
        this.listener = listener;
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_list, parent, false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(rootView, listener);
        return viewHolder;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
        Photo item = photos.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public interface OnPhotoActionListener {

        void onPhotoClick(View view, Photo photo);

        void onPhotoSelect(View view, Photo photo);
    }
}
