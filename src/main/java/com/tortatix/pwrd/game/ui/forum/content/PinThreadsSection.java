/*
 * Supplies a sectioned list with one row per pinned thread, each showing the thread subject
 * prefixed by inline icons. setItems replaces the backing list, and getItemCount reports its size.
 * For each position, bindItemViewHolder builds a spannable subject and wires a tap that opens the
 * thread's detail page in an in-app web screen titled with the post-detail string. Rows use the
 * item_thread_topping layout and are held by ItemViewHolder.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.forum.ForumPostList;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.widget.VerticalImageSpan;
import com.tortatix.pwrd.game.widget.sectioned.Section;
import com.tortatix.pwrd.game.widget.sectioned.SectionBuilder;

import java.util.ArrayList;
import java.util.List;

public class PinThreadsSection extends Section {
    /**
     * Starts empty, so the section reports zero rows until setItems is called.
     */
    private List<ForumPostList.PinThreadsBean> items;

    public PinThreadsSection() {
        super(SectionBuilder.newBuilder()
                .itemLayout(R.layout.item_thread_topping)
                .build());
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The listener reads items.get(position) when the tap happens, so it uses the list held at
        // click time with the position captured at bind.
        itemViewHolder.itemView.setOnClickListener(v -> {
                    NativeWebActivity.startWithTitle(itemViewHolder.itemView.getContext(),
                            itemViewHolder.itemView.getContext().getString(R.string.post_detail),
                            "http://bbs.forum.example/source/plugin/forum_api/public/html/detail.html?tid=" + items.get(position).getTid());
                });

        String strSubject = items.get(position).getSubject();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // An empty or null subject leaves the builder empty, so the row shows only the icons.
        if (!TextUtils.isEmpty(strSubject)) {
            builder.append(strSubject);
        }

        // Icons are inserted at index 0 in reverse of display order, and each insert pushes
        // earlier text and spans to the right. Each icon takes two spaces, with the image span
        // covering only the first and the second left as a gap.
        if (items.get(position).getClosed() > 0) {
            builder.insert(0, "  ");
            Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.icon_closed);
            // A drawable's bounds start as an empty rectangle, so they are set to the intrinsic
            // size for the span to take up space.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (items.get(position).getHeats() > 0) {
            builder.insert(0, "  ");
            Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.icon_heats);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (items.get(position).getDigest() > 0) {
            builder.insert(0, "  ");
            Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.icon_digest);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The topping icon is added unconditionally and last, so it is always the first thing on
        // every row. For example, with digest and closed set, the text becomes topping icon,
        // space, digest icon, space, closed icon, space, subject.
        builder.insert(0, "  ");
        Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(),
                R.drawable.icon_post_topping);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        builder.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        itemViewHolder.setSubject(builder);
    }

    /**
     * Holds the subject TextView, bound from the row view in the constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_topping_subject)
        TextView tvToppingSubject;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setSubject(CharSequence subject) {
            tvToppingSubject.setText(subject);
        }
    }

    /**
     * Keeps the caller's list by reference and sends no change notification. The list must not be
     * null, since getItemCount calls size() on it.
     */
    public void setItems(List<ForumPostList.PinThreadsBean> items) {
        this.items = items;
    }
}
