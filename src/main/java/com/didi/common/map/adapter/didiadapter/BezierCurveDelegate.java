/*
 * Wraps a map-engine BezierCurve behind IBezierCurveDelegate, passing on only curvature changes
 * and removal. The visibility, clickability, id, z-index and element members give fixed answers
 * (false, null, 0, null), and their setters take no action.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.internal.IBezierCurveDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.BezierCurve;

public class BezierCurveDelegate implements IBezierCurveDelegate {
    public BezierCurve curve;


    public BezierCurveDelegate(BezierCurve curve) {
        this.curve = curve;
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        return null;
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public void setCurvature(float curvature) throws MapNotExistApiException {
        // The curvature goes to BezierCurve.update unchanged; a null curve makes this method, like
        // remove, a no-op.
        if (curve != null) {
            curve.update(curvature);
        }
    }

    @Override
    public Object getElement() {
        // This returns null, not the wrapped curve, unlike LineDelegate.getElement, which hands
        // back its Polyline.
        return null;
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (curve != null) {
            curve.remove();
        }
    }
}
