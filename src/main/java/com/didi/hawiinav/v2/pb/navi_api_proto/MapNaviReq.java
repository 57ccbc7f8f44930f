package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A route request to the navigation server, built by NaviRequestBuilder and sent as bytes.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public final class MapNaviReq extends Message {

    @ProtoField(tag = 1)
    public final UserInfo userInfo;

    @ProtoField(tag = 2)
    public final RouteInfo routeInfo;

    @ProtoField(tag = 3)
    public final TraceInfo traceInfo;

    @ProtoField(tag = 4)
    public final SdkInfo sdkInfo;

    @ProtoField(tag = 5)
    public final SessionInfo sessionInfo;

    @ProtoField(tag = 6)
    public final SwitchInfo switchInfo;

    private MapNaviReq(Builder builder) {
        this.userInfo = builder.userInfo;
        this.routeInfo = builder.routeInfo;
        this.traceInfo = builder.traceInfo;
        this.sdkInfo = builder.sdkInfo;
        this.sessionInfo = builder.sessionInfo;
        this.switchInfo = builder.switchInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<MapNaviReq> {

        public UserInfo userInfo;
        public RouteInfo routeInfo;
        public TraceInfo traceInfo;
        public SdkInfo sdkInfo;
        public SessionInfo sessionInfo;
        public SwitchInfo switchInfo;

        public Builder userInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder routeInfo(RouteInfo routeInfo) {
            this.routeInfo = routeInfo;
            return this;
        }

        public Builder traceInfo(TraceInfo traceInfo) {
            this.traceInfo = traceInfo;
            return this;
        }

        public Builder sdkInfo(SdkInfo sdkInfo) {
            this.sdkInfo = sdkInfo;
            return this;
        }

        public Builder sessionInfo(SessionInfo sessionInfo) {
            this.sessionInfo = sessionInfo;
            return this;
        }

        public Builder switchInfo(SwitchInfo switchInfo) {
            this.switchInfo = switchInfo;
            return this;
        }

        @Override
        public MapNaviReq build() {
            return new MapNaviReq(this);
        }
    }
}
