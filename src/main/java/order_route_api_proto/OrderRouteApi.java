package order_route_api_proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * The driver's order route service: the requests and answers of the route server.
 * Wire messages with the fields their callers read and set, and protobuf's builders and getters
 * they call: a field that is not set reads as 0, "", empty bytes or an empty message. Tags and
 * enum values are chosen here: the route server's schema is not had.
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

    /** Why the driver switched route. */
    public enum SwitchReason implements ProtoEnum {
        Unknown(0),
        PsgSelect(1);

        private final int value;

        SwitchReason(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        public int getNumber() {
            return value;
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

    /**
     * The driver's switch to the route the passenger chose: whether it took, the route, why and
     * when.
     */
    public static final class DriverSwitchRes extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final Integer ret;

        @ProtoField(tag = 2, type = Message.Datatype.INT64)
        public final Long routeId;

        @ProtoField(tag = 3, type = Message.Datatype.ENUM)
        public final SwitchReason reason;

        @ProtoField(tag = 4, type = Message.Datatype.INT64)
        public final Long selectTime;

        private DriverSwitchRes(Builder builder) {
            this.ret = builder.ret;
            this.routeId = builder.routeId;
            this.reason = builder.reason;
            this.selectTime = builder.selectTime;
            setBuilder(builder);
        }

        public int getRet() {
            return Wire.get(ret, 0);
        }

        public long getRouteId() {
            return Wire.get(routeId, 0L);
        }

        public SwitchReason getReason() {
            return reason != null ? reason : SwitchReason.values()[0];
        }

        public long getSelectTime() {
            return Wire.get(selectTime, 0L);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<DriverSwitchRes> {

            public Integer ret;
            public Long routeId;
            public SwitchReason reason;
            public Long selectTime;

            public Builder ret(Integer ret) {
                this.ret = ret;
                return this;
            }

            public Builder setRet(int value) {
                this.ret = value;
                return this;
            }

            public Builder routeId(Long routeId) {
                this.routeId = routeId;
                return this;
            }

            public Builder setRouteId(long value) {
                this.routeId = value;
                return this;
            }

            public Builder reason(SwitchReason reason) {
                this.reason = reason;
                return this;
            }

            public Builder setReason(SwitchReason value) {
                this.reason = value;
                return this;
            }

            public Builder selectTime(Long selectTime) {
                this.selectTime = selectTime;
                return this;
            }

            public Builder setSelectTime(long value) {
                this.selectTime = value;
                return this;
            }

            @Override
            public DriverSwitchRes build() {
                return new DriverSwitchRes(this);
            }
        }
    }

    /**
     * The driver's navigation settings: whether guidance starts by itself, and the engine it runs
     * on.
     */
    public static final class DriverConfig extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.BOOL)
        public final Boolean autoStartNavi;

        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String defaultNaviEngine;

        private DriverConfig(Builder builder) {
            this.autoStartNavi = builder.autoStartNavi;
            this.defaultNaviEngine = builder.defaultNaviEngine;
            setBuilder(builder);
        }

        public boolean getAutoStartNavi() {
            return Wire.get(autoStartNavi, false);
        }

        public String getDefaultNaviEngine() {
            return Wire.get(defaultNaviEngine, "");
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<DriverConfig> {

            public Boolean autoStartNavi;
            public String defaultNaviEngine;

            public Builder autoStartNavi(Boolean autoStartNavi) {
                this.autoStartNavi = autoStartNavi;
                return this;
            }

            public Builder setAutoStartNavi(boolean value) {
                this.autoStartNavi = value;
                return this;
            }

            public Builder defaultNaviEngine(String defaultNaviEngine) {
                this.defaultNaviEngine = defaultNaviEngine;
                return this;
            }

            public Builder setDefaultNaviEngine(String value) {
                this.defaultNaviEngine = value;
                return this;
            }

            @Override
            public DriverConfig build() {
                return new DriverConfig(this);
            }
        }
    }

    /**
     * A driver's order route request: the order, the car's start (place, speed, heading, accuracy)
     * and the destination, the order's stops, the driver's track, the route engine's own request
     * and what the driver's app is.
     */
    public static final class DriverOrderRouteReq extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String orderId;

        @ProtoField(tag = 2, type = Message.Datatype.INT32)
        public final Integer orderStage;

        @ProtoField(tag = 3, type = Message.Datatype.INT32)
        public final Integer bizType;

        @ProtoField(tag = 4)
        public final Basic.DoublePoint startPoint;

        @ProtoField(tag = 5, type = Message.Datatype.INT32)
        public final Integer startPointSpeed;

        @ProtoField(tag = 6, type = Message.Datatype.INT32)
        public final Integer startPointDirection;

        @ProtoField(tag = 7, type = Message.Datatype.INT32)
        public final Integer startPointAccuracy;

        @ProtoField(tag = 8)
        public final Basic.DoublePoint endPoint;

        @ProtoField(tag = 9, type = Message.Datatype.STRING)
        public final String psgMultiRouteTraceId;

        @ProtoField(tag = 10)
        public final DriverSwitchRes switchRes;

        @ProtoField(tag = 11, type = Message.Datatype.INT32)
        public final Integer lightNavi;

        @ProtoField(tag = 12, type = Message.Datatype.INT32)
        public final Integer eventType;

        @ProtoField(tag = 13, type = Message.Datatype.INT64)
        public final Long lastDiDiRouteId;

        @ProtoField(tag = 14, type = Message.Datatype.INT64)
        public final Long timestamp;

        @ProtoField(tag = 15, type = Message.Datatype.STRING)
        public final String imei;

        @ProtoField(tag = 16, type = Message.Datatype.STRING)
        public final String phoneNum;

        @ProtoField(tag = 17, type = Message.Datatype.ENUM)
        public final Basic.NaviType naviType;

        @ProtoField(tag = 18, type = Message.Datatype.BYTES)
        public final ByteString routeEngineReqPack;

        @ProtoField(tag = 19, type = Message.Datatype.STRING)
        public final String version;

        @ProtoField(tag = 20, type = Message.Datatype.STRING)
        public final String traverId;

        @ProtoField(tag = 21, label = Message.Label.REPEATED, messageType = Basic.OdPoint.class)
        public final List<Basic.OdPoint> odPoints;

        @ProtoField(tag = 22, type = Message.Datatype.STRING)
        public final String ticket;

        @ProtoField(tag = 23, type = Message.Datatype.STRING)
        public final String sdkmaptype;

        @ProtoField(tag = 24, type = Message.Datatype.STRING)
        public final String didiVersion;

        @ProtoField(tag = 25, type = Message.Datatype.INT64)
        public final Long driverId;

        @ProtoField(tag = 26, type = Message.Datatype.INT64)
        public final Long passengerId;

        @ProtoField(tag = 27)
        public final DriverConfig config;

        @ProtoField(tag = 28, type = Message.Datatype.BOOL)
        public final Boolean isSupportMultiRoute;

        @ProtoField(tag = 29)
        public final Basic.HisTraj trajs;

        private DriverOrderRouteReq(Builder builder) {
            this.orderId = builder.orderId;
            this.orderStage = builder.orderStage;
            this.bizType = builder.bizType;
            this.startPoint = builder.startPoint;
            this.startPointSpeed = builder.startPointSpeed;
            this.startPointDirection = builder.startPointDirection;
            this.startPointAccuracy = builder.startPointAccuracy;
            this.endPoint = builder.endPoint;
            this.psgMultiRouteTraceId = builder.psgMultiRouteTraceId;
            this.switchRes = builder.switchRes;
            this.lightNavi = builder.lightNavi;
            this.eventType = builder.eventType;
            this.lastDiDiRouteId = builder.lastDiDiRouteId;
            this.timestamp = builder.timestamp;
            this.imei = builder.imei;
            this.phoneNum = builder.phoneNum;
            this.naviType = builder.naviType;
            this.routeEngineReqPack = builder.routeEngineReqPack;
            this.version = builder.version;
            this.traverId = builder.traverId;
            this.odPoints = immutableCopyOf(builder.odPoints);
            this.ticket = builder.ticket;
            this.sdkmaptype = builder.sdkmaptype;
            this.didiVersion = builder.didiVersion;
            this.driverId = builder.driverId;
            this.passengerId = builder.passengerId;
            this.config = builder.config;
            this.isSupportMultiRoute = builder.isSupportMultiRoute;
            this.trajs = builder.trajs;
            setBuilder(builder);
        }

        public String getOrderId() {
            return Wire.get(orderId, "");
        }

        public int getOrderStage() {
            return Wire.get(orderStage, 0);
        }

        public int getBizType() {
            return Wire.get(bizType, 0);
        }

        public Basic.DoublePoint getStartPoint() {
            return startPoint != null ? startPoint : new Basic.DoublePoint.Builder().build();
        }

        public int getStartPointSpeed() {
            return Wire.get(startPointSpeed, 0);
        }

        public int getStartPointDirection() {
            return Wire.get(startPointDirection, 0);
        }

        public int getStartPointAccuracy() {
            return Wire.get(startPointAccuracy, 0);
        }

        public Basic.DoublePoint getEndPoint() {
            return endPoint != null ? endPoint : new Basic.DoublePoint.Builder().build();
        }

        public String getPsgMultiRouteTraceId() {
            return Wire.get(psgMultiRouteTraceId, "");
        }

        public DriverSwitchRes getSwitchRes() {
            return switchRes != null ? switchRes : new DriverSwitchRes.Builder().build();
        }

        public int getLightNavi() {
            return Wire.get(lightNavi, 0);
        }

        public int getEventType() {
            return Wire.get(eventType, 0);
        }

        public long getLastDiDiRouteId() {
            return Wire.get(lastDiDiRouteId, 0L);
        }

        public long getTimestamp() {
            return Wire.get(timestamp, 0L);
        }

        public String getImei() {
            return Wire.get(imei, "");
        }

        public String getPhoneNum() {
            return Wire.get(phoneNum, "");
        }

        public Basic.NaviType getNaviType() {
            return naviType != null ? naviType : Basic.NaviType.values()[0];
        }

        public ByteString getRouteEngineReqPack() {
            return Wire.get(routeEngineReqPack, ByteString.EMPTY);
        }

        public String getVersion() {
            return Wire.get(version, "");
        }

        public String getTraverId() {
            return Wire.get(traverId, "");
        }

        public List<Basic.OdPoint> getOdPointsList() {
            return odPoints;
        }

        public int getOdPointsCount() {
            return odPoints.size();
        }

        public Basic.OdPoint getOdPoints(int index) {
            return odPoints.get(index);
        }

        public String getTicket() {
            return Wire.get(ticket, "");
        }

        public String getSdkmaptype() {
            return Wire.get(sdkmaptype, "");
        }

        public String getDidiVersion() {
            return Wire.get(didiVersion, "");
        }

        public long getDriverId() {
            return Wire.get(driverId, 0L);
        }

        public long getPassengerId() {
            return Wire.get(passengerId, 0L);
        }

        public DriverConfig getConfig() {
            return config != null ? config : new DriverConfig.Builder().build();
        }

        public boolean getIsSupportMultiRoute() {
            return Wire.get(isSupportMultiRoute, false);
        }

        public Basic.HisTraj getTrajs() {
            return trajs != null ? trajs : new Basic.HisTraj.Builder().build();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<DriverOrderRouteReq> {

            public String orderId;
            public Integer orderStage;
            public Integer bizType;
            public Basic.DoublePoint startPoint;
            public Integer startPointSpeed;
            public Integer startPointDirection;
            public Integer startPointAccuracy;
            public Basic.DoublePoint endPoint;
            public String psgMultiRouteTraceId;
            public DriverSwitchRes switchRes;
            public Integer lightNavi;
            public Integer eventType;
            public Long lastDiDiRouteId;
            public Long timestamp;
            public String imei;
            public String phoneNum;
            public Basic.NaviType naviType;
            public ByteString routeEngineReqPack;
            public String version;
            public String traverId;
            public List<Basic.OdPoint> odPoints;
            public String ticket;
            public String sdkmaptype;
            public String didiVersion;
            public Long driverId;
            public Long passengerId;
            public DriverConfig config;
            public Boolean isSupportMultiRoute;
            public Basic.HisTraj trajs;

            public Builder orderId(String orderId) {
                this.orderId = orderId;
                return this;
            }

            public Builder setOrderId(String value) {
                this.orderId = value;
                return this;
            }

            public Builder orderStage(Integer orderStage) {
                this.orderStage = orderStage;
                return this;
            }

            public Builder setOrderStage(int value) {
                this.orderStage = value;
                return this;
            }

            public Builder bizType(Integer bizType) {
                this.bizType = bizType;
                return this;
            }

            public Builder setBizType(int value) {
                this.bizType = value;
                return this;
            }

            public Builder startPoint(Basic.DoublePoint startPoint) {
                this.startPoint = startPoint;
                return this;
            }

            public Builder setStartPoint(Basic.DoublePoint value) {
                this.startPoint = value;
                return this;
            }

            public Builder startPointSpeed(Integer startPointSpeed) {
                this.startPointSpeed = startPointSpeed;
                return this;
            }

            public Builder setStartPointSpeed(int value) {
                this.startPointSpeed = value;
                return this;
            }

            public Builder startPointDirection(Integer startPointDirection) {
                this.startPointDirection = startPointDirection;
                return this;
            }

            public Builder setStartPointDirection(int value) {
                this.startPointDirection = value;
                return this;
            }

            public Builder startPointAccuracy(Integer startPointAccuracy) {
                this.startPointAccuracy = startPointAccuracy;
                return this;
            }

            public Builder setStartPointAccuracy(int value) {
                this.startPointAccuracy = value;
                return this;
            }

            public Builder endPoint(Basic.DoublePoint endPoint) {
                this.endPoint = endPoint;
                return this;
            }

            public Builder setEndPoint(Basic.DoublePoint value) {
                this.endPoint = value;
                return this;
            }

            public Builder psgMultiRouteTraceId(String psgMultiRouteTraceId) {
                this.psgMultiRouteTraceId = psgMultiRouteTraceId;
                return this;
            }

            public Builder setPsgMultiRouteTraceId(String value) {
                this.psgMultiRouteTraceId = value;
                return this;
            }

            public Builder switchRes(DriverSwitchRes switchRes) {
                this.switchRes = switchRes;
                return this;
            }

            public Builder setSwitchRes(DriverSwitchRes value) {
                this.switchRes = value;
                return this;
            }

            public Builder lightNavi(Integer lightNavi) {
                this.lightNavi = lightNavi;
                return this;
            }

            public Builder setLightNavi(int value) {
                this.lightNavi = value;
                return this;
            }

            public Builder eventType(Integer eventType) {
                this.eventType = eventType;
                return this;
            }

            public Builder setEventType(int value) {
                this.eventType = value;
                return this;
            }

            public Builder lastDiDiRouteId(Long lastDiDiRouteId) {
                this.lastDiDiRouteId = lastDiDiRouteId;
                return this;
            }

            public Builder setLastDiDiRouteId(long value) {
                this.lastDiDiRouteId = value;
                return this;
            }

            public Builder timestamp(Long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public Builder setTimestamp(long value) {
                this.timestamp = value;
                return this;
            }

            public Builder imei(String imei) {
                this.imei = imei;
                return this;
            }

            public Builder setImei(String value) {
                this.imei = value;
                return this;
            }

            public Builder phoneNum(String phoneNum) {
                this.phoneNum = phoneNum;
                return this;
            }

            public Builder setPhoneNum(String value) {
                this.phoneNum = value;
                return this;
            }

            public Builder naviType(Basic.NaviType naviType) {
                this.naviType = naviType;
                return this;
            }

            public Builder setNaviType(Basic.NaviType value) {
                this.naviType = value;
                return this;
            }

            public Builder routeEngineReqPack(ByteString routeEngineReqPack) {
                this.routeEngineReqPack = routeEngineReqPack;
                return this;
            }

            public Builder setRouteEngineReqPack(com.google.protobuf.ByteString value) {
                this.routeEngineReqPack = ByteString.of(value.toByteArray());
                return this;
            }

            public Builder version(String version) {
                this.version = version;
                return this;
            }

            public Builder setVersion(String value) {
                this.version = value;
                return this;
            }

            public Builder traverId(String traverId) {
                this.traverId = traverId;
                return this;
            }

            public Builder setTraverId(String value) {
                this.traverId = value;
                return this;
            }

            public Builder odPoints(List<Basic.OdPoint> odPoints) {
                this.odPoints = odPoints;
                return this;
            }

            public Builder addOdPoints(Basic.OdPoint value) {
                if (this.odPoints == null) {
                    this.odPoints = new ArrayList<>();
                }
                this.odPoints.add(value);
                return this;
            }

            public Builder addAllOdPoints(Iterable<? extends Basic.OdPoint> values) {
                for (Basic.OdPoint value : values) {
                    addOdPoints(value);
                }
                return this;
            }

            public Builder ticket(String ticket) {
                this.ticket = ticket;
                return this;
            }

            public Builder setTicket(String value) {
                this.ticket = value;
                return this;
            }

            public Builder sdkmaptype(String sdkmaptype) {
                this.sdkmaptype = sdkmaptype;
                return this;
            }

            public Builder setSdkmaptype(String value) {
                this.sdkmaptype = value;
                return this;
            }

            public Builder didiVersion(String didiVersion) {
                this.didiVersion = didiVersion;
                return this;
            }

            public Builder setDidiVersion(String value) {
                this.didiVersion = value;
                return this;
            }

            public Builder driverId(Long driverId) {
                this.driverId = driverId;
                return this;
            }

            public Builder setDriverId(long value) {
                this.driverId = value;
                return this;
            }

            public Builder passengerId(Long passengerId) {
                this.passengerId = passengerId;
                return this;
            }

            public Builder setPassengerId(long value) {
                this.passengerId = value;
                return this;
            }

            public Builder config(DriverConfig config) {
                this.config = config;
                return this;
            }

            public Builder setConfig(DriverConfig value) {
                this.config = value;
                return this;
            }

            public Builder isSupportMultiRoute(Boolean isSupportMultiRoute) {
                this.isSupportMultiRoute = isSupportMultiRoute;
                return this;
            }

            public Builder setIsSupportMultiRoute(boolean value) {
                this.isSupportMultiRoute = value;
                return this;
            }

            public Builder trajs(Basic.HisTraj trajs) {
                this.trajs = trajs;
                return this;
            }

            public Builder setTrajs(Basic.HisTraj value) {
                this.trajs = value;
                return this;
            }

            @Override
            public DriverOrderRouteReq build() {
                return new DriverOrderRouteReq(this);
            }
        }
    }

    /**
     * A request for the traffic of the route being driven and of the routes besides it, with where
     * the car stands on each.
     */
    public static final class TrafficStatusReq extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String ticket;

        @ProtoField(tag = 2, type = Message.Datatype.INT32)
        public final Integer bizType;

        @ProtoField(tag = 3, type = Message.Datatype.BOOL)
        public final Boolean needMission;

        @ProtoField(tag = 4, type = Message.Datatype.INT32)
        public final Integer ngVersion;

        @ProtoField(tag = 5, type = Message.Datatype.INT64)
        public final Long routeId;

        @ProtoField(tag = 6, type = Message.Datatype.STRING)
        public final String sdkmaptype;

        @ProtoField(tag = 7, type = Message.Datatype.STRING)
        public final String version;

        @ProtoField(tag = 8, type = Message.Datatype.STRING)
        public final String routeEngineType;

        @ProtoField(tag = 9, type = Message.Datatype.INT64, label = Message.Label.REPEATED)
        public final List<Long> optionalRouteIds;

        @ProtoField(tag = 10, label = Message.Label.REPEATED, messageType = Basic.OptionalRouteReq.class)
        public final List<Basic.OptionalRouteReq> opRoutes;

        @ProtoField(tag = 11, type = Message.Datatype.INT32)
        public final Integer isNavi;

        @ProtoField(tag = 12, type = Message.Datatype.BOOL)
        public final Boolean noNeedRainbow;

        @ProtoField(tag = 13, type = Message.Datatype.BOOL)
        public final Boolean showEvent;

        @ProtoField(tag = 14)
        public final Basic.NaviStatus status;

        @ProtoField(tag = 15, type = Message.Datatype.BOOL)
        public final Boolean needMjo;

        @ProtoField(tag = 16, type = Message.Datatype.INT32)
        public final Integer parkVersion;

        @ProtoField(tag = 17, type = Message.Datatype.STRING)
        public final String didiVersion;

        @ProtoField(tag = 18, type = Message.Datatype.ENUM)
        public final Basic.enumOSType OS;

        @ProtoField(tag = 19, type = Message.Datatype.INT32)
        public final Integer role;

        @ProtoField(tag = 20, type = Message.Datatype.INT64)
        public final Long driverId;

        private TrafficStatusReq(Builder builder) {
            this.ticket = builder.ticket;
            this.bizType = builder.bizType;
            this.needMission = builder.needMission;
            this.ngVersion = builder.ngVersion;
            this.routeId = builder.routeId;
            this.sdkmaptype = builder.sdkmaptype;
            this.version = builder.version;
            this.routeEngineType = builder.routeEngineType;
            this.optionalRouteIds = immutableCopyOf(builder.optionalRouteIds);
            this.opRoutes = immutableCopyOf(builder.opRoutes);
            this.isNavi = builder.isNavi;
            this.noNeedRainbow = builder.noNeedRainbow;
            this.showEvent = builder.showEvent;
            this.status = builder.status;
            this.needMjo = builder.needMjo;
            this.parkVersion = builder.parkVersion;
            this.didiVersion = builder.didiVersion;
            this.OS = builder.OS;
            this.role = builder.role;
            this.driverId = builder.driverId;
            setBuilder(builder);
        }

        public String getTicket() {
            return Wire.get(ticket, "");
        }

        public int getBizType() {
            return Wire.get(bizType, 0);
        }

        public boolean getNeedMission() {
            return Wire.get(needMission, false);
        }

        public int getNgVersion() {
            return Wire.get(ngVersion, 0);
        }

        public long getRouteId() {
            return Wire.get(routeId, 0L);
        }

        public String getSdkmaptype() {
            return Wire.get(sdkmaptype, "");
        }

        public String getVersion() {
            return Wire.get(version, "");
        }

        public String getRouteEngineType() {
            return Wire.get(routeEngineType, "");
        }

        public List<Long> getOptionalRouteIdsList() {
            return optionalRouteIds;
        }

        public int getOptionalRouteIdsCount() {
            return optionalRouteIds.size();
        }

        public Long getOptionalRouteIds(int index) {
            return optionalRouteIds.get(index);
        }

        public List<Basic.OptionalRouteReq> getOpRoutesList() {
            return opRoutes;
        }

        public int getOpRoutesCount() {
            return opRoutes.size();
        }

        public Basic.OptionalRouteReq getOpRoutes(int index) {
            return opRoutes.get(index);
        }

        public int getIsNavi() {
            return Wire.get(isNavi, 0);
        }

        public boolean getNoNeedRainbow() {
            return Wire.get(noNeedRainbow, false);
        }

        public boolean getShowEvent() {
            return Wire.get(showEvent, false);
        }

        public Basic.NaviStatus getStatus() {
            return status != null ? status : new Basic.NaviStatus.Builder().build();
        }

        public boolean getNeedMjo() {
            return Wire.get(needMjo, false);
        }

        public int getParkVersion() {
            return Wire.get(parkVersion, 0);
        }

        public String getDidiVersion() {
            return Wire.get(didiVersion, "");
        }

        public Basic.enumOSType getOS() {
            return OS != null ? OS : Basic.enumOSType.values()[0];
        }

        public int getRole() {
            return Wire.get(role, 0);
        }

        public long getDriverId() {
            return Wire.get(driverId, 0L);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<TrafficStatusReq> {

            public String ticket;
            public Integer bizType;
            public Boolean needMission;
            public Integer ngVersion;
            public Long routeId;
            public String sdkmaptype;
            public String version;
            public String routeEngineType;
            public List<Long> optionalRouteIds;
            public List<Basic.OptionalRouteReq> opRoutes;
            public Integer isNavi;
            public Boolean noNeedRainbow;
            public Boolean showEvent;
            public Basic.NaviStatus status;
            public Boolean needMjo;
            public Integer parkVersion;
            public String didiVersion;
            public Basic.enumOSType OS;
            public Integer role;
            public Long driverId;

            public Builder ticket(String ticket) {
                this.ticket = ticket;
                return this;
            }

            public Builder setTicket(String value) {
                this.ticket = value;
                return this;
            }

            public Builder bizType(Integer bizType) {
                this.bizType = bizType;
                return this;
            }

            public Builder setBizType(int value) {
                this.bizType = value;
                return this;
            }

            public Builder needMission(Boolean needMission) {
                this.needMission = needMission;
                return this;
            }

            public Builder setNeedMission(boolean value) {
                this.needMission = value;
                return this;
            }

            public Builder ngVersion(Integer ngVersion) {
                this.ngVersion = ngVersion;
                return this;
            }

            public Builder setNgVersion(int value) {
                this.ngVersion = value;
                return this;
            }

            public Builder routeId(Long routeId) {
                this.routeId = routeId;
                return this;
            }

            public Builder setRouteId(long value) {
                this.routeId = value;
                return this;
            }

            public Builder sdkmaptype(String sdkmaptype) {
                this.sdkmaptype = sdkmaptype;
                return this;
            }

            public Builder setSdkmaptype(String value) {
                this.sdkmaptype = value;
                return this;
            }

            public Builder version(String version) {
                this.version = version;
                return this;
            }

            public Builder setVersion(String value) {
                this.version = value;
                return this;
            }

            public Builder routeEngineType(String routeEngineType) {
                this.routeEngineType = routeEngineType;
                return this;
            }

            public Builder setRouteEngineType(String value) {
                this.routeEngineType = value;
                return this;
            }

            public Builder optionalRouteIds(List<Long> optionalRouteIds) {
                this.optionalRouteIds = optionalRouteIds;
                return this;
            }

            public Builder addOptionalRouteIds(Long value) {
                if (this.optionalRouteIds == null) {
                    this.optionalRouteIds = new ArrayList<>();
                }
                this.optionalRouteIds.add(value);
                return this;
            }

            public Builder addAllOptionalRouteIds(Iterable<? extends Long> values) {
                for (Long value : values) {
                    addOptionalRouteIds(value);
                }
                return this;
            }

            public Builder opRoutes(List<Basic.OptionalRouteReq> opRoutes) {
                this.opRoutes = opRoutes;
                return this;
            }

            public Builder addOpRoutes(Basic.OptionalRouteReq value) {
                if (this.opRoutes == null) {
                    this.opRoutes = new ArrayList<>();
                }
                this.opRoutes.add(value);
                return this;
            }

            public Builder addAllOpRoutes(Iterable<? extends Basic.OptionalRouteReq> values) {
                for (Basic.OptionalRouteReq value : values) {
                    addOpRoutes(value);
                }
                return this;
            }

            public Builder isNavi(Integer isNavi) {
                this.isNavi = isNavi;
                return this;
            }

            public Builder setIsNavi(int value) {
                this.isNavi = value;
                return this;
            }

            public Builder noNeedRainbow(Boolean noNeedRainbow) {
                this.noNeedRainbow = noNeedRainbow;
                return this;
            }

            public Builder setNoNeedRainbow(boolean value) {
                this.noNeedRainbow = value;
                return this;
            }

            public Builder showEvent(Boolean showEvent) {
                this.showEvent = showEvent;
                return this;
            }

            public Builder setShowEvent(boolean value) {
                this.showEvent = value;
                return this;
            }

            public Builder status(Basic.NaviStatus status) {
                this.status = status;
                return this;
            }

            public Builder setStatus(Basic.NaviStatus value) {
                this.status = value;
                return this;
            }

            public Builder needMjo(Boolean needMjo) {
                this.needMjo = needMjo;
                return this;
            }

            public Builder setNeedMjo(boolean value) {
                this.needMjo = value;
                return this;
            }

            public Builder parkVersion(Integer parkVersion) {
                this.parkVersion = parkVersion;
                return this;
            }

            public Builder setParkVersion(int value) {
                this.parkVersion = value;
                return this;
            }

            public Builder didiVersion(String didiVersion) {
                this.didiVersion = didiVersion;
                return this;
            }

            public Builder setDidiVersion(String value) {
                this.didiVersion = value;
                return this;
            }

            public Builder OS(Basic.enumOSType OS) {
                this.OS = OS;
                return this;
            }

            public Builder setOS(Basic.enumOSType value) {
                this.OS = value;
                return this;
            }

            public Builder role(Integer role) {
                this.role = role;
                return this;
            }

            public Builder setRole(int value) {
                this.role = value;
                return this;
            }

            public Builder driverId(Long driverId) {
                this.driverId = driverId;
                return this;
            }

            public Builder setDriverId(long value) {
                this.driverId = value;
                return this;
            }

            @Override
            public TrafficStatusReq build() {
                return new TrafficStatusReq(this);
            }
        }
    }

    /**
     * The traffic answer: its result code, how long the traffic colours hold (ms), the server's
     * time (ns), the ETAs, the other routes' ETA sections, the route events, extended event data
     * and the navigation events (a route answer of the route engine).
     */
    public static final class TrafficStatusRes extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final Integer ret;

        @ProtoField(tag = 2, type = Message.Datatype.INT32)
        public final Integer rainbowExpireTimeMS;

        @ProtoField(tag = 3, type = Message.Datatype.INT64)
        public final Long serverTimestampNS;

        @ProtoField(tag = 4, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
        public final List<Integer> etas;

        @ProtoField(tag = 5, label = Message.Label.REPEATED, messageType = Basic.OptionalRouteRes.class)
        public final List<Basic.OptionalRouteRes> opRouteRes;

        @ProtoField(tag = 6, type = Message.Datatype.BYTES)
        public final ByteString event;

        @ProtoField(tag = 7, type = Message.Datatype.BYTES)
        public final ByteString extendData;

        @ProtoField(tag = 8, type = Message.Datatype.BYTES)
        public final ByteString naviEvents;

        private TrafficStatusRes(Builder builder) {
            this.ret = builder.ret;
            this.rainbowExpireTimeMS = builder.rainbowExpireTimeMS;
            this.serverTimestampNS = builder.serverTimestampNS;
            this.etas = immutableCopyOf(builder.etas);
            this.opRouteRes = immutableCopyOf(builder.opRouteRes);
            this.event = builder.event;
            this.extendData = builder.extendData;
            this.naviEvents = builder.naviEvents;
            setBuilder(builder);
        }

        public static TrafficStatusRes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(data, TrafficStatusRes.class);
        }

        public int getRet() {
            return Wire.get(ret, 0);
        }

        public int getRainbowExpireTimeMS() {
            return Wire.get(rainbowExpireTimeMS, 0);
        }

        public long getServerTimestampNS() {
            return Wire.get(serverTimestampNS, 0L);
        }

        public List<Integer> getEtasList() {
            return etas;
        }

        public int getEtasCount() {
            return etas.size();
        }

        public Integer getEtas(int index) {
            return etas.get(index);
        }

        public List<Basic.OptionalRouteRes> getOpRouteResList() {
            return opRouteRes;
        }

        public int getOpRouteResCount() {
            return opRouteRes.size();
        }

        public Basic.OptionalRouteRes getOpRouteRes(int index) {
            return opRouteRes.get(index);
        }

        public ByteString getEvent() {
            return Wire.get(event, ByteString.EMPTY);
        }

        public ByteString getExtendData() {
            return Wire.get(extendData, ByteString.EMPTY);
        }

        public ByteString getNaviEvents() {
            return Wire.get(naviEvents, ByteString.EMPTY);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<TrafficStatusRes> {

            public Integer ret;
            public Integer rainbowExpireTimeMS;
            public Long serverTimestampNS;
            public List<Integer> etas;
            public List<Basic.OptionalRouteRes> opRouteRes;
            public ByteString event;
            public ByteString extendData;
            public ByteString naviEvents;

            public Builder ret(Integer ret) {
                this.ret = ret;
                return this;
            }

            public Builder setRet(int value) {
                this.ret = value;
                return this;
            }

            public Builder rainbowExpireTimeMS(Integer rainbowExpireTimeMS) {
                this.rainbowExpireTimeMS = rainbowExpireTimeMS;
                return this;
            }

            public Builder setRainbowExpireTimeMS(int value) {
                this.rainbowExpireTimeMS = value;
                return this;
            }

            public Builder serverTimestampNS(Long serverTimestampNS) {
                this.serverTimestampNS = serverTimestampNS;
                return this;
            }

            public Builder setServerTimestampNS(long value) {
                this.serverTimestampNS = value;
                return this;
            }

            public Builder etas(List<Integer> etas) {
                this.etas = etas;
                return this;
            }

            public Builder addEtas(Integer value) {
                if (this.etas == null) {
                    this.etas = new ArrayList<>();
                }
                this.etas.add(value);
                return this;
            }

            public Builder addAllEtas(Iterable<? extends Integer> values) {
                for (Integer value : values) {
                    addEtas(value);
                }
                return this;
            }

            public Builder opRouteRes(List<Basic.OptionalRouteRes> opRouteRes) {
                this.opRouteRes = opRouteRes;
                return this;
            }

            public Builder addOpRouteRes(Basic.OptionalRouteRes value) {
                if (this.opRouteRes == null) {
                    this.opRouteRes = new ArrayList<>();
                }
                this.opRouteRes.add(value);
                return this;
            }

            public Builder addAllOpRouteRes(Iterable<? extends Basic.OptionalRouteRes> values) {
                for (Basic.OptionalRouteRes value : values) {
                    addOpRouteRes(value);
                }
                return this;
            }

            public Builder event(ByteString event) {
                this.event = event;
                return this;
            }

            public Builder setEvent(com.google.protobuf.ByteString value) {
                this.event = ByteString.of(value.toByteArray());
                return this;
            }

            public Builder extendData(ByteString extendData) {
                this.extendData = extendData;
                return this;
            }

            public Builder setExtendData(com.google.protobuf.ByteString value) {
                this.extendData = ByteString.of(value.toByteArray());
                return this;
            }

            public Builder naviEvents(ByteString naviEvents) {
                this.naviEvents = naviEvents;
                return this;
            }

            public Builder setNaviEvents(com.google.protobuf.ByteString value) {
                this.naviEvents = ByteString.of(value.toByteArray());
                return this;
            }

            @Override
            public TrafficStatusRes build() {
                return new TrafficStatusRes(this);
            }
        }
    }
}
