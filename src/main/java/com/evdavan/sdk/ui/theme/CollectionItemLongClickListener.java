/*
 * Forwards a long press to the fragment's delete dialog with the raw list position, and returns
 * true so the press counts as handled.
 */
package com.evdavan.sdk.ui.theme;

import android.view.View;
import android.widget.AdapterView;

final class CollectionItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final CollectionFragment fragment;

    CollectionItemLongClickListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showDeleteDialog(position);
        return true;
    }
}
