/*
 * Picker entry contract: display text plus a settable right-side tip.
 */
package com.didi.sdk.view.picker;

public interface IPickerData {
    String getRightTips();

    String getSimpleData();

    void setRightTips(String rightTips);
}
