/*
 * Manages the map markers for one minibus station: a text marker drawn from an inflated layout
 * holding the name and description, an icon marker from a drawable resource, and a dot marker, all
 * placed at one stored position. Callers fill the position, texts and drawables through the
 * setters and then call the show methods, which create each marker once and keep it in a field.
 * updateMarker rebuilds only the markers that already exist from the current fields,
 * updateDescMarker removes all three and creates them again, and removeMarker clears them. The
 * static helpers inflate a layout, turn it into a bitmap and return MarkerOptions, or null when
 * input is missing or the bitmap cannot be made.
 */
package com.didi.map.element.draw.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionInfoWindowOptionDelegate;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.element.draw.R;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.sdk.poibase.L;

public class MiniBusStationMarkerWrapper2 {
    private static final String TAG = "MiniBusStationMarkerWrapper2";
    /**
     * Shared visibility: setVisible applies it to the existing markers, and every marker created
     * or rebuilt later starts with this value.
     */
    public boolean visible = true;
    protected Context context;
    @Nullable
    protected Marker textMarker;
    @Nullable
    protected Marker iconMarker;
    @Nullable
    protected Marker dotMarker;
    private String addressName;
    private String desc;
    private LatLng latlng;
    @DrawableRes
    public int resId;
    @DrawableRes
    public int iconResId;

    public int iconZIndex;
    /**
     * Used for both the text marker and the dot marker, while the icon marker uses iconZIndex.
     */
    public int textZIndex;
    private final Map map;
    /**
     * Created on first use by getCollisionGroup and then reused for every later info window this
     * wrapper registers.
     */
    private CollisionGroup collisionGroup = null;
    public boolean isSamePoiName = false;

    public TextSideType textSideType = TextSideType.TEXT_SIDE_TYPE_BOTTOM;

    public MiniBusStationMarkerWrapper2(Context context, Map map) {
        // Defaults give the icon z-index 530 and the text and dot z-index 511, so the icon gets
        // the higher value.
        this(context, map, 530, 511);
    }

    public MiniBusStationMarkerWrapper2(Context context, Map map, int iconZIndex, int textZIndex) {
        this.context = context;
        this.map = map;
        this.iconZIndex = iconZIndex;
        this.textZIndex = textZIndex;
    }

    // Adds the candidate bubble positions, in order of preference, for the given side type.
    private void addCollisionInfoWindowGravity(CollisionInfoWindowOptionDelegate coliderDelegate, int textSideType) {
        // Each branch adds six positions in a fixed order except side type 0, which adds only TOP;
        // a value with no branch adds nothing. For example, type 1 tries Right_Top, TOP, Left_Top
        // and then the three bottom positions, while type 4 starts from Right_BOTTOM and ends at
        // Right_Top.
        if (textSideType == 0) {
            coliderDelegate.addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.TOP);
        } else if (textSideType == 3) {
            coliderDelegate.addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.TOP).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_BOTTOM);
        } else if (textSideType == 1) {
            coliderDelegate.addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.TOP).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_BOTTOM);
        } else if (textSideType == 4) {
            coliderDelegate.addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.TOP).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_Top);
        } else if (textSideType == 6) {
            coliderDelegate.addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.TOP).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_Top);
        } else if (textSideType == 2) {
            coliderDelegate.addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.TOP).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_BOTTOM);
        } else if (textSideType == 5) {
            coliderDelegate.addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_BOTTOM).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_Top).addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.TOP);
        }
    }

    @Nullable
    private Marker addDotMarker() {
        if (map == null) {
            return null;
        } else {
            MarkerOptionBuilder builder = new MarkerOptionBuilder();
            builder.desc = desc;
            builder.latlng = latlng;
            builder.resId = resId;
            builder.zIndex = textZIndex;
            builder.visible = visible;
            MarkerOptions options = genDotOption(context, builder);
            if (options == null) {
                return null;
            } else {
                return map.addMarker(options);
            }
        }
    }

    @Nullable
    private Marker addIconMarker() {
        if (map == null) {
            return null;
        } else {
            MarkerOptions options = new MarkerOptions();
            // Passes a new LatLng built from the stored coordinates rather than the stored object
            // itself.
            options.setPosition(new LatLng(latlng.latitude, latlng.longitude));
            options.setVisible(visible);
            options.setAnchor(0.5F, 1F);
            options.setIcon(BitmapDescriptorFactory.fromResource(context, iconResId));
            options.setZIndex(iconZIndex);
            options.setInfoWindowType(3);
            return map.addMarker(options);
        }
    }

    @Nullable
    private Marker addTextMarker() {
        if (map == null) {
            return null;
        } else {
            MarkerOptionBuilder builder = new MarkerOptionBuilder();
            builder.desc = desc;
            builder.latlng = latlng;
            builder.resId = resId;
            builder.text = addressName;
            builder.zIndex = textZIndex;
            builder.textSideType = textSideType;
            builder.visible = visible;
            MarkerOptions options = genNameOption(context, builder);
            if (options == null) {
                return null;
            } else {
                return map.addMarker(options);
            }
        }
    }

    /**
     * Returns null when context or builder is null or the view cannot be turned into a bitmap. The
     * layout is inflated anew on each call and only a bitmap snapshot of it reaches the map.
     */
    public static MarkerOptions genDotOption(Context context, MarkerOptionBuilder builder) {
        MarkerOptions options = null;
        if (context != null && builder != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View markerView = inflater.inflate(R.layout.map_v_minibus_station_dot_marker, null, false);
            LinearLayout layoutContainer = (LinearLayout) markerView;
            layoutContainer.setOrientation(LinearLayout.VERTICAL);
            ImageView dot = layoutContainer.findViewById(R.id.minibus_station_dot);
            dot.setImageResource(builder.resId);
            dot.setVisibility(View.VISIBLE);
            Bitmap bitmap = MapElementDrawUtils.convertViewToBitmap(markerView);
            if (bitmap == null) {
                return null;
            } else {
                options = new MarkerOptions();
                options.setVisible(builder.visible);
                options.setPosition(builder.latlng);
                options.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                // Anchor (0.5, 0.5) puts the centre of the dot bitmap on the position.
                options.setAnchor(0.5F, 0.5F);
                options.setZIndex(builder.zIndex);
                return options;
            }
        } else {
            return options;
        }
    }

    /**
     * Builds a dot, title and description into one bitmap. Empty text or description hides that
     * view with GONE, so it takes no space in the bitmap.
     */
    public static MarkerOptions genMarkerOption(Context context, MarkerOptionBuilder builder) {
        MarkerOptions options = null;
        if (context != null && builder != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View markerView = inflater.inflate(R.layout.map_v_minibus_station_text_marker, null, false);
            LinearLayout layoutContainer = (LinearLayout) markerView;
            layoutContainer.setOrientation(LinearLayout.VERTICAL);
            ImageView dot = layoutContainer.findViewById(R.id.minibus_station_dot);
            dot.setImageResource(builder.resId);
            dot.setVisibility(View.VISIBLE);
            TextView name = layoutContainer.findViewById(R.id.minibus_marker_title);
            // One-slot array handed to MiniBusStationMarkerTextRules.rule and read afterwards: a
            // value above 1 left-aligns the title, otherwise it is centred.
            int[] linesArray = new int[1];
            if (TextUtils.isEmpty(builder.text)) {
                name.setVisibility(View.GONE);
            } else {
                name.setVisibility(View.VISIBLE);
                name.setText(MiniBusStationMarkerTextRules.rule(builder.text, linesArray));
                if (linesArray[0] > 1) {
                    name.setGravity(Gravity.LEFT);
                } else {
                    name.setGravity(Gravity.CENTER);
                }
            }

            TextView desc = layoutContainer.findViewById(R.id.minibus_marker_desc);
            if (TextUtils.isEmpty(builder.desc)) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(builder.desc);
            }

            Bitmap bitmap = MapElementDrawUtils.convertViewToBitmap(markerView);
            if (bitmap == null) {
                return null;
            } else {
                // The vertical anchor is the dot's half height over the bitmap height, which puts
                // the position dotCenterY pixels below the bitmap's top edge. For example, a 20 px
                // dot in an 80 px tall bitmap gives 10 / 80 = 0.125; an odd 21 px dot still gives
                // 10 because of integer division.
                int dotHeight = context.getResources().getDimensionPixelOffset(R.dimen.map_minibus_station_dot_size);
                int dotCenterY = dotHeight / 2;

                options = new MarkerOptions();
                options.setVisible(builder.visible);
                options.setPosition(builder.latlng);
                options.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                options.setAnchor(0.5F, dotCenterY * 1.0F / bitmap.getHeight());
                options.setZIndex(builder.zIndex);
                return options;
            }
        } else {
            return options;
        }
    }

    /**
     * Fills only the drawable in the builder, so text and description are empty and
     * genMarkerOption hides both views, leaving the dot alone in the bitmap.
     */
    public static MarkerOptions genMarkerOptionIcon(Context context, @DrawableRes int iconResId, int textSideType) {
        if (context == null) {
            return null;
        } else {
            MarkerOptionBuilder options = new MarkerOptionBuilder();
            options.resId = iconResId;
            return genMarkerOption(context, options);
        }
    }

    /**
     * Same title and description handling as genMarkerOption, but the layout has no dot image, and
     * the anchor depends on which side of the point the text goes.
     */
    public static MarkerOptions genNameOption(Context context, MarkerOptionBuilder builder) {
        MarkerOptions options = null;
        if (context != null && builder != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View markerView = inflater.inflate(R.layout.map_v_minibus_station_name_marker, null, false);
            LinearLayout layoutContainer = (LinearLayout) markerView;
            layoutContainer.setOrientation(LinearLayout.VERTICAL);
            TextView name = layoutContainer.findViewById(R.id.minibus_marker_title);
            int[] linesArray = new int[1];
            if (TextUtils.isEmpty(builder.text)) {
                name.setVisibility(View.GONE);
            } else {
                name.setVisibility(View.VISIBLE);
                name.setText(MiniBusStationMarkerTextRules.rule(builder.text, linesArray));
                if (linesArray[0] > 1) {
                    name.setGravity(Gravity.LEFT);
                } else {
                    name.setGravity(Gravity.CENTER);
                }
            }

            TextView desc = layoutContainer.findViewById(R.id.minibus_marker_desc);
            if (TextUtils.isEmpty(builder.desc)) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(builder.desc);
            }

            Bitmap bitmap = MapElementDrawUtils.convertViewToBitmap(markerView);
            if (bitmap == null) {
                return null;
            } else {
                options = new MarkerOptions();
                options.setVisible(builder.visible);
                options.setPosition(builder.latlng);
                options.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                // BOTTOM anchors at the top centre, so the text hangs below the point; RIGHT
                // anchors at the middle of the left edge, so the text starts at the point and
                // extends to the right.
                if (builder.textSideType == TextSideType.TEXT_SIDE_TYPE_BOTTOM) {
                    options.setAnchor(0.5F, 0F);
                } else {
                    options.setAnchor(0F, 0.5F);
                }
                options.setZIndex(builder.zIndex);
                return options;
            }
        } else {
            return options;
        }
    }

    /**
     * Needs a non-null map, because it calls map.addCollisionGroup on first use.
     */
    private CollisionGroup getCollisionGroup() {
        if (collisionGroup == null) {
            CollisionGroupOption option = new CollisionGroupOption();
            option.setUseDefaultCollisionEngine(true);
            collisionGroup = map.addCollisionGroup(option);
        }
        return collisionGroup;
    }

    /**
     * Returns null when context or position is null. Otherwise the options are always visible and
     * put the bottom centre of the resource icon on the position.
     */
    public static MarkerOptions getMiniBusDefaultMarker(Context context, @DrawableRes int resIcon, int zIndex, LatLng position) {
        if (context != null && position != null) {
            MarkerOptions options = new MarkerOptions();
            options.setPosition(position);
            options.setVisible(true);
            options.setIcon(BitmapDescriptorFactory.fromResource(context, resIcon));
            options.setAnchor(0.5F, 1F);
            options.setZIndex(zIndex);
            return options;
        } else {
            return null;
        }
    }

    public String getAddressName() {
        return addressName;
    }

    public String getDesc() {
        return desc;
    }

    public Marker getDotMarker() {
        return dotMarker;
    }

    public Marker getIconMarker() {
        return iconMarker;
    }

    public int getIconResId() {
        return iconResId;
    }

    public LatLng getLatLng() {
        return latlng;
    }

    public int getResId() {
        return resId;
    }

    public Marker getTextMarker() {
        return textMarker;
    }

    // Checks on screen whether the text marker and the given marker overlap, allowing for the padding.
    public boolean isCollision(Marker marker, double padding) {
        if (textMarker != null && marker != null) {
            PointF pixel1 = map.getProjection().toScreenLocation(textMarker.getPosition());
            double x1 = pixel1.x;
            double y1 = pixel1.y;

            double w1 = textMarker.getIcon().getBitmap().getWidth();
            double h1 = textMarker.getIcon().getBitmap().getHeight();

            // For RIGHT the projected point is the middle of the left edge; adding half the width
            // and subtracting half the height moves it to the top centre, which is where a BOTTOM
            // marker's point already lies.
            if (textSideType == TextSideType.TEXT_SIDE_TYPE_RIGHT) {
                x1 += w1 / 2;
                y1 -= h1 / 2;
            }

            PointF pixel2 = map.getProjection().toScreenLocation(marker.getPosition());
            double x2 = pixel2.x;
            double y2 = pixel2.y;
            int w2 = marker.getIcon().getBitmap().getWidth();
            double h2 = marker.getIcon().getBitmap().getHeight();
            double horizontalPadding;
            // Subtracts the full width of whichever marker lies further left, plus the padding on
            // both sides.
            if (x1 < x2) {
                horizontalPadding = Math.abs(x1 - x2) - w1 - padding * 2;
            } else {
                horizontalPadding = Math.abs(x1 - x2) - w2 - padding * 2;
            }

            // Subtracts the mean of the two heights and twice the padding from the vertical
            // distance between the two points.
            double verticalPadding = Math.abs(y1 - y2) - (h1 + h2) / 2 - 2 * padding;
            return horizontalPadding < 0 && verticalPadding < 0;

        } else {
            return false;
        }
    }

    /**
     * Every field is set to null even when the map is null, so the next show call always builds a
     * new marker.
     */
    public void removeMarker() {
        if (textMarker != null && map != null) {
            map.remove(textMarker);
        }
        textMarker = null;
        if (iconMarker != null && map != null) {
            map.remove(iconMarker);
        }
        iconMarker = null;
        if (dotMarker != null && map != null) {
            map.remove(dotMarker);
        }
        dotMarker = null;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setLatLng(LatLng latLng) {
        this.latlng = latLng;
    }

    /**
     * Returns at once when marker is null. With priorityType the info window joins this wrapper's
     * collision group with priority 500, and the candidate positions always follow the side-type-1
     * order, whatever textSideType is passed. Without it, the options' own collision flag and
     * priority 500 are set and no collision group is touched.
     */
    public void setMarkerInfoWindowCollision(Marker marker, boolean priorityType, int textSideType) {
        if (marker == null) {
            return;
        } else {
            if (priorityType) {
                MarkerInfoWindowOptions options = new MarkerInfoWindowOptions();
                options.anchorX = 0.5F;
                options.anchorY = 1F;
                options.setMaxWidth(99999);
                marker.setInfoWindowOptions(options);

                CollisionInfoWindowOptionDelegate coliderDelegate = new CollisionInfoWindowOptionDelegate();
                coliderDelegate.priority = 500;
                coliderDelegate.type = 32768;
                coliderDelegate.glandTag = 4;
                coliderDelegate.glandTagGroup = SCTXBubbleRelationship.getGlandTagGroup(4);
                coliderDelegate.sideXOffsetRatio = 0.2F;
                coliderDelegate.needLeftBottomPadding = true;
                addCollisionInfoWindowGravity(coliderDelegate, 1);
                getCollisionGroup().addCollisionInfowindow(marker, coliderDelegate);
            } else {
                MarkerInfoWindowOptions options = new MarkerInfoWindowOptions();
                options.anchorX = 0.5F;
                options.anchorY = 1F;
                options.setMaxWidth(99999);
                options.infoWindowCollisionEnable = true;
                options.collisionPriority = 500;
                marker.setInfoWindowOptions(options);
            }
        }
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTextSideType(TextSideType textSideType) {
        this.textSideType = textSideType;
    }

    /**
     * Changes only the text marker and leaves the visible field alone, so the next updateMarker or
     * re-creation applies the shared flag again.
     */
    public void setTextVisible(boolean visible) {
        if (textMarker != null) {
            textMarker.setVisible(visible);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (textMarker != null) {
            textMarker.setVisible(visible);
        }

        if (dotMarker != null) {
            dotMarker.setVisible(visible);
        }

        if (iconMarker != null) {
            iconMarker.setVisible(visible);
        }

    }

    /**
     * Creates the dot marker only if it does not exist yet, so repeated calls add nothing. If map,
     * position or context is missing, it only logs.
     */
    public void showDotMarker() {
        if (map != null && latlng != null && context != null) {
            if (dotMarker == null) {
                dotMarker = addDotMarker();
            }

        } else {
            L.info(TAG, "showDotMarker with illegal params. map:" + map + ", latlng:" + latlng + ", context:" + context);
        }
    }

    /**
     * Same contract as showDotMarker, for the icon marker.
     */
    public void showIconMarker() {
        if (map != null && latlng != null && context != null) {
            if (iconMarker == null) {
                iconMarker = addIconMarker();
            }

        } else {
            L.info(TAG, "showIconMarker with illegal params. map:" + map + ", latlng:" + latlng + ", context:" + context);
        }
    }

    /**
     * Same contract as showDotMarker, for the text marker.
     */
    public void showTextMarker() {
        if (map != null && latlng != null && context != null) {
            if (textMarker == null) {
                textMarker = addTextMarker();
            }

        } else {
            L.info(TAG, "showTextMarker with illegal params. map:" + map + ", latlng:" + latlng + ", context:" + context);
        }
    }

    /**
     * Rebuilds all three markers, because a new description changes the text bitmap. A marker that
     * was not shown before is created now as well, provided its preconditions hold.
     */
    public void updateDescMarker(String desc) {
        removeMarker();
        setDesc(desc);
        showTextMarker();
        showIconMarker();
        showDotMarker();
    }

    /**
     * Updates only the markers that already exist, in place, from the current fields; it does
     * nothing when map or context is null.
     */
    public void updateMarker() {
        if (map != null && context != null) {
            if (iconMarker != null) {
                iconMarker.setIcon(context, BitmapDescriptorFactory.fromResource(context, iconResId));
                iconMarker.setPosition(latlng);
                iconMarker.setVisible(visible);
            }

            if (textMarker != null) {
                // The text builder gets no drawable, because genNameOption's layout has no dot
                // image.
                MarkerOptionBuilder builderText = new MarkerOptionBuilder();
                builderText.desc = desc;
                builderText.latlng = latlng;
                builderText.text = addressName;
                builderText.zIndex = textZIndex;
                builderText.textSideType = textSideType;
                builderText.visible = visible;
                MarkerOptions optionsText = genNameOption(context, builderText);
                textMarker.setOptions(optionsText);
            }

            if (dotMarker != null) {
                MarkerOptionBuilder builder = new MarkerOptionBuilder();
                builder.latlng = latlng;
                builder.resId = resId;
                builder.zIndex = textZIndex;
                builder.visible = visible;
                MarkerOptions options = genDotOption(context, builder);
                dotMarker.setOptions(options);
            }
        }
    }

    /**
     * Plain holder of marker inputs. Defaults are BOTTOM side, visible, z-index 0, drawable 0 and
     * null position and texts.
     */
    public static class MarkerOptionBuilder {
        public LatLng latlng;
        public int zIndex;
        public String text;
        public TextSideType textSideType = TextSideType.TEXT_SIDE_TYPE_BOTTOM;
        @DrawableRes
        public int resId;

        public String desc;
        public boolean visible = true;
    }

    /**
     * Picks the text anchor in genNameOption and the point adjustment in isCollision.
     */
    public enum TextSideType {
        TEXT_SIDE_TYPE_BOTTOM,
        TEXT_SIDE_TYPE_RIGHT,
    }
}
