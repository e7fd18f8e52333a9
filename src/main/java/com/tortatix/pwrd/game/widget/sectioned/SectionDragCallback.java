package com.tortatix.pwrd.game.widget.sectioned;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets items of a draggable Section be moved by long press and drag, within their own section;
 * the listener hears each step with adapter positions.
 */
public class SectionDragCallback extends ItemTouchHelper.Callback {

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    private final SectionedAdapter adapter;
    private final OnItemMoveListener listener;

    public SectionDragCallback(SectionedAdapter adapter, OnItemMoveListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    private boolean isDraggableItem(int position) {
        return position >= 0 && position < adapter.getItemCount()
                && adapter.getSectionType(position) == SectionedAdapter.TYPE_ITEM
                && adapter.getSectionForPosition(position).isDraggable();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!isDraggableItem(viewHolder.getAdapterPosition())) {
            return 0;
        }
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (!isDraggableItem(to) || adapter.getSectionForPosition(from) != adapter.getSectionForPosition(to)) {
            return false;
        }
        listener.onItemMove(from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
