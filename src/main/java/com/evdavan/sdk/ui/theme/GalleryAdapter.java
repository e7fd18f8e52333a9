/*
 * Supplies adapter-view rows for PhotoItem entries, each with a thumbnail and a delete label. Rows
 * of type 0 get a thumbnail decoded at 150 by 150 and a delete handler that reports the row
 * position to the registered OnDeleteListener. Rows of other types show the label with no image
 * and no click action. Decoded bitmaps are cached by file path for the adapter's lifetime.
 */
package com.evdavan.sdk.ui.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.PhotoItem;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.BitmapUtil;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册
 * 
 * @see BaseAdapter
 * 
 */
public final class GalleryAdapter extends BaseAdapter {

    /** 删除事件处理派发器 */
    private OnDeleteListener listener;

    /** 上下文对象 */
    private Context context;

    /** 数据列表 */
    private ArrayList<PhotoItem> items;

    /** view holder */
    private ViewHolder holder;

    /**
     * Keyed by PhotoItem path; nothing in this class removes entries, so each path is decoded at
     * most once per adapter.
     */
    private HashMap<String,Bitmap> bitmapCache = new HashMap<String,Bitmap>();

    public GalleryAdapter(Context context, ArrayList<PhotoItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置删除事件派发器
     * 
     * @param listener
     */
    public final void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views carry their ViewHolder in the tag; the holder field is simply reassigned
        // on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "lib_item_gallery", "layout"), null);
            holder = new ViewHolder();
            ViewInjector.injectViews(holder, convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 删除当前item
        holder.label.setText(ResourceHelper.getStringText(context, "lib_delete"));
        if (items != null) {
            final PhotoItem item = items.get(position);
            if (item != null) {
                // 只有类型为 0 的图片才有删除按钮和缩略图
                holder.label.setOnClickListener(null);
                holder.image.setImageBitmap(null);
                if (item.getType() == 0) {
                    holder.label.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public final void onClick(View v) {
                            if (listener != null) {
                                // Reports the adapter position captured when this row was bound,
                                // not an item id.
                                listener.onDelete(position);
                            }
                        }
                    });
                    String key = items.get(position).getPath();

                    if(!bitmapCache.containsKey(key)){
                        // Decodes at 150 by 150 and caches whatever is returned under the path.
                        Bitmap bitmap = BitmapUtil.loadBitmap(key, 150, 150);
                        holder.image.setImageBitmap(bitmap);

                        bitmapCache.put(key,bitmap);
                    }else{
                        holder.image.setImageBitmap(bitmapCache.get(key));
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * 删除事件处理接口
     */
    public interface OnDeleteListener {

        public void onDelete(int position);
    }

    /**
     * ViewHolder
     * 
     */
    private final class ViewHolder {

        @ViewId(name = "lib_image", type = "id")
        private ImageView image;

        @ViewId(name = "lib_delete", type = "id")
        private TextView label;
    }

}
