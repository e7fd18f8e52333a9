/*
 * Adds a state to the item adapter: LOAD behaves like BaseRecyclerAdapter, while EMPTY and FAILED
 * replace all rows with one row showing the matching layout. getItemCount, getItemViewType and
 * onBindViewHolder each switch on the state. onCreateViewHolder switches on the view type, 6 for
 * the empty row and 5 for the failed row, and wraps the inflated layout in a FixedViewHolder.
 */
package com.tortatix.pwrd.game.base.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.pwrd.game.widget.adapter.FixedViewHolder;

/**
 * 增加了用来显示状态的RecyclerViewAdapter
 */
public abstract class StateRecyclerViewAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * Both layout ids must be set before switching to the matching state, since onCreateViewHolder
     * inflates them as given.
     */
    @LayoutRes
    protected int emptyLayoutId;
    @LayoutRes
    protected int failedLayoutId;

    protected State state = State.LOAD;

    protected StateRecyclerViewAdapter() {
        super();
    }

    /**
     * Notifying after the change makes the list re-query count and view types, so the switch
     * between data rows and the single state row takes effect.
     */
    public void setState(State state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }

    public void setFailedLayoutId(int failedLayoutId) {
        this.failedLayoutId = failedLayoutId;
    }

    @Override
    public int getItemCount() {
        switch (state) {
            case EMPTY:
            case FAILED:
                // Example: with 20 items in the list and state FAILED, the count is 1 and only the
                // failed layout shows.
                return 1;

            case LOAD:
            default:
                return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (state) {
            case EMPTY:
                return 6;

            case FAILED:
                return 5;

            case LOAD:
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (state) {
            case EMPTY:
                bindEmptyView(holder, position);
                return;

            case FAILED:
                bindFailedView(holder, position);
                return;

            case LOAD:
            default:
                super.onBindViewHolder(holder, position);
        }
    }

    protected void bindEmptyView(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    protected void bindFailedView(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A data view type of 5 or 6 in LOAD state would also land in these cases, so delegate
        // view types must avoid those values.
        switch (viewType) {
            case 5:
                View failedView = LayoutInflater.from(parent.getContext()).inflate(failedLayoutId,
                        parent, false);
                if (failedView != null) {
                    return new FixedViewHolder(failedView);
                }
                break;

            case 6:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId,
                        parent, false);
                if (emptyView != null) {
                    return new FixedViewHolder(emptyView);
                }
                break;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public enum State {
        LOAD,
        FAILED,
        EMPTY
    }
}
