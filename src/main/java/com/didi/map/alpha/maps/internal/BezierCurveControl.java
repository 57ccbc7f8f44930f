/*
 * Forwards every Bezier curve add, clear, remove and length update to the delegate given at
 * construction, and passes itself to the delegate as the second argument when a curve is added.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;

/**
 * 贝塞尔曲线的MAP控制类
 */
public class BezierCurveControl {

    private IBezierCurveDelegate bezierCurveControl;

    public BezierCurveControl(IBezierCurveDelegate bc) {
        bezierCurveControl = bc;
    }

    public BezierCurve addBezierCurve(BezierCurveOption bo) {
        return bezierCurveControl.addBezierCurve(bo, this);
    }

    public void clearBezierCurves() {
        bezierCurveControl.clearBezierCurves();
    }

    public void remove(String id) {
        bezierCurveControl.remove(id);
    }

    public void update(String id, float length) {
        bezierCurveControl.update(id, length);
    }

}
