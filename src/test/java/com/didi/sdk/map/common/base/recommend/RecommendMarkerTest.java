package com.didi.sdk.map.common.base.recommend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendMarkerWrapper;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;

import org.junit.Test;

/** Recommended pick-up points: two bubbles whose boxes overlap on the screen collide. */
public class RecommendMarkerTest {

    private static CommonRecommendMarkerWrapper box(double x, double y) {
        return new CommonRecommendMarkerWrapper(new ICommonSquare() {
            int direction;
            public double getX() { return x; }
            public double getY() { return y; }
            public float getWidth() { return 100; }
            public float getHeight() { return 40; }
            public int getDirection() { return direction; }
            public void setDirection(int d) { direction = d; }
            public void handler(int d) { direction = d; }
            public void apply() { }
            public int compareTo(ICommonSquare o) { return Double.compare(getX(), o.getX()); }
        });
    }

    @Test
    public void overlappingBubblesCollideAndDistantOnesDoNot() {
        assertTrue(box(0, 0).collisionTest(box(60, 20)));
        assertFalse(box(0, 0).collisionTest(box(150, 0)));
        assertTrue(box(0, 0).isCollision(box(90, 0), 0));
        assertFalse(box(0, 0).isCollision(box(90, 50), 0));
    }
}
