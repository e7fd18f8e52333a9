/*
 * Points the state adapter's empty and failed layouts at the error screens and gives the failed
 * row a retry button. While the state is FAILED, onCreateViewHolder builds a FailedViewHolder that
 * looks up R.id.btn_refresh. bindFailedView then forwards clicks on that button to the current
 * retry listener.
 */
package com.tortatix.pwrd.game.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tortatix.pwrd.game.R;

/**
 * 加载错误时显示加载失败界面
 */
public abstract class ErrorStateAdapter<T> extends StateRecyclerViewAdapter<T> {
    private View.OnClickListener retryListener;

    public ErrorStateAdapter() {
        super();

        setEmptyLayoutId(R.layout.layout_error_empty);
        setFailedLayoutId(R.layout.layout_error_network);
    }

    @Override
    protected void bindFailedView(@NonNull RecyclerView.ViewHolder holder, int position) {
        FailedViewHolder failedHolder = (FailedViewHolder) holder;
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks, and a null one makes the click do nothing.
        failedHolder.retryButton.setOnClickListener(view -> {
            if (retryListener != null) {
                retryListener.onClick(view);
            }
        });
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Chooses by state, not viewType, so in FAILED every created holder is a FailedViewHolder,
        // which the cast in bindFailedView relies on.
        switch (state) {
            case FAILED:
                View failedView = LayoutInflater.from(parent.getContext()).inflate(failedLayoutId,
                        parent, false);
                return new FailedViewHolder(failedView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    class FailedViewHolder extends RecyclerView.ViewHolder {
        Button retryButton;

        public FailedViewHolder(View itemView) {
            super(itemView);
            retryButton = (Button) itemView.findViewById(R.id.btn_refresh);
        }
    }
}
