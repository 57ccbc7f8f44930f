/*
 * Shows a station on a collision-managed map as two markers, an icon and a text label built by
 * MiniBusPoiTextMarker, each limited to zoom levels 15 to 20. Callers set the position, name and
 * description first, then call showIconMarker and showTextMarker; each adds its marker only while
 * the matching field is null, so repeated calls add nothing. updateTextMarker rebuilds an existing
 * label after the name or description changes. removeMarker drops any pending delayed icon post,
 * removes both markers and clears the position, so later show calls log and return until a new
 * position is set.
 */
package com.didi.map.element.draw.marker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.element.draw.R;
import com.sdk.poibase.L;

public class MiniBusStationMarkerWrapper {

    private static final String TAG = "MiniBusStationMarker";

    private static final int STATION_MARKER_SHOW_LEVEL_MIN = 15;
    private static final int STATION_MARKER_SHOW_LEVEL_MAX = 20;

    private final CollisionGroup collisionGroup;
    /**
     * Main-thread handler used only to post the delayed icon creation; removeMarker empties its
     * queue so a waiting post cannot add an icon after removal.
     */
    private final Handler mainHandler;
    private String addressName;
    private String desc;
    protected Context context;
    @Nullable
    protected CollisionMarker iconMarker;
    @Nullable
    protected CollisionMarker textMarker;
    private LatLng latlng;
    private int textZIndex;
    private int iconZIndex;

    public MiniBusStationMarkerWrapper(Context context, CollisionGroup collisionGroup, int iconZIndex, int textZIndex) {
        this.context = context;
        this.collisionGroup = collisionGroup;
        this.iconZIndex = iconZIndex;
        this.textZIndex = textZIndex;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public MiniBusStationMarkerWrapper(Context context, CollisionGroup collisionGroup) {
        // Default z-indices put the icon (530) above the label (511).
        this(context, collisionGroup, 530, 511);
    }

    @Nullable
    private CollisionMarker addIconMarker(boolean animation, @DrawableRes int drawableId) {
        // Icon
        CollisionMarkerOption iconMarkerOption = new CollisionMarkerOption(new LatLng(latlng.latitude, latlng.longitude));
        iconMarkerOption.setCollisionEnabled(false);
        iconMarkerOption.setVisible(true);
        // Anchor (0.5, 1) places the bottom centre of the bitmap on the station coordinate.
        iconMarkerOption.addAnchor((new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromResource(context, drawableId), 0.5f, 1f)));
        iconMarkerOption.setType(256);
        iconMarkerOption.setZIndex(iconZIndex);
        iconMarkerOption.setDisplayRegion(STATION_MARKER_SHOW_LEVEL_MIN, STATION_MARKER_SHOW_LEVEL_MAX);
        // 动画设置
        if (animation) {
            iconMarkerOption.setAnimationSetting(1, 500, 2);
        }

        // May return null, which leaves iconMarker null so a later showIconMarker call tries
        // again.
        return collisionGroup.addMarker(iconMarkerOption);
    }

    @Nullable
    private CollisionMarker addTextMarker() {
        // Built from the current name, description and position; a null option means no label
        // marker is added.
        CollisionMarkerOption textMarkerOption = MiniBusPoiTextMarker.genMarkerOption(context, PoiType.StationPoi, addressName, desc, latlng, textZIndex, STATION_MARKER_SHOW_LEVEL_MIN, STATION_MARKER_SHOW_LEVEL_MAX, true);
        if (textMarkerOption == null) {
            return null;
        }
        return collisionGroup.addMarker(textMarkerOption);
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String name) {
        this.addressName = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public CollisionMarker getIconMarker() {
        return iconMarker;
    }

    public LatLng getLatLng() {
        return latlng;
    }

    public void setLatLng(LatLng pos) {
        this.latlng = pos;
    }

    public CollisionMarker getTextMarker() {
        return textMarker;
    }

    public void removeMarker() {
        // Cleared before the markers go, so a pending delayed post cannot recreate the icon
        // afterwards.
        mainHandler.removeCallbacksAndMessages(null);
        if (null != textMarker) {
            textMarker.remove();
        }
        textMarker = null;

        if (null != iconMarker) {
            iconMarker.remove();
        }

        iconMarker = null;
        // With no position, both show methods log and return until setLatLng is called again.
        this.latlng = null;
    }

    public void setMarkerAlpha(float alpha) {
        if (null != textMarker) {
            textMarker.setAlpha(alpha);
        }

        if (null != iconMarker) {
            iconMarker.setAlpha(alpha);
        }
    }

    public void showTextMarker() {
        if (collisionGroup == null || latlng == null || context == null) {
            L.info(TAG, "showTextMarker with illegal params. collisionGroup:" + collisionGroup + ", latlng:" + latlng + ", context:" + context);
            return;
        }
        // The label is added once; text changes need updateTextMarker to take effect.
        if (null != textMarker) {
            return;
        }

        textMarker = addTextMarker();
    }

    public void updateTextMarker() {
        // Only rebuilds a label already shown; before showTextMarker this does nothing.
        if (null == textMarker) {
            return;
        }

        textMarker.remove();
        // If no option can be built, the label stays absent and a later showTextMarker will try
        // again.
        textMarker = addTextMarker();
    }

    /**
     * @param animation 动画
     * @param delay 延时
     */
    public void showIconMarker(boolean animation, long delay) {
        showIconMarker(animation, delay, R.drawable.map_minibus_station_icon);
    }

    /**
     * @param animation 动画
     * @param delay 延时
     * @param drawableId icon资源
     */
    public void showIconMarker(boolean animation, long delay, @DrawableRes int drawableId) {
        if (collisionGroup == null || latlng == null || context == null) {
            L.info(TAG, "showTextMarker with illegal params. collisionGroup:" + collisionGroup + ", latlng:" + latlng + ", context:" + context);
            return;
        }

        // The delay is honoured only when animating; for example animation false with delay 300
        // adds the icon at once.
        if (animation && delay > 0) {
            mainHandler.postDelayed(() -> {
                // Rechecked when the post runs, since a direct call may have added the icon while
                // it waited.
                if (iconMarker == null) {
                    iconMarker = addIconMarker(animation, drawableId);
                }
            }, delay);
        } else {
            if (iconMarker == null) {
                iconMarker = addIconMarker(animation, drawableId);
            }
        }
    }
}
