package com.didi.common.map.internal;

import android.widget.RelativeLayout;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * UI settings delegate; some members declare MapNotExistApiException and some do not.
 */
public interface IUiSettingsDelegate {
    /**
     * Whether the control map allows zooming.
     */
    void setZoomGesturesEnabled(boolean gestures) throws MapNotExistApiException;

    /**
     * Whether gestures are allowed to pan the map or not.
     */
    void setScrollGesturesEnabled(boolean gestures) throws MapNotExistApiException;

    /**
     * Whether the camera is allowed to tilt.
     */
    void setTiltGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * Sets whether the rotation of the map by gesture is allowed or not.
     */
    void setRotateGesturesEnabled(boolean rotate) throws MapNotExistApiException;

    /**
     * Sets whether the switch angle is allowed by gesture or not.
     */
    void setOverlookingGesturesEnabled(boolean rotate) throws MapNotExistApiException;

    /**
     * Whether to allow tilting, rotation, zooming, and panning on the gesture. *Set all of the above at the same time added
     */
    void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * Sets whether the compass control is displayed or not.
     */
    void setCompassEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * Sets whether the my location button is displayed or not.
     */
    void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * Whether the map sets the zoom control.
     *
     * @param enabled
     */
    void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * Set whether or not to support double-tap gestures
     *
     * @param isEnable
     */
    void setDoubleTapGesturesEnabled(boolean isEnable) throws MapNotExistApiException;

    /**
     * Returns the current gesture scroll status for this map.
     */
    boolean isScrollGesturesEnabled();

    /**
     * Returns the current zoom gesture setting for this map
     */
    boolean isZoomGesturesEnabled() throws MapNotExistApiException;

    /**
     * Gets the current tilt setting for this map
     */
    boolean isTiltGesturesEnabled() throws MapNotExistApiException;

    /**
     * Gets the current rotation setting for this map
     */
    boolean isRotateGesturesEnabled() throws MapNotExistApiException;

    /**
     * Whether the switch angle is allowed by the gesture.
     */
    boolean isOverlookingGesturesEnabled() throws MapNotExistApiException;

    /**
     * Whether the zoom controls are enabled.
     */
    boolean isZoomControlsEnabled() throws MapNotExistApiException;

    /**
     * Sets the interface for the Logo watermark position and margins.
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    void setLogoMargins(int left, int top, int right, int bottom, int v) throws MapNotExistApiException;

    /**
     * Set the position of the Logo watermark
     *
     * @param gravity
     */
    void setLogoGravity(int gravity) throws MapNotExistApiException;

    /**
     * Set the mode of Scale and Logo's display location.
     *
     * @param mode
     */
    void setScaleAndLogoMode(int mode);

    /**
     * Set up the layout for the map's own zoom controls.
     *
     * @param params
     */
    void setZoomControlsLayoutParams(RelativeLayout.LayoutParams params);

    /**
     * Set the placement of the map's own zoom controls
     *
     * @param gravity
     */
    void setZoomControlsGravity(int gravity);

    /**
     * Set the inner margins of the map's own zoom controls.
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    void setZoomControlsMargins(int left, int top, int right, int bottom, int v) throws MapNotExistApiException;


    /**
     * Set the inner margins of the compass control
     *
     * @param left
     * @param top
     */
    void setCompassMargins(int left, int top) throws MapNotExistApiException;

    /**
     * Sets the placement of the compass
     *
     * @param gravity
     */
    void setCompassGravity(int gravity) throws MapNotExistApiException;

    /**
     * Set the position of the scale view
     *
     * @param gravity
     */
    void setScaleViewGravity(int gravity);

    /**
     * Set the offset value to the right of the scaleView.
     * @param right
     */
    void setScaleViewRight(int right);

    /**
     * Set the offset value of the scaleView to the left
     *
     * @param left
     */
    void setScaleViewLeft(int left);

    /**
     *Set the offset value of the scaleView on the lower side
     *
     * @param bottom
     */
    void setScaleViewBottom(int bottom);

    /**
     * Set whether the scaleView is visible or not.
     *
     * @param enabled
     */
    void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * 屏蔽 楼层块状态栏 功能
     * @param enabled
     */
    void setIndoorLevelEnabled(boolean enabled) throws MapNotExistApiException;

    void setTrafficEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * The logo's distance from the map's left edge and from its bottom edge.
     */
    void setLogoLeft(int left);

    void setLogoBottom(int bottom);
}
