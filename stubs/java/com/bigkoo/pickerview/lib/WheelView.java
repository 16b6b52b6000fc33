/* Stand-in for the Android-PickerView library's WheelView: only its divider style is named by the
 * app; the picker itself draws with Android's NumberPicker (see OptionsPickerView). */
package com.bigkoo.pickerview.lib;

public class WheelView {

    /**
     * FILL: the divider spans the whole row; WRAP: it spans the text only.
     */
    public enum DividerType {
        FILL, WRAP
    }

    private WheelView() {
    }
}
