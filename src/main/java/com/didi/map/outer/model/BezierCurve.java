package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.BezierCurveControl;

/**
 * Handle to one Bezier curve on the map, known by its id; each change goes through the control
 * that made it.
 */
public class BezierCurve {

    private final String id;
    private final BezierCurveOption option;
    private final BezierCurveControl control;

    public BezierCurve(BezierCurveOption option, BezierCurveControl control, String id) {
        this.option = option;
        this.control = control;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Bends the curve anew; its option keeps the new curvature too. */
    public void update(float curvature) {
        option.setCurvature(curvature);
        control.update(id, curvature);
    }

    public void remove() {
        control.remove(id);
    }
}
