package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * What stands along a route: its traffic lights.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class RouteFeature extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = TrafficLighInfo.class)
    public final List<TrafficLighInfo> trafficLights;

    private RouteFeature(Builder builder) {
        this.trafficLights = immutableCopyOf(builder.trafficLights);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RouteFeature> {

        public List<TrafficLighInfo> trafficLights;

        public Builder trafficLights(List<TrafficLighInfo> trafficLights) {
            this.trafficLights = trafficLights;
            return this;
        }

        @Override
        public RouteFeature build() {
            return new RouteFeature(this);
        }
    }
}
