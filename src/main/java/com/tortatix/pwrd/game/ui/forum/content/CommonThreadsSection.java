/*
 * Supplies one section of the forum post list: it counts and binds the posts it was given, and it
 * names the item, header, empty and failed layouts through SectionBuilder. Each item holder gets
 * its own ViewDelegate from the subclass's createAdapter, which binds the views once and the data
 * on every bind. Error holders send the refresh button's clicks to the listener set with
 * setItemClickListener.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;
import com.tortatix.pwrd.game.widget.sectioned.Section;
import com.tortatix.pwrd.game.widget.sectioned.SectionBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonThreadsSection extends Section {

    /**
     * Holds the very list that setPosts gives it, not a copy, so a caller that keeps changing that
     * list also changes what this section counts and binds.
     */
    private List<PostBean> posts = new ArrayList<>();

    private View.OnClickListener itemClickListener;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDelegate<PostBean> itemAdapter;
        public ItemViewHolder(View itemView, ViewDelegate<PostBean> itemAdapter) {
            super(itemView);
            this.itemAdapter = itemAdapter;
            // Views are looked up once per holder here, and bindItemViewHolder only pushes data
            // into them.
            itemAdapter.bindView(itemView);
        }
    }

    class FiledViewHolder extends RecyclerView.ViewHolder {

        FiledViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btn_refresh)
        public void onRefreshClicked(View v) {
            // With no listener set, a tap on refresh does nothing.
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    }

    public CommonThreadsSection() {
        super(SectionBuilder.newBuilder()
                .itemLayout(R.layout.item_forum_post)
                .headerLayout(R.layout.header_forum_chosen)
                .emptyLayout(R.layout.layout_error_empty)
                .failedLayout(R.layout.layout_error_network)
                .build());
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public RecyclerView.ViewHolder createErrorViewHolder(View view) {
        return new FiledViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        ViewDelegate<PostBean> itemAdapter = createAdapter();
        return new ItemViewHolder(view, itemAdapter);
    }

    protected abstract ViewDelegate<PostBean> createAdapter();

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped, and position indexes posts directly, so position
        // 3 binds posts.get(3).
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).itemAdapter.bindData(holder, posts.get(position), position);
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPosts(List<PostBean> posts) {
        this.posts = posts;
    }
}
