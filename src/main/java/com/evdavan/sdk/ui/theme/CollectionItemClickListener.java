/*
 * Opens the detail screen for a tapped favourite. It maps list position p to items index p - 1,
 * copies that entry's thread id and title into a new Theme, and passes it to the fragment's
 * switchFragment under the key "theme".
 */
package com.evdavan.sdk.ui.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evdavan.sdk.bean.Comment;
import com.evdavan.sdk.bean.Theme;

final class CollectionItemClickListener implements AdapterView.OnItemClickListener {

    final CollectionFragment fragment;

    CollectionItemClickListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment = fragment.items.get(position - 1);
        Theme item = new Theme();
        item.setThreadId(comment.getThreadId());
        // 设置标题
        item.setTitle(comment.getTitle());

        Bundle args = new Bundle();
        args.putParcelable("theme", item);
        fragment.switchFragment(ThemeDetailFragment.class, args);
    }
}
