package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;

/**
 * What draws the Bezier curves of a map (the renderer's side of {@link BezierCurveControl}):
 * a curve is added from its option and known afterwards by the id it got.
 */
public interface IBezierCurveDelegate {

    BezierCurve addBezierCurve(BezierCurveOption option, BezierCurveControl control);

    void clearBezierCurves();

    void remove(String id);

    /** Bends the curve of that id anew. */
    void update(String id, float curvature);
}
