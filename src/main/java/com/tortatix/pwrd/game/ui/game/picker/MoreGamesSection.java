/*
 * Shows the games not yet selected as one grid section under a titled header, reading straight
 * from the list the picker activity edits. A tap reports the cell's section-relative position,
 * which the activity uses as an index into that list.
 */
package com.tortatix.pwrd.game.ui.game.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.OnItemClickListener;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.widget.sectioned.Section;
import com.tortatix.pwrd.game.widget.sectioned.SectionBuilder;

import java.util.List;

public class MoreGamesSection extends Section {

    private String title;
    /**
     * Shared with the activity, not copied, so getItemCount follows its moves.
     */
    private List<GameBean> games;
    private OnItemClickListener listener;
    
    public MoreGamesSection(String title, List<GameBean> games) {
        super(SectionBuilder.newBuilder()
                     .itemLayout(R.layout.item_pick_game)
                     .headerLayout(R.layout.layout_select_game_header)
                     .build());
        this.title = title;
        this.games = games;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View headerView) {
        return new HeaderViewHolder(headerView);
    }

    /**
     * Only the title is set; unlike the selected section's header, no tips text is shown.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        ((HeaderViewHolder) viewHolder).setTitle(title);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.icon.setImageURI(games.get(position).getIcon());
        holder.name.setText(games.get(position).getName());
        // position is fixed when the row is bound and goes stale after a move until the row is
        // rebound; listener is read at click time, so one set after binding still applies.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
