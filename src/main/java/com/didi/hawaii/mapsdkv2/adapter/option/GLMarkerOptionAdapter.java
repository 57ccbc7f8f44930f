/*
 * Converts MarkerOptions into the GL marker option, producing the GLMarkerInfo.Option type.
 * Display flags, anchor, rotation, scale, offset, bubble and ground settings are copied, and the
 * icon bitmap is loaded through the map context and wrapped in a texture. Info-window settings are
 * optional, and a missing render order falls back to a default.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.hawaii.mapsdkv2.core.overlay.GLMarker;
import com.didi.hawaii.mapsdkv2.core.overlay.GLMarkerInfo;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.RenderOrder;

public final class GLMarkerOptionAdapter
        implements GLViewOptionAdapter<GLMarker.Option, MarkerOptions> {

    @NonNull
    @Override
    public GLMarkerInfo.Option convert(final MarkerOptions oldOptions, final GLViewManager viewManager) {
        GLMarkerInfo.Option info = new GLMarkerInfo.Option();
        info.setAlpha(oldOptions.getAlpha());
        info.setVisible(oldOptions.isVisible());
        info.setZIndex((int) oldOptions.getZIndex());
        info.setAvoidAnnocation(oldOptions.isAvoidAnnocation());
        info.setClockwise(oldOptions.isClockwise());
        info.setClickable(oldOptions.isClickable());
        info.setFlat(oldOptions.isFlat() || oldOptions.is3D());
        // getIcon must return non-null; a null bitmap only leaves the icon unset.
        Bitmap iconBitmap = oldOptions.getIcon().getBitmap(viewManager.getMapContext().getContext());
        if (iconBitmap != null) {
            Texture texture = Texture.createTextureFromBitmap(viewManager.getMapContext().getResources(),
                    iconBitmap);
            info.setIcon(texture);
        }
        // Best-view inclusion and info-window z-index are copied only when an info-window option
        // exists.
        if (null != oldOptions.getInfoWindowOption()) {
            info.setBestViewInclude(oldOptions.getInfoWindowOption().bestViewInclude);
            info.setInfoWindowZindex(oldOptions.getInfoWindowOption().infoWindowZindex);
        }
        // Unlike the collision marker adapter, this adapter requires a position. Longitude is
        // passed first.
        info.setPosition(oldOptions.getPosition().longitude, oldOptions.getPosition().latitude);
        info.setAnchor(oldOptions.getAnchorU(), oldOptions.getAnchorV());
        info.setRotateAngle(oldOptions.getRotateAngle());
        PointF scale = oldOptions.getScaleXY();
        if (scale != null) {
            info.setScale(scale.x, scale.y);
        }
        PointF offset = oldOptions.getOffset();
        if (offset != null) {
            info.setOffset(offset.x, offset.y);
        }
        info.setNoDistanceScale(oldOptions.isNoDistanceScale());
        info.setBubbleId(oldOptions.getBubbleId());
        info.set2DGround(oldOptions.is2DGround());
        info.setGroundBounds(oldOptions.groundBounds());
        RenderOrder bubbleRenderOrder = oldOptions.getRenderOrder();
        // A null render order falls back to RenderOrder.Default.
        info.setRenderOrder(bubbleRenderOrder == null ? RenderOrder.Default : bubbleRenderOrder);
        return info;
    }
}
