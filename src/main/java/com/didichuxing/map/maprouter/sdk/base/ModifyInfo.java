/*
 * Pairs a Point with a modify type naming which part of it changed: position, name or both; the
 * one-argument constructor defaults to position.
 */
package com.didichuxing.map.maprouter.sdk.base;

import androidx.annotation.NonNull;

public class ModifyInfo {
    public static final int MODIFY_TYPE_POSITION = 1;
    public static final int MODIFY_TYPE_NAME = 2;
    /**
     * Equals POSITION plus NAME (1 + 2 = 3), though nothing here treats the values as bit flags,
     * and setModifyType accepts any int unchecked.
     */
    public static final int MODIFY_TYPE_ALL = 3;
    public Point point;
    public int modifyType;

    public ModifyInfo(@NonNull Point point){
        this.point = point;
        this.modifyType = MODIFY_TYPE_POSITION;
    }

    public ModifyInfo(@NonNull Point point,int modifyType){
        this.point = point;
        this.modifyType = modifyType;
    }

    public int getModifyType() {
        return modifyType;
    }

    public Point getPoint() {
        return point;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    @Override
    public String toString() {
        return "ModifyInfo{" +
                "mPoint=" + point +
                ", mModifyType=" + modifyType +
                '}';
    }
}
