// Stand-in for Android-PickerView (not served by any registry): receives the chosen position.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options1 is the chosen index of the list; options2/3 (second and third wheels) are 0. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
