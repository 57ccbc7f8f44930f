/*
 * Connects the public Bezier curve API to the GL overlay layer. addBezierCurve converts the option
 * with the shared adapter, builds a GL curve view, wraps that view's id in a public BezierCurve
 * and registers the pair in the overlay map inherited from OverlayDelegate. Later calls find the
 * pair by that id, and update changes the curvature only when the stored view is a GLBezierCuve.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.adapter.option.GLBezierCurveOptionAdapter;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBezierCuve;
import com.didi.map.alpha.maps.internal.BezierCurveControl;
import com.didi.map.alpha.maps.internal.IBezierCurveDelegate;
import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;

import java.util.Map;

public class BezireCurveDelegate extends OverlayDelegate implements IBezierCurveDelegate {

    /**
     * Static, so every instance of this delegate converts options through the same adapter object.
     */
    public static final GLBezierCurveOptionAdapter bezierCurveOptionAdapter = new GLBezierCurveOptionAdapter();

    public BezireCurveDelegate(@NonNull GLViewManager viewManger, @NonNull Map<String, Pair<?, GLOverlayView>> overlayMap) {
        super(viewManger, overlayMap);
    }

    @Override
    public BezierCurve addBezierCurve(BezierCurveOption bezierCurveOption, BezierCurveControl bezierCurveControl) {
        GLBezierCuve.Option option = bezierCurveOptionAdapter.convert(bezierCurveOption, viewManager);
        GLBezierCuve glBezierCuve = new GLBezierCuve(viewManager, option);
        // The public curve is given the GL view's id, and its own getId() then becomes the map
        // key, which is how later calls find the GL view again.
        BezierCurve bezierCurve = new BezierCurve(bezierCurveOption, bezierCurveControl, glBezierCuve.getId());
        putOverlay(bezierCurve.getId(), bezierCurve, glBezierCuve);
        return bezierCurve;
    }

    @Override
    public void remove(String id) {
        super.remove(id);
    }

    @Override
    public void clearBezierCurves() {

    }

    @Override
    public void update(String id, float curvature) {
        Pair<?, GLOverlayView> overlay = getOverlay(id);
        if (overlay != null ) {
            // An unknown id, or an id that belongs to another overlay type, is ignored.
            if (overlay.second instanceof GLBezierCuve) {
                ((GLBezierCuve) overlay.second).update(curvature);
            }
        }
    }
}
