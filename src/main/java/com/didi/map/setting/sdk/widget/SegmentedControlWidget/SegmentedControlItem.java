package com.didi.map.setting.sdk.widget.SegmentedControlWidget;

/** One segment of a segmented control: the name it shows. */
public class SegmentedControlItem {

    private final String name;

    public SegmentedControlItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
