package com.didi.sdk.map.common.base.recommend.entity;

/**
 * A recommended-point marker as a box on the screen, for the overlap checks of
 * {@link CommonRecommendMarkerWrapper} and CommonSquareHelper: its position and size in pixels,
 * and the side (direction) its bubble shows on. Squares sort by x.
 */
public interface ICommonSquare extends Comparable<ICommonSquare> {

    double getX();

    double getY();

    float getWidth();

    float getHeight();

    int getDirection();

    void setDirection(int direction);

    /** Takes a new direction; {@link #apply()} redraws with it. */
    void handler(int direction);

    void apply();
}
