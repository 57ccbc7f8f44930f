/*
 * Index-based read access to a segmented control's items and names.
 */
package com.didi.map.setting.sdk.widget.SegmentedControlWidget;

public interface ISegmentedControl {
    int getCount();

    SegmentedControlItem getItem(int index);
    String getName(int index);
}
