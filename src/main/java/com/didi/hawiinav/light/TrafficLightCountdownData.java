package com.didi.hawiinav.light;

import androidx.annotation.NonNull;

import com.didi.hawiinav.common.utils.TimeTips;
import com.didi.map.outer.model.LatLng;

import java.util.List;
import java.util.Objects;

/**
 * One traffic light ahead on the route, as the engine hands it to the countdown: the light's data
 * id and type (its arrow direction), where it stands, the links it joins, and its timing plan as
 * phases over the day. RouteTrafficLight runs the countdown from the phase that holds the time of
 * day.
 */
public class TrafficLightCountdownData {
    /** The light's data id (the engine's version string). */
    public String lightId;
    /** The light's type as the engine codes it; RouteTrafficLight maps it to the arrow drawn. */
    public int direction;
    public int distance;
    public LatLng position;
    public long inLink;
    public long outLink;
    public List<TrafficLightsPhase> phases;
    public int scene;
    public String routeId;
    public String extraInfo;

    /** The phase whose window [startMinute, endMinute) holds the given second of the day. */
    public TrafficLightsPhase findPhase(int secondsOfDay) {
        if (phases == null) {
            return null;
        }
        for (TrafficLightsPhase phase : phases) {
            if (phase != null && phase.cycleLength > 0
                    && phase.startMinute * 60 <= secondsOfDay && secondsOfDay < phase.endMinute * 60) {
                return phase;
            }
        }
        return null;
    }

    /** Green is counted only once the car is within the current phase's reach of the light. */
    public boolean canShowGreen() {
        TrafficLightsPhase phase = findPhase(new TimeTips().getSecondsOfDay());
        return phase != null && distance <= phase.influenceLength;
    }

    /** The link pair the light stands between, as the reports carry it. */
    public String getReportInfo() {
        return inLink + "_" + outLink;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrafficLightCountdownData)) {
            return false;
        }
        TrafficLightCountdownData that = (TrafficLightCountdownData) o;
        return direction == that.direction && distance == that.distance && inLink == that.inLink
                && outLink == that.outLink && scene == that.scene && Objects.equals(lightId, that.lightId)
                && Objects.equals(position, that.position) && Objects.equals(phases, that.phases)
                && Objects.equals(routeId, that.routeId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lightId, direction, distance, position, inLink, outLink, phases, scene, routeId);
    }

    @NonNull
    @Override
    public String toString() {
        return "TrafficLightCountdownData{lightId=" + lightId + ", direction=" + direction + ", distance=" + distance
                + ", position=" + position + ", link=" + getReportInfo() + ", scene=" + scene + ", phases=" + phases + "}";
    }

    /**
     * One timing plan of the light, valid from startMinute to endMinute of the day: cycles of
     * cycleLength seconds, each green, then yellow, and ending in red; the first cycle starts
     * offset seconds into the window.
     */
    public static class TrafficLightsPhase {
        public int startMinute;
        public int endMinute;
        public int cycleLength;
        public int greenDuration;
        public int redDuration;
        public int yellowDuration;
        public int offset;
        public int influenceLength;

        /** The second of the day at which the first cycle's green begins (its red turns green). */
        public int getFirstRedToGreen() {
            return startMinute * 60 + offset;
        }

        public boolean isOverPhase(int secondsOfDay) {
            return secondsOfDay >= endMinute * 60;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TrafficLightsPhase)) {
                return false;
            }
            TrafficLightsPhase that = (TrafficLightsPhase) o;
            return startMinute == that.startMinute && endMinute == that.endMinute && cycleLength == that.cycleLength
                    && greenDuration == that.greenDuration && redDuration == that.redDuration
                    && yellowDuration == that.yellowDuration && offset == that.offset
                    && influenceLength == that.influenceLength;
        }

        @Override
        public int hashCode() {
            return Objects.hash(startMinute, endMinute, cycleLength, greenDuration, redDuration, yellowDuration, offset, influenceLength);
        }

        @NonNull
        @Override
        public String toString() {
            return "Phase{" + startMinute + "-" + endMinute + " min, cycle=" + cycleLength + ", green=" + greenDuration
                    + ", yellow=" + yellowDuration + ", red=" + redDuration + ", offset=" + offset
                    + ", influence=" + influenceLength + "}";
        }
    }
}
