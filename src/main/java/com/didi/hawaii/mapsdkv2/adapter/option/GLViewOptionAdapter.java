package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;

/**
 * @param <GLViewOption> Subclass of {@link GLOverlayView.Option}
 * @brief GLViewOptionAdapter是一个Option适配器接口，它可以适配其它类型的Option成某种特定的GLView Option。
 */
public interface GLViewOptionAdapter<GLViewOption extends GLOverlayView.Option, ModelOption> {
    /**
     * @param option for adapting
     * @param glViewManager view manager of the map
     * @return a GLViewOption fulfilled with given option
     */
    @NonNull
    GLViewOption convert(ModelOption option, GLViewManager glViewManager);
}
