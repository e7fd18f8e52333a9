/*
 * Shows the user's chosen games as a draggable grid section whose header carries a title and a
 * reordering hint. It reads the list it is given, the same one the picker activity reorders on
 * drag and shrinks on tap, and reports taps by section-relative position.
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

public class SelectedGamesSection extends Section {

    private String title;
    private List<GameBean> games;
    private OnItemClickListener listener;

    public SelectedGamesSection(String title, List<GameBean> games) {
        super(SectionBuilder.newBuilder()
                      .itemLayout(R.layout.item_pick_game)
                      .headerLayout(R.layout.layout_select_game_header)
                      .draggable()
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

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        holder.setTitle(title);
        holder.setTips(viewHolder.itemView.getContext().getString(R.string.drag_to_adjust_the_order));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The delete mark is made visible on every bind; MoreGamesSection never sets it, so its
        // cells keep the layout's default.
        holder.delete.setVisibility(View.VISIBLE);
        holder.icon.setImageURI(games.get(position).getIcon());
        holder.name.setText(games.get(position).getName());
        // A tap anywhere on the cell, not only on the delete mark, reports the position, and the
        // activity then moves the game to the more list. The captured position is refreshed by the
        // activity's full-range rebind after each move.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onItemClick(view, position);
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
