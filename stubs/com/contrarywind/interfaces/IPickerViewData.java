// Stand-in for Android-PickerView's wheel library (not served by any registry): an item that
// gives the picker its own text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
