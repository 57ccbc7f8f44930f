/*
 * Forwards the common interface's map UI-control calls to the map SDK, either through its
 * UiSettings object or, for anchors, padding and traffic, through the map itself. Both references
 * are captured at construction, and the methods check the reference they use before calling, so a
 * delegate built without a map quietly ignores calls; setTrafficEnabled is the exception. The
 * gravity and margin methods translate Android Gravity bit combinations into integer anchor
 * indices 0 to 5 by exact comparison.
 */
package com.didi.common.map.adapter.didiadapter;

import android.view.Gravity;
import android.widget.RelativeLayout;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.UiSettings;

/**
 * UI CONTROL DELEGATE
 */
public class UiSettingsDelegate implements IUiSettingsDelegate {

    /**
     * Kept alongside uiSettings because logo and scale anchors, compass padding and traffic are
     * set on the map object itself.
     */
    public DidiMap map;

    /**
     * Fetched once from the map; null when the delegate was built with a null map.
     */
    public UiSettings uiSettings;

    /**
     * The map is stored even when null; only a non-null map is asked for its settings.
     */
    public UiSettingsDelegate(DidiMap mapImpl) {
        map = mapImpl;
        if (mapImpl != null) {
            uiSettings = mapImpl.getUiSettings();
        }
    }

    @Override
    public void setScaleViewLeft(int position) {
        if(uiSettings != null){
            // The position is passed through unchanged; no unit conversion happens here.
            uiSettings.setScaleViewLeft(position);
        }
    }

    @Override
    public void setScaleViewBottom(int position) {
        if(uiSettings != null){
            uiSettings.setScaleViewBottom(position);
        }
    }

    @Override
    public void setScaleViewRight(int position) {


    }

    @Override
    public void setCompassEnabled(boolean enabled) throws MapNotExistApiException {
        if(uiSettings != null){
            uiSettings.setCompassEnabled(enabled);
        }
    }

    @Override
    public void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException {
        if(uiSettings != null){
            // The enabled flag maps onto the SDK's show/hide call for the scale view.
            uiSettings.showScaleView(enabled);
        }
    }

    @Override
    public boolean isOverlookingGesturesEnabled() throws MapNotExistApiException {
        if(map == null){
            return false;
        }

        return map.getUiSettings().isZoomControlsEnabled() || map.getUiSettings().isZoomGesturesEnabled();
    }

    @Override
    public boolean isRotateGesturesEnabled() throws MapNotExistApiException {
        // Getters return false when no settings object is held, which reads the same as a disabled
        // control.
        if(uiSettings == null){
            return false;
        }

        return uiSettings.isRotateGesturesEnabled();
    }

    @Override
    public boolean isZoomGesturesEnabled() throws MapNotExistApiException {
        if(uiSettings == null){
            return false;
        }

        return uiSettings.isScrollGesturesEnabled();
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        if(uiSettings != null){
            return uiSettings.isScaleViewVisible();
        }

        return false;
    }

    @Override
    public boolean isZoomControlsEnabled() throws MapNotExistApiException {
        if(uiSettings == null){
            return false;
        }

        return uiSettings.isZoomControlsEnabled();
    }

    @Override
    public boolean isTiltGesturesEnabled() throws MapNotExistApiException {
        if(uiSettings == null){
            return false;
        }

        return uiSettings.isTiltGesturesEnabled();
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException {
        if(uiSettings != null){
            // One SDK call toggles every gesture at once instead of the separate setters below.
            uiSettings.setAllGesturesEnabled(enabled);
        }
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException {
        if(uiSettings != null){
            uiSettings.setMyLocationButtonEnabled(enabled);
        }
    }

    @Override
    public void setIndoorLevelEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) throws MapNotExistApiException {
        if(uiSettings != null){
            uiSettings.setScrollGesturesEnabled(enabled);
        }
    }

    @Override
    public void setDoubleTapGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setOverlookingGesturesEnabled(boolean enabled) {

    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException {
        if(uiSettings != null){
            uiSettings.setRotateGesturesEnabled(enabled);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) throws MapNotExistApiException {
        if(uiSettings != null){
            uiSettings.setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException {
        if(uiSettings != null){
            uiSettings.setZoomControlsEnabled(enabled);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) throws MapNotExistApiException {
        if(uiSettings != null){
            uiSettings.setTiltGesturesEnabled(enabled);
        }
    }

    @Override
    public void setZoomControlsLayoutParams(RelativeLayout.LayoutParams params) {

    }

    @Override
    public void setZoomControlsGravity(int position) {
        if(uiSettings != null){
            uiSettings.setLogoLeft(position);
        }
    }

    @Override
    public void setScaleViewGravity(int position) {
        if(uiSettings != null){
            uiSettings.setLogoBottom(position);
        }
    }

    @Override
    public void setCompassGravity(int position) {

        // maps an android Gravity value to the map's anchor index (0..5); unmatched values fall back to 0
        if (map != null) {
            // Combined values must be tested before single sides because comparison is exact:
            // LEFT|BOTTOM is 3|80 = 83 and matches only this branch, giving anchor 0, while a lone
            // LEFT (3) falls through to the later single-side test.
            if (position == (Gravity.LEFT | Gravity.BOTTOM)) {
                map.setLogoAnchor(0);
            } else if (position == (Gravity.RIGHT | Gravity.BOTTOM)) {
                map.setLogoAnchor(1);
            } else if (position == (Gravity.RIGHT | Gravity.TOP)) {
                map.setLogoAnchor(2);
            } else if (position == (Gravity.LEFT | Gravity.TOP)) {
                map.setLogoAnchor(3);
            } else if (position == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                map.setLogoAnchor(4);
            } else if (position == (Gravity.CENTER_HORIZONTAL | Gravity.TOP)) {
                map.setLogoAnchor(5);
            } else if (position == Gravity.LEFT) { // 左边界
                map.setLogoAnchor(0);
            } else if (position == Gravity.RIGHT) { //右边界
                map.setLogoAnchor(1);
            } else if (position == Gravity.TOP) { //上边界
                map.setLogoAnchor(3);
            } else if (position == Gravity.BOTTOM) { //下边界
                map.setLogoAnchor(0);
            } else if (position == Gravity.CENTER) {
                map.setLogoAnchor(4);
            } else {
                map.setLogoAnchor(0);
            }
        }
    }

    @Override
    public void setLogoGravity(int position) {

        // maps an android Gravity value to the map's anchor index (0..5); unmatched values fall back to 0
        if (map != null) {
            // Repeats the table of setCompassGravity with the anchor sent through a different map
            // call; the four gravity methods each hold their own copy, so changing an index here
            // leaves the others as they are.
            if (position == (Gravity.LEFT | Gravity.BOTTOM)) {
                map.setScaleAnchor(0);
            } else if (position == (Gravity.RIGHT | Gravity.BOTTOM)) {
                map.setScaleAnchor(1);
            } else if (position == (Gravity.RIGHT | Gravity.TOP)) {
                map.setScaleAnchor(2);
            } else if (position == (Gravity.LEFT | Gravity.TOP)) {
                map.setScaleAnchor(3);
            } else if (position == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                map.setScaleAnchor(4);
            } else if (position == (Gravity.CENTER_HORIZONTAL | Gravity.TOP)) {
                map.setScaleAnchor(5);
            } else if (position == Gravity.LEFT) { // 左边界
                map.setScaleAnchor(0);
            } else if (position == Gravity.RIGHT) { //右边界
                map.setScaleAnchor(1);
            } else if (position == Gravity.TOP) { //上边界
                // Example: a lone TOP (48) skips the six combined tests and the LEFT and RIGHT
                // tests, and sets index 3.
                map.setScaleAnchor(3);
            } else if (position == Gravity.BOTTOM) { //下边界
                map.setScaleAnchor(0);
            } else if (position == Gravity.CENTER) {
                map.setScaleAnchor(4);
            } else {
                map.setScaleAnchor(0);
            }
        }
    }

    @Override
    public void setZoomControlsMargins(final int gravity, final int left, final int top, final int right, final int bottom) {

        // maps an android Gravity value to the map's anchor index (0..5); unmatched values fall back to 0
        if (map != null) {
            // Only gravity selects the branch; the four margins reach the map unchanged in every
            // branch, e.g. gravity RIGHT|BOTTOM (5|80 = 85) with margins 10, 0, 0, 20 sends index
            // 1 with 10, 0, 0, 20.
            if (gravity == (Gravity.LEFT | Gravity.BOTTOM)) {
                map.setScaleAnchorWithMargin(0, left, top, right, bottom);
            } else if (gravity == (Gravity.RIGHT | Gravity.BOTTOM)) {
                map.setScaleAnchorWithMargin(1, left, top, right, bottom);
            } else if (gravity == (Gravity.RIGHT | Gravity.TOP)) {
                map.setScaleAnchorWithMargin(2, left, top, right, bottom);
            } else if (gravity == (Gravity.LEFT | Gravity.TOP)) {
                map.setScaleAnchorWithMargin(3, left, top, right, bottom);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                map.setScaleAnchorWithMargin(4, left, top, right, bottom);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.TOP)) {
                map.setScaleAnchorWithMargin(5, left, top, right, bottom);
            } else if (gravity == Gravity.LEFT) { // 左边界
                map.setScaleAnchorWithMargin(0, left, top, right, bottom);
            } else if (gravity == Gravity.RIGHT) { //右边界
                map.setScaleAnchorWithMargin(1, left, top, right, bottom);
            } else if (gravity == Gravity.TOP) { //上边界
                map.setScaleAnchorWithMargin(3, left, top, right, bottom);
            } else if (gravity == Gravity.BOTTOM) { //下边界
                map.setScaleAnchorWithMargin(0, left, top, right, bottom);
            } else if (gravity == Gravity.CENTER) {
                map.setScaleAnchorWithMargin(4, left, top, right, bottom);
            } else {
                // Unmatched gravity still forwards the margins, paired with index 0.
                map.setScaleAnchorWithMargin(0, left, top, right, bottom);
            }
        }

    }


    @Override
    public void setLogoMargins(final int gravity, final int left, final int top, final int right, final int bottom) {

        // maps an android Gravity value to the map's anchor index (0..5); unmatched values fall back to 0
        if (map != null) {
            // Same gravity table and margin pass-through as setZoomControlsMargins, but the anchor
            // and margins go to the map's logo call.
            if (gravity == (Gravity.LEFT | Gravity.BOTTOM)) {
                map.setLogoAnchorWithMargin(0, left, top, right, bottom);
            } else if (gravity == (Gravity.RIGHT | Gravity.BOTTOM)) {
                map.setLogoAnchorWithMargin(1, left, top, right, bottom);
            } else if (gravity == (Gravity.RIGHT | Gravity.TOP)) {
                map.setLogoAnchorWithMargin(2, left, top, right, bottom);
            } else if (gravity == (Gravity.LEFT | Gravity.TOP)) {
                map.setLogoAnchorWithMargin(3, left, top, right, bottom);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                map.setLogoAnchorWithMargin(4, left, top, right, bottom);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.TOP)) {
                map.setLogoAnchorWithMargin(5, left, top, right, bottom);
            } else if (gravity == Gravity.LEFT) { // 左边界
                // A lone LEFT (3) gives index 0 with the margins, the same result as LEFT|BOTTOM.
                map.setLogoAnchorWithMargin(0, left, top, right, bottom);
            } else if (gravity == Gravity.RIGHT) { //右边界
                map.setLogoAnchorWithMargin(1, left, top, right, bottom);
            } else if (gravity == Gravity.TOP) { //上边界
                map.setLogoAnchorWithMargin(3, left, top, right, bottom);
            } else if (gravity == Gravity.BOTTOM) { //下边界
                map.setLogoAnchorWithMargin(0, left, top, right, bottom);
            } else if (gravity == Gravity.CENTER) {
                map.setLogoAnchorWithMargin(4, left, top, right, bottom);
            } else {
                map.setLogoAnchorWithMargin(0, left, top, right, bottom);
            }
        }

    }


    @Override
    public void setCompassMargins(int left, int top) throws MapNotExistApiException {
        // Both fields must be set even though only map is called, so a map whose settings object
        // is null ignores compass padding.
        if (uiSettings != null && map != null) {
            map.setCompassExtraPadding(left, top);
        }
    }


    @Override
    public void setScaleAndLogoMode(int mode) {
        if(uiSettings != null){
            // The mode integer is forwarded unchanged; its meaning is defined by the SDK.
            uiSettings.setScaleAndLogoMode(mode);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        // Unlike the other methods there is no null check: on a delegate built with a null map
        // this throws NullPointerException.
        map.setTrafficEnabled(enabled);
    }

    @Override
    public void setLogoLeft(int left) {
        if (uiSettings != null) {
            // The logo offset is forwarded unchanged, guarded on uiSettings like the other
            // settings calls.
            uiSettings.setLogoLeft(left);
        }
    }

    @Override
    public void setLogoBottom(int bottom) {
        if (uiSettings != null) {
            uiSettings.setLogoBottom(bottom);
        }
    }
}
