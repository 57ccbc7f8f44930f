package com.didi.hawiinav.light.model;

import com.didi.map.outer.model.LatLng;

/**
 * One countdown tick of a traffic light as handed to the light's view: the light type (1 green,
 * 2 yellow, 3 red), its arrow direction, the seconds left and where the light stands. Built once
 * per tick by RouteTrafficLight and read by the bubble that draws it.
 */
public class TrafficLightData {
    private final int lightType;
    private final int direction;
    private final int countdown;
    private final String extraInfo;
    private final boolean blinking;
    private final boolean canShowGreen;
    private final boolean main;
    private final LatLng position;
    private final String resPath;
    private final boolean restart;

    private TrafficLightData(Builder builder) {
        lightType = builder.lightType;
        direction = builder.direction;
        countdown = builder.countdown;
        extraInfo = builder.extraInfo;
        blinking = builder.blinking;
        canShowGreen = builder.canShowGreen;
        main = builder.main;
        position = builder.position;
        resPath = builder.resPath;
        restart = builder.restart;
    }

    /** The light's colour: 1 green, 2 yellow, 3 red. */
    public int getLightStatus() {
        return lightType;
    }

    public int getDirection() {
        return direction;
    }

    public int getCountdown() {
        return countdown;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Whether the light's countdown started again, so its bubble is drawn anew. */
    public boolean isRestart() {
        return restart;
    }

    /** Folder of the light's images, or empty while they are not ready. */
    public String getResPath() {
        return resPath;
    }

    public static class Builder {
        private int lightType;
        private int direction;
        private int countdown;
        private String extraInfo;
        private boolean blinking;
        private boolean canShowGreen;
        private boolean main;
        private LatLng position;
        private String resPath;
        private boolean restart;

        public Builder setLightType(int lightType) {
            this.lightType = lightType;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setCountdown(int countdown) {
            this.countdown = countdown;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setBlinking(boolean blinking) {
            this.blinking = blinking;
            return this;
        }

        public Builder setCanShowGreen(boolean canShowGreen) {
            this.canShowGreen = canShowGreen;
            return this;
        }

        public Builder setMain(boolean main) {
            this.main = main;
            return this;
        }

        public Builder setPosition(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder setResPath(String resPath) {
            this.resPath = resPath;
            return this;
        }

        public Builder setRestart(boolean restart) {
            this.restart = restart;
            return this;
        }

        public TrafficLightData build() {
            return new TrafficLightData(this);
        }
    }
}
