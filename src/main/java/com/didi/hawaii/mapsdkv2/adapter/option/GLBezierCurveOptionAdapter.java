/*
 * Copies a BezierCurveOption's start and end points, curvature, color and width one-for-one into a
 * new GLBezierCuve.Option. No value is transformed or defaulted, and viewManager is not used.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBezierCuve;
import com.didi.map.outer.model.BezierCurveOption;

public final class GLBezierCurveOptionAdapter
        implements GLViewOptionAdapter<GLBezierCuve.Option, BezierCurveOption> {

    @NonNull
    @Override
    public GLBezierCuve.Option convert(final BezierCurveOption option, final GLViewManager viewManager) {
        GLBezierCuve.Option glOptions = new GLBezierCuve.Option();
        glOptions.setStartPoint(option.getStartPoint());
        glOptions.setEndPoint(option.getEndPoint());
        glOptions.setCurvature(option.getCurvature());
        glOptions.setColor(option.getmColor());
        glOptions.setWidth(option.getWidth());
        return glOptions;
    }
}
