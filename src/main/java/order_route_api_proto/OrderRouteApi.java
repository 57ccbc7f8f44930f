package order_route_api_proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * The driver's order route service: the requests and answers of the route server.
 * Wire messages with the fields their callers read, and the getters they call: a field that is not
 * set reads as 0, "", empty bytes or an empty message. Tags and enum values are chosen here: the
 * route server's schema is not had.
 */
public final class OrderRouteApi {

    private static final Wire WIRE = new Wire();

    private OrderRouteApi() {
    }

    static <M extends Message> M parse(byte[] data, Class<M> type) throws InvalidProtocolBufferException {
        try {
            return WIRE.parseFrom(data, type);
        } catch (IOException | RuntimeException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }

    /**
     * The route server's answer to a driver's order route request: its result code, the route
     * engine's packed answer, the route events and extended event data for the map engine, and the
     * confidence of the traffic it gives.
     */
    public static final class DriverOrderRouteRes extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final Integer ret;

        @ProtoField(tag = 2, type = Message.Datatype.BYTES)
        public final ByteString routeEngineResPack;

        @ProtoField(tag = 3, type = Message.Datatype.BYTES)
        public final ByteString event;

        @ProtoField(tag = 4, type = Message.Datatype.BYTES)
        public final ByteString extendData;

        @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
        public final Double confidence;

        private DriverOrderRouteRes(Builder builder) {
            this.ret = builder.ret;
            this.routeEngineResPack = builder.routeEngineResPack;
            this.event = builder.event;
            this.extendData = builder.extendData;
            this.confidence = builder.confidence;
            setBuilder(builder);
        }

        public static DriverOrderRouteRes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(data, DriverOrderRouteRes.class);
        }

        public int getRet() {
            return Wire.get(ret, 0);
        }

        public boolean hasRouteEngineResPack() {
            return routeEngineResPack != null;
        }

        public ByteString getRouteEngineResPack() {
            return Wire.get(routeEngineResPack, ByteString.EMPTY);
        }

        public ByteString getEvent() {
            return Wire.get(event, ByteString.EMPTY);
        }

        public ByteString getExtendData() {
            return Wire.get(extendData, ByteString.EMPTY);
        }

        public double getConfidence() {
            return Wire.get(confidence, 0d);
        }

        public static final class Builder extends Message.Builder<DriverOrderRouteRes> {

            public Integer ret;
            public ByteString routeEngineResPack;
            public ByteString event;
            public ByteString extendData;
            public Double confidence;

            public Builder ret(Integer ret) {
                this.ret = ret;
                return this;
            }

            public Builder routeEngineResPack(ByteString routeEngineResPack) {
                this.routeEngineResPack = routeEngineResPack;
                return this;
            }

            public Builder event(ByteString event) {
                this.event = event;
                return this;
            }

            public Builder extendData(ByteString extendData) {
                this.extendData = extendData;
                return this;
            }

            public Builder confidence(Double confidence) {
                this.confidence = confidence;
                return this;
            }

            @Override
            public DriverOrderRouteRes build() {
                return new DriverOrderRouteRes(this);
            }
        }
    }
}
