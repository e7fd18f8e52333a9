/*
 * Adapter base in which each ViewHolder owns a ViewDelegate. onCreateViewHolder asks the subclass
 * for a delegate for the view type, inflates the delegate's layout and wraps both in a
 * BaseViewHolder, whose constructor lets the delegate bind its views. onBindViewHolder then passes
 * the holder, the item at that position in dataList and the position to the delegate's bindData.
 */
package com.tortatix.pwrd.game.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import java.util.List;

/**
 * RecyclerView基类Adapter
 *
 * 使用ViewHolder模式
 *
 * RecyclerView.Adapter which uses ViewHolder pattern
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected List<T> dataList;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    private void bindItem(@NonNull BaseViewHolder<T> baseViewHolder, int position) {
        baseViewHolder.itemDelegate.bindData(baseViewHolder, dataList.get(position), position);
    }

    /**
     * 创建代理
     *
     * 用来创建一个 ViewDelegate
     *
     * @param viewType View的类型
     * @return ViewDelegate 对象
     */
    protected abstract ViewDelegate<T> createDelegate(int viewType);

    /**
     * Only swaps the list reference; no notify call is made, so the caller must notify the adapter
     * of the change.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of other types, such as the state rows subclasses create, are skipped here.
        if (holder instanceof BaseViewHolder) {
            bindItem((BaseViewHolder<T>) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDelegate<T> delegate = createDelegate(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(delegate.getLayoutId(),
                parent, false);
        return new BaseViewHolder<>(view, delegate);
    }

    /**
     * ViewHolder基类
     *
     * @param <T> 数据类型T
     */
    public static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        private ViewDelegate<T> itemDelegate;

        BaseViewHolder(View view, ViewDelegate<T> delegate) {
            super(view);
            itemDelegate = delegate;
            itemDelegate.bindView(view);
        }
    }
}
