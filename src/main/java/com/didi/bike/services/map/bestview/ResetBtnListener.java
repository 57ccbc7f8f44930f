/*
 * Callback invoked when the map's reset button is clicked.
 */
package com.didi.bike.services.map.bestview;

/**
 * 重置按钮监听器
 *
 */
public interface ResetBtnListener {
    void onResetClick();
}
