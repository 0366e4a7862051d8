// Stand-in for Android-PickerView (not served by any registry): only the members this app calls.
package com.contrarywind.interfaces;

/** An option row: the picker shows the text this returns. */
public interface IPickerViewData {
    String getPickerViewText();
}
