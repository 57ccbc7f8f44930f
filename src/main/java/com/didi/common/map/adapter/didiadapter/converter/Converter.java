package com.didi.common.map.adapter.didiadapter.converter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.Gravity;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.HeatDataNode;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.animation.AlphaAnimation;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationSet;
import com.didi.common.map.model.animation.EmergeAnimation;
import com.didi.common.map.model.animation.ScaleAnimation;
import com.didi.common.map.model.animation.TranslateAnimation;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.MarkerInfoWindowOption;
import com.didi.map.outer.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the common map model into the DiDi map engine's model, and the engine's answers back.
 */
public final class Converter {

    private Converter() {
    }

    public static com.didi.map.outer.model.LatLng convertToDidiLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * The engine names its textures by asset, so the context is not needed for the options
     * carried here. Multi-colour infos become the engine's colour indexes and their start points.
     */
    public static PolylineOptions convertToDidiPolylineOptions(LineOptions options, Context context) {
        if (options == null) {
            return null;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        if (options.getPoints() != null) {
            for (LatLng point : options.getPoints()) {
                polylineOptions.add(convertToDidiLatLng(point));
            }
        }
        polylineOptions.color(options.getColor());
        polylineOptions.width(options.getWidth());
        polylineOptions.zIndex(options.getZIndex());
        polylineOptions.visible(options.isVisible());
        polylineOptions.arrow(options.isArrow());
        polylineOptions.setLineType(options.getLineType());
        polylineOptions.setRouteId(options.getRouteId());
        if (options.getTextureName() != null) {
            polylineOptions.setColorTexture(options.getTextureName(), null, 1);
        }
        LineOptions.MultiColorLineInfo[] infos = options.getMultiColorInfos();
        if (infos != null) {
            int[] colours = new int[infos.length];
            int[] startIndexes = new int[infos.length];
            for (int i = 0; i < infos.length; i++) {
                colours[i] = infos[i].colorIndex;
                startIndexes[i] = infos[i].pointIndex;
            }
            polylineOptions.setColors(colours, startIndexes);
        }
        return polylineOptions;
    }

    public static LatLng toCommonLatLng(com.didi.map.outer.model.LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    public static List<LatLng> toCommonLatLngList(List<com.didi.map.outer.model.LatLng> latLngs) {
        if (latLngs == null) {
            return null;
        }
        List<LatLng> list = new ArrayList<>(latLngs.size());
        for (com.didi.map.outer.model.LatLng latLng : latLngs) {
            list.add(toCommonLatLng(latLng));
        }
        return list;
    }

    public static List<com.didi.map.outer.model.HeatDataNode> convertToDidiHeatDataNodes(List<HeatDataNode> nodes) {
        if (nodes == null) {
            return null;
        }
        List<com.didi.map.outer.model.HeatDataNode> list = new ArrayList<>(nodes.size());
        for (HeatDataNode node : nodes) {
            list.add(new com.didi.map.outer.model.HeatDataNode(convertToDidiLatLng(node.getLocation()), node.getWeight()));
        }
        return list;
    }

    public static List<com.didi.map.outer.model.LatLng> toDidiLatLngList(List<LatLng> latLngs) {
        if (latLngs == null) {
            return null;
        }
        List<com.didi.map.outer.model.LatLng> list = new ArrayList<>(latLngs.size());
        for (LatLng latLng : latLngs) {
            list.add(convertToDidiLatLng(latLng));
        }
        return list;
    }

    public static com.didi.map.outer.model.LatLngBounds convertToDidiLatLngBounds(LatLngBounds bounds) {
        if (bounds == null) {
            return null;
        }
        return new com.didi.map.outer.model.LatLngBounds(convertToDidiLatLng(bounds.southwest),
                convertToDidiLatLng(bounds.northeast));
    }

    /** A GeoPoint holds degrees times a million in both models. */
    public static GeoPoint convertFromDidiGeoPoint(com.didi.map.core.point.GeoPoint point) {
        if (point == null) {
            return null;
        }
        return new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
    }

    public static Point convertToDidiPoint(PointF pointF) {
        if (pointF == null) {
            return null;
        }
        return new Point(Math.round(pointF.x), Math.round(pointF.y));
    }

    public static PointF convertFromDidiPoint(Point point) {
        if (point == null) {
            return null;
        }
        return new PointF(point.x, point.y);
    }

    public static VisibleRegion convertFromDidiVisibleRegion(com.didi.map.outer.model.VisibleRegion region) {
        if (region == null) {
            return null;
        }
        return new VisibleRegion(toCommonLatLng(region.nearLeft), toCommonLatLng(region.nearRight),
                toCommonLatLng(region.farRight), toCommonLatLng(region.farLeft));
    }

    /** The picture the descriptor holds: a bitmap, else its asset, else its resource. */
    public static com.didi.map.outer.model.BitmapDescriptor convertBitmapDescriptor(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        if (descriptor.getBitmap() != null) {
            return BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap());
        }
        if (descriptor.getAssetPath() != null) {
            return BitmapDescriptorFactory.fromAsset(descriptor.getAssetPath());
        }
        return BitmapDescriptorFactory.fromResource(descriptor.getResourceId());
    }

    public static com.didi.map.outer.model.MarkerOptions convertMarkerOptions(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        com.didi.map.outer.model.MarkerOptions didiOptions = new com.didi.map.outer.model.MarkerOptions()
                .position(convertToDidiLatLng(options.getPosition()))
                .icon(convertBitmapDescriptor(options.getIcon()))
                .anchor(options.getAnchorU(), options.getAnchorV())
                .zIndex(options.getZIndex())
                .rotateAngle(options.getRotation())
                .alpha(options.getAlpha())
                .visible(options.isVisible() && options.isMarkerVisible())
                .draggable(options.isDraggable())
                .flat(options.isFlat())
                .clickable(options.isMarkerClickable())
                .infoWindowEnable(options.isInfoWindowVisible())
                .title(options.getTitle())
                .snippet(options.getSnippet())
                .offset(options.getInfoWindowOffsetX(), options.getInfoWindowOffsetY())
                .ground(options.isGround());
        if (options.getBounds() != null) {
            didiOptions.groundBounds(convertToDidiLatLngBounds(options.getBounds()));
        }
        return didiOptions;
    }

    public static MarkerInfoWindowOption convertMarkerInfoWindowOptions(MarkerInfoWindowOptions options) {
        if (options == null) {
            return null;
        }
        return new MarkerInfoWindowOption(options.getMaxWidth(), options.isVisible());
    }

    /** The side of the marker its info window shows on, as a Gravity. */
    public static int convertInfoWindowPosition(Map.InfoWindowAdapter.Position position) {
        if (position == null) {
            return Gravity.TOP;
        }
        switch (position) {
            case BOTTOM:
                return Gravity.BOTTOM;
            case LEFT:
                return Gravity.LEFT;
            case RIGHT:
                return Gravity.RIGHT;
            default:
                return Gravity.TOP;
        }
    }

    /**
     * The engine's form of an animation with its duration and interpolator. An emerge, which the
     * engine has no kind for, grows the marker from nothing to its size.
     */
    public static com.didi.map.outer.model.animation.Animation convertAnimation(Animation animation) {
        if (animation == null) {
            return null;
        }
        com.didi.map.outer.model.animation.Animation didiAnimation;
        if (animation instanceof AlphaAnimation) {
            AlphaAnimation alpha = (AlphaAnimation) animation;
            didiAnimation = new com.didi.map.outer.model.animation.AlphaAnimation(alpha.getFromAlpha(), alpha.getToAlpha());
        } else if (animation instanceof ScaleAnimation) {
            ScaleAnimation scale = (ScaleAnimation) animation;
            didiAnimation = new com.didi.map.outer.model.animation.ScaleAnimation(scale.getFromX(), scale.getToX(),
                    scale.getFromY(), scale.getToY());
        } else if (animation instanceof TranslateAnimation) {
            didiAnimation = new com.didi.map.outer.model.animation.TranslateAnimation(
                    convertToDidiLatLng(((TranslateAnimation) animation).getPosition()));
        } else if (animation instanceof EmergeAnimation) {
            didiAnimation = new com.didi.map.outer.model.animation.ScaleAnimation(0f, 1f, 0f, 1f);
        } else if (animation instanceof AnimationSet) {
            AnimationSet set = (AnimationSet) animation;
            com.didi.map.outer.model.animation.AnimationSet didiSet =
                    new com.didi.map.outer.model.animation.AnimationSet(set.isShareInterpolator());
            for (Animation child : set.getAnimations()) {
                com.didi.map.outer.model.animation.Animation didiChild = convertAnimation(child);
                if (didiChild != null) {
                    didiSet.addAnimation(didiChild);
                }
            }
            didiAnimation = didiSet;
        } else {
            return null;
        }
        didiAnimation.setDuration(animation.getDuration());
        didiAnimation.setInterpolator(animation.getInterpolator());
        return didiAnimation;
    }

    public static com.didi.map.outer.model.CircleOptions convertToDidiCircleOptions(CircleOptions options) {
        if (options == null) {
            return null;
        }
        return new com.didi.map.outer.model.CircleOptions()
                .center(convertToDidiLatLng(options.getCenter()))
                .radius(options.getRadius())
                .strokeWidth(options.getStrokeWidth())
                .strokeColor(options.getStrokeColor())
                .fillColor(options.getFillColor())
                .zIndex(options.getZIndex())
                .visible(options.isVisible());
    }

    public static com.didi.map.outer.model.PolygonOptions convertToDidiPolygonOptions(PolygonOptions options) {
        if (options == null) {
            return null;
        }
        com.didi.map.outer.model.PolygonOptions didiOptions = new com.didi.map.outer.model.PolygonOptions()
                .fillColor(options.getFillColor())
                .strokeColor(options.getStrokeColor())
                .strokeWidth(options.getStrokeWidth())
                .zIndex(options.getZIndex())
                .visible(options.isVisible());
        if (options.getPoints() != null) {
            didiOptions.add(toDidiLatLngList(options.getPoints()));
        }
        return didiOptions;
    }

    public static com.didi.map.outer.model.MaskLayerOptions convertMaskLayerOptions(MaskLayerOptions options) {
        if (options == null) {
            return null;
        }
        return new com.didi.map.outer.model.MaskLayerOptions()
                .layerType(options.getLayerType())
                .timeout(options.getTimeout())
                .zIndex(options.getZIndex())
                .visible(options.isVisible())
                .clickable(options.isClickable());
    }

    public static List<com.didi.map.outer.model.AnchorBitmapDescriptor> toDidiAnchorBitmapDescriptors(
            List<AnchorBitmapDescriptor> descriptors) {
        List<com.didi.map.outer.model.AnchorBitmapDescriptor> list = new ArrayList<>();
        if (descriptors != null) {
            for (AnchorBitmapDescriptor descriptor : descriptors) {
                if (descriptor != null) {
                    list.add(new com.didi.map.outer.model.AnchorBitmapDescriptor(
                            convertBitmapDescriptor(descriptor.getIcon()), descriptor.getAnchorX(), descriptor.getAnchorY()));
                }
            }
        }
        return list;
    }

    public static com.didi.map.outer.model.CollisionMarkerOption toDidiCollisionMarkerOption(CollisionMarkerOption options) {
        if (options == null) {
            return null;
        }
        com.didi.map.outer.model.CollisionMarkerOption didiOptions =
                new com.didi.map.outer.model.CollisionMarkerOption(convertToDidiLatLng(options.getPosition()))
                        .priority(options.getPriority())
                        .type(options.getType());
        for (com.didi.map.outer.model.AnchorBitmapDescriptor anchor : toDidiAnchorBitmapDescriptors(options.getAnchors())) {
            didiOptions.addAnchorBitmap(anchor);
        }
        didiOptions.zIndex(options.getZIndex()).visible(options.isVisible()).clickable(options.isClickable());
        return didiOptions;
    }
}
