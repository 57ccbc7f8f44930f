/*
 * Connects the map's public polygon calls to GL overlay views. addPolygon turns PolygonOptions
 * into a GLBorderPolygon option, builds the GL polygon, wraps it in a Polygon given the GL
 * polygon's id, and registers the pair through putOverlay under the Polygon's id. Later calls look
 * that pair up by id and forward the change only when the id is found and its view is a
 * GLBorderPolygon; any other id is silently ignored. The id map and viewManager are shared with
 * OverlayDelegate, so a polygon must be added before its setters have any effect.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.adapter.option.GLBorderPolygonOptionAdapter;
import com.didi.hawaii.mapsdkv2.common.MathsUtils;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderPolygon;
import com.didi.map.alpha.maps.internal.IPolygonDelegate;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;

import java.util.List;
import java.util.Map;

public class PolygonDelegate extends OverlayDelegate implements IPolygonDelegate {

    /**
     * The map stores each public object paired with its GL view, keyed by id, and is handed to the
     * superclass, which owns lookup and removal.
     */
    public PolygonDelegate(@NonNull GLViewManager glViewManager, @NonNull Map<String, Pair<?, GLOverlayView>> map) {
        super(glViewManager, map);
    }

    /**
     * A single static adapter is shared by every delegate instance to convert PolygonOptions into
     * GL options.
     */
    public static final GLBorderPolygonOptionAdapter borderPolygonOptionAdapter =
            new GLBorderPolygonOptionAdapter();

    @Override
    public Polygon addPolygon(final PolygonOptions options, PolygonControl iPolygonControl) {
        // The GL polygon is created first because its id is needed to construct the public Polygon
        // that is returned and registered.
        final GLBorderPolygon.Option option = borderPolygonOptionAdapter.convert(options, viewManager);
        final GLBorderPolygon glBorderPolygon = new GLBorderPolygon(viewManager, option);
        Polygon polygon = new Polygon(options, iPolygonControl, glBorderPolygon.getId());
        putOverlay(polygon.getId(), polygon, glBorderPolygon);
        return polygon;
    }

    @Override
    public void polygon_remove(String polygonId) {
        // Removal is delegated to the superclass using the same id that addPolygon registered.
        remove(polygonId);
    }

    @Override
    public void polygon_setStrokeWidth(String polygonId, float strokeWidth) {
        // The pixel width is divided by screen density, so a stroke of 6 on a density of 3.0
        // reaches the GL polygon as 2.
        final Pair<?, GLOverlayView> overlay = getOverlay(polygonId);
        if (overlay != null && overlay.second instanceof GLBorderPolygon) {
            GLBorderPolygon glBorderPolygon = (GLBorderPolygon) overlay.second;
            // Convert the pixel width into density-independent units
            glBorderPolygon.setBorderWidth(strokeWidth / SystemUtil.getDensity(viewManager.getMapContext().getContext()));
        }
    }

    @Override
    public void polygon_setStrokeColor(String polygonId, int color) {
        final Pair<?, GLOverlayView> overlay = getOverlay(polygonId);
        if (overlay != null && overlay.second instanceof GLBorderPolygon) {
            GLBorderPolygon glBorderPolygon = (GLBorderPolygon) overlay.second;
            glBorderPolygon.setBorderColor(color);
        }
    }

    @Override
    public void polygon_setGeodesic(String polygonId, boolean isGeodesic) {

    }

    @Override
    public void polygon_setZIndex(String polygonId, float zIndex) {
        final Pair<?, GLOverlayView> overlay = getOverlay(polygonId);
        if (overlay != null && overlay.second instanceof GLBorderPolygon) {
            GLBorderPolygon glBorderPolygon = (GLBorderPolygon) overlay.second;
            // The float z-index is cast to int, which truncates toward zero: 2.9 becomes 2 and
            // -0.5 becomes 0.
            glBorderPolygon.setZIndex((int) zIndex);
        }
    }

    @Override
    public void polygon_setFillColor(String polygonId, int color) {
        final Pair<?, GLOverlayView> overlay = getOverlay(polygonId);
        if (overlay != null && overlay.second instanceof GLBorderPolygon) {
            GLBorderPolygon glBorderPolygon = (GLBorderPolygon) overlay.second;
            glBorderPolygon.setFillColor(color);
        }
    }

    @Override
    public void polygon_setVisible(String polygonId, boolean visible) {
        final Pair<?, GLOverlayView> overlay = getOverlay(polygonId);
        if (overlay != null && overlay.second instanceof GLBorderPolygon) {
            GLBorderPolygon glBorderPolygon = (GLBorderPolygon) overlay.second;
            glBorderPolygon.setVisible(visible);
        }
    }

    @Override
    public void polygon_setPoints(String polygonId, List<LatLng> pointsNew) {
        final Pair<?, GLOverlayView> overlay = getOverlay(polygonId);
        if (overlay != null && overlay.second instanceof GLBorderPolygon) {
            GLBorderPolygon glBorderPolygon = (GLBorderPolygon) overlay.second;
            // The new list is passed straight to the GL polygon with no conversion.
            glBorderPolygon.setPoints(pointsNew);
        }
    }

    @Override
    public void clearPolygons() {

    }

    @Override
    public Rect getBound(String polygonId) {
        final Pair<?, GLOverlayView> overlay = getOverlay(polygonId);
        if (overlay != null && overlay.second instanceof GLBorderPolygon) {
            GLBorderPolygon glBorderPolygon = (GLBorderPolygon) overlay.second;
            // The bound is computed over the whole point array, from index 0 up to its length.
            return MathsUtils.getBound(glBorderPolygon.getPoints(), 0, glBorderPolygon.getPoints().length);
        }
        // Callers get null for an unknown id or a view that is not a GLBorderPolygon, so they must
        // handle a missing bound.
        return null;
    }

    @Override
    public void setOptions(String polygonId, PolygonOptions options) {
        final Pair<?, GLOverlayView> overlay = getOverlay(polygonId);
        if (overlay != null && overlay.second instanceof GLBorderPolygon) {
            GLBorderPolygon glBorderPolygon = (GLBorderPolygon) overlay.second;
        }
    }

    @Override
    public void setBellowRoute(String polygonId, boolean bellow) {
        final Pair<?, GLOverlayView> overlay = getOverlay(polygonId);
        if (overlay != null && overlay.second instanceof GLBorderPolygon) {
            GLBorderPolygon glBorderPolygon = (GLBorderPolygon) overlay.second;
            // The flag is forwarded unchanged to the GL polygon, which controls whether it draws
            // below the route.
            glBorderPolygon.setBellowRoute(bellow);
        }
    }

    @Override
    public RectF getPixel20Bound(String polygonId, float rotate) {
        return null;
    }
}
