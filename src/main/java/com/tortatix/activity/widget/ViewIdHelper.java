package com.tortatix.activity.widget;

import android.view.View;

/**
 * Gives the web dialog's views the fixed ids that their RelativeLayout rules refer to.
 */
class ViewIdHelper {
    static void setId(View view, int id) {
        view.setId(id);
    }
}
