package com.didi.map.hawaii.slidingdowngrade.model;

import java.util.AbstractCollection;

/**
 * What one render pass draws: the drivers with their new positions, whether the car turns to each
 * position's heading, how the batch is drawn (slide or skip to the end), how long the slide over
 * the whole batch takes and when the batch was taken.
 */
public class RenderParams {
    private AbstractCollection<Driver> driverCollection;
    private boolean angleSensitive;
    private RenderStrategy renderStrategy = RenderStrategy.SLIDE;
    private long slidingTimeMillis;
    private long timeStamp;

    private RenderParams() {
    }

    public AbstractCollection<Driver> getDriverCollection() {
        return driverCollection;
    }

    public boolean isAngleSensitive() {
        return angleSensitive;
    }

    public RenderStrategy getRenderStrategy() {
        return renderStrategy;
    }

    public long getSlidingTimeMillis() {
        return slidingTimeMillis;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public static class Builder {
        private final RenderParams params = new RenderParams();

        public Builder setDriverCollection(AbstractCollection<Driver> driverCollection) {
            params.driverCollection = driverCollection;
            return this;
        }

        public Builder setAngleSensitive(boolean angleSensitive) {
            params.angleSensitive = angleSensitive;
            return this;
        }

        public Builder setRenderStrategy(RenderStrategy renderStrategy) {
            params.renderStrategy = renderStrategy;
            return this;
        }

        public Builder setSlidingTimeMillis(long slidingTimeMillis) {
            params.slidingTimeMillis = slidingTimeMillis;
            return this;
        }

        public Builder setTimeStamp(long timeStamp) {
            params.timeStamp = timeStamp;
            return this;
        }

        public RenderParams create() {
            return params;
        }
    }
}
