package com.didi.sdk.view.picker;

import java.util.List;

/**
 * interface used to inject additional data for current PickerNode
 */
public interface IPickerDataInject<T extends IPickerData> {
    /**
     * @param node current data list
     *
     * @return data list with custom data injected
     */
    List<T> getData(List<T> node);
}
