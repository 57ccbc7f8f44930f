package com.didi.sdk.keyreport.ui.widge.photo;

/**
 * Callbacks for gestures performed by the user on the ImageView.
 */
public interface OnGestureListener {

    /**
     * Callback for when the ImageView is dragged by the user.
     *
     * @param dx     The change in the x direction, in pixels, of the touch feature on the screen.
     * @param dy     The change in the y direction, in pixels, of the touch feature on the screen.
     */
    void onDrag(float dx, float dy);

    /**
     * A callback that occurs when the ImageView is dragged by the user.
     */
    default void onDragOnce() {}

    /**
     * Callback that occurs when a scaling operation ends.
     *
     * @param isEnd The scaling result flag.
     */
    default void onScaleEnd(boolean isEnd) {}

    /**
     * Callback that occurs when a scaling operation occurs.
     *
     * @param scaleFactor The current value for scaling the image.
     * @param focusX      The x-axis value of the scaling focus point.
     * @param focusY      The y-axis value of the scaling focus point.
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * Callback that occurs when the user performs a gesture (sliding) on the screen.
     *
     * @param startX The x-axis value when the gesture (sliding) starts.
     * @param startY The y-axis value when the gesture (sliding) starts.
     * @param velocityX The speed of the x-axis of the gesture.
     * @param velocityY The speed of the y-axis of the gesture.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
