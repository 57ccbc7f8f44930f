package com.didi.sdk.view.picker;

public class PickerString implements IPickerData {
    private String mData;
    private String rightTips;

    public PickerString(String data) {
        this.mData = data;
    }

    public PickerString(String data, String rightTips) {
        this.mData = data;
        this.rightTips = rightTips;
    }

    @Override
    public String getSimpleData() {
        return mData;
    }


    /**
     * Equal only to another PickerString with the same text, ignoring rightTips. hashCode is
     * derived from the same text, so hash-based collections treat equal instances as the same.
     */
    @Override
    public boolean equals(Object v) {
        if (this == v) {
            return true;
        } else {
            try {
                // A failed cast, or a null v, is caught and gives false. Null mData also lands
                // here as false.
                PickerString obj = (PickerString) v;
                return mData.equals(obj.getSimpleData());
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        return mData == null ? 0 : mData.hashCode();
    }

    @Override
    public String toString() {
        return mData;
    }

    @Override
    public String getRightTips() {
        return rightTips;
    }

    @Override
    public void setRightTips(String rightTips) {
        this.rightTips = rightTips;
    }
}
