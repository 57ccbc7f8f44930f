package com.didi.sdk.keyreport.ui.widge.photo;

import android.view.MotionEvent;

/**
 * @description: fling回调
 */
public interface OnSingleFlingListener {

    /*
    fling回调
    fling callback
    */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
