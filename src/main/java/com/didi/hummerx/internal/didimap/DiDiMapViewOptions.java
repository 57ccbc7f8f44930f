/*
 * Holds map view settings gathered before a map exists and applies them in one pass when a Map
 * reaches onDiDiMapReady. The setters only store values, so a later setter call reaches the map
 * only if onDiDiMapReady runs again. For zoom and language, -1 means "leave the map's own
 * setting", and for center and padding, null means the same. The gesture flags default to enabled
 * and traffic to disabled. Only a change from those defaults is pushed to the map.
 */
package com.didi.hummerx.internal.didimap;

import com.didi.common.map.Map;
import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.core.Padding;

public class DiDiMapViewOptions {

    private Location center = null;
    private float zoomLevel = -1;
    private int lang = -1;
    private boolean rotateEnable = true;
    private boolean scrollEnable = true;
    private boolean zoomEnable = true;
    private boolean trafficEnable = false;
    private Padding padding = null;

    /**
     * A null map is ignored. Otherwise the language is applied first, then padding, then the
     * camera move, then the gesture and traffic flags.
     */
    public void onDiDiMapReady(Map map) {
        if (null != map) {
            setLanguage(map);
            if (null != padding) {
                // Each padding edge is truncated to int, so 12.7 pixels becomes 12.
                map.setPadding((int) padding.leftPx, (int) padding.topPx, (int) padding.rightPx, (int) padding.bottomPx);
            }
            moveCamera(map);
            // Gestures are only ever switched off here; a true flag leaves the map's current
            // setting as it is.
            if (!rotateEnable) {
                map.getUiSettings().setRotateGesturesEnabled(false);
            }
            if (!scrollEnable) {
                map.getUiSettings().setScrollGesturesEnabled(false);
            }
            if (!zoomEnable) {
                map.getUiSettings().setZoomGesturesEnabled(false);
            }
            if (trafficEnable) {
                map.setTrafficEnabled(true);
            }
        }
    }

    private void moveCamera(Map map) {
        // With both center and zoom set, one update moves and zooms. With only one of them set,
        // just that part changes. With neither, the camera stays where it is. Because -1 is the
        // unset marker, a zoom level of exactly -1 can never be requested.
        if (null != center && zoomLevel != -1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(center.toLatLng(), zoomLevel));
        } else if (null != center) {
            map.moveCamera(CameraUpdateFactory.newLatLng(center.toLatLng()));
        } else if (zoomLevel != -1) {
            map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
    }

    /**
     * lang 0, 1 and 2 select LAN_CHINESE, LAN_ENGLISH and LAN_CHINESE_FON. -1 returns early, and
     * any other value matches no case, so the map keeps its language.
     */
    private void setLanguage(Map map) {
        if (lang == -1) {
            return;
        }
        if (null != map) {
            switch (lang) {
                case 0:
                    map.setLanguage(DiDiMapLanguage.LAN_CHINESE);
                    break;
                case 1:
                    map.setLanguage(DiDiMapLanguage.LAN_ENGLISH);
                    break;
                case 2:
                    map.setLanguage(DiDiMapLanguage.LAN_CHINESE_FON);
                    break;
            }
        }
    }

    public void setCenter(Location center) {
        this.center = center;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setRotateEnable(boolean rotateEnable) {
        this.rotateEnable = rotateEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    public void setTrafficEnable(boolean trafficEnable) {
        this.trafficEnable = trafficEnable;
    }

    public void setPadding(Padding padding) {
        this.padding = padding;
    }
}
