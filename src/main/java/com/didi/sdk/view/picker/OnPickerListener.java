package com.didi.sdk.view.picker;

import java.util.List;

/**
 * <samp>滚轮选择器选择结果回调</samp>
 *
 *
 */
public interface OnPickerListener<T extends IPickerData> {
     /**
      * 滚轮选择器选择结果回调
      * @param list 已选中的数据对象列表
      * @param index 已选中的数据索引列表
     */
     void onResult(List<T> list, int[] index);
}
