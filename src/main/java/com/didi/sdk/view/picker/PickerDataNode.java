/*
 * One node of a selection tree: data is the item shown, and pointList holds the child nodes for
 * the next level, which is null when it is not given.
 */
package com.didi.sdk.view.picker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 支持无限级选择的数据
 * @param <T> 节点数据类型
 */
public class PickerDataNode<T extends IPickerData> {

    @NonNull
    public T data;
    @Nullable
    public List<PickerDataNode<T>> pointList;

    public PickerDataNode() {

    }

    public PickerDataNode(@NonNull T data) {
        this(data, null);
    }

    public PickerDataNode(@NonNull T data, @Nullable List<PickerDataNode<T>> pointList) {
        this.data = data;
        this.pointList = pointList;
    }

}
