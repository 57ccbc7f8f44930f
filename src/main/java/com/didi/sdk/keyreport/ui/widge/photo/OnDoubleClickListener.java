package com.didi.sdk.keyreport.ui.widge.photo;

/**
 * A double tap reports zoom-in and zoom-out through separate callbacks.
 */
public interface OnDoubleClickListener {
    /*
    当进行双击放大时执行
    When zooming in by double-clicking
    */
    void onDoubleClickZoomIn();

    /*
    当进行双击缩小时执行
    When zooming out by double-clicking
    */
    void onDoubleClickZoomOut();
}
