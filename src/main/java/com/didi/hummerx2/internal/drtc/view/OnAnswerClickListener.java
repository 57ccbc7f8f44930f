/*
 * Receives the accept, cancel and hang-up button events from the call view.
 */
package com.didi.hummerx2.internal.drtc.view;

public interface OnAnswerClickListener {
    /**
     * 接通了
     */
    public void onAccept();

    /**
     * 取消了
     */
    public void onCancel();

    /**
     * 挂断了
     */
    public void onHangUp();
}
