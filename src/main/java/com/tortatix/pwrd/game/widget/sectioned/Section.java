package com.tortatix.pwrd.game.widget.sectioned;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One part of a SectionedAdapter: an optional header row, then either its items (LOADED) or one
 * empty / failed row.
 */
public abstract class Section {

    public enum State {LOADED, EMPTY, FAILED}

    final SectionBuilder params;
    private State state = State.LOADED;

    public Section(SectionBuilder params) {
        this.params = params;
    }

    public abstract int getItemCount();

    public abstract RecyclerView.ViewHolder createItemViewHolder(View view);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder createEmptyViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    public RecyclerView.ViewHolder createErrorViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    public boolean hasHeader() {
        return params.headerLayout != 0;
    }

    public boolean isDraggable() {
        return params.draggable;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /** Rows this section takes in the adapter, header included. */
    int getSectionRows() {
        int rows = hasHeader() ? 1 : 0;
        switch (state) {
            case EMPTY:
                return rows + (params.emptyLayout != 0 ? 1 : 0);
            case FAILED:
                return rows + (params.failedLayout != 0 ? 1 : 0);
            default:
                return rows + getItemCount();
        }
    }

    static class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View itemView) {
            super(itemView);
        }
    }
}
