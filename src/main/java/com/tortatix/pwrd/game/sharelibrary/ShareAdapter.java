/*
 * Shows a list of ShareItem as rows of icon and label, and hands a tapped row's item to an
 * optional click listener.
 */
package com.tortatix.pwrd.game.sharelibrary;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class ShareAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; a null list counts as empty.
     */
    private List<ShareItem> items;
    private ItemClickListener itemClickListener;


    ShareAdapter(List<ShareItem> items) {
        this.items = items;
    }

    @Override
    @NonNull
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so its layout params apply.
        View root = inflater.inflate(R.layout.tortatix_share_menu_item, parent, false);
        return new ShareViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ShareViewHolder vh = (ShareViewHolder) holder;

        vh.icon.setImageResource(items.get(position).iconRes);
        vh.nameView.setText(items.get(position).label);
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks; with none set, a tap does nothing.
        vh.itemView.setOnClickListener((view) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, items.get(position));
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the icon and name views once per holder, so binding does no view search.
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_platform_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_platform_name);
        }
    }

    interface ItemClickListener {
       void onItemClick(View view, ShareItem item);
    }
}
