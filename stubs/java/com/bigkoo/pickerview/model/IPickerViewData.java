/* Stand-in for the Android-PickerView library's IPickerViewData: an item that an options picker shows by its text. */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
