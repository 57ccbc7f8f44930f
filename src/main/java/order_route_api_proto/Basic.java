package order_route_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * The order route service's shared messages: points, stops, the car's state on a route, the
 * driver's track and the routes besides the main one.
 * Wire messages with the fields their callers read and set, and protobuf's builder and getters
 * they call: a field that is not set reads as 0, "" or an empty message. Tags and enum values
 * are chosen here: the route server's schema is not had.
 */
public final class Basic {

    private Basic() {
    }

    /** Where a fix of the driver's track came from. */
    public enum LocationSource implements ProtoEnum {
        Unknown(0),
        GPS(1),
        Network(2),
        VDR(3);

        private final int value;

        LocationSource(int value) {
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

    /** What a route request is for: an order's route or a hot-area navigation. */
    public enum NaviType implements ProtoEnum {
        ORDER_NAVI(0),
        HOT_NAVI(1);

        private final int value;

        NaviType(int value) {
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

    /** The sending phone's system. */
    public enum enumOSType implements ProtoEnum {
        Android(1),
        IOS(2);

        private final int value;

        enumOSType(int value) {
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
     * A point: degrees (or scaled degrees) as float, the same as double, and for a place its name,
     * UID and how it was chosen.
     */
    public static final class DoublePoint extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float lat;

        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float lng;

        @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
        public final Double dlat;

        @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
        public final Double dlng;

        @ProtoField(tag = 5, type = Message.Datatype.STRING)
        public final String name;

        @ProtoField(tag = 6, type = Message.Datatype.STRING)
        public final String UID;

        @ProtoField(tag = 7, type = Message.Datatype.STRING)
        public final String chooseFlag;

        private DoublePoint(Builder builder) {
            this.lat = builder.lat;
            this.lng = builder.lng;
            this.dlat = builder.dlat;
            this.dlng = builder.dlng;
            this.name = builder.name;
            this.UID = builder.UID;
            this.chooseFlag = builder.chooseFlag;
            setBuilder(builder);
        }

        public float getLat() {
            return Wire.get(lat, 0f);
        }

        public float getLng() {
            return Wire.get(lng, 0f);
        }

        public double getDlat() {
            return Wire.get(dlat, 0d);
        }

        public double getDlng() {
            return Wire.get(dlng, 0d);
        }

        public String getName() {
            return Wire.get(name, "");
        }

        public String getUID() {
            return Wire.get(UID, "");
        }

        public String getChooseFlag() {
            return Wire.get(chooseFlag, "");
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<DoublePoint> {

            public Float lat;
            public Float lng;
            public Double dlat;
            public Double dlng;
            public String name;
            public String UID;
            public String chooseFlag;

            public Builder lat(Float lat) {
                this.lat = lat;
                return this;
            }

            public Builder setLat(float value) {
                this.lat = value;
                return this;
            }

            public Builder lng(Float lng) {
                this.lng = lng;
                return this;
            }

            public Builder setLng(float value) {
                this.lng = value;
                return this;
            }

            public Builder dlat(Double dlat) {
                this.dlat = dlat;
                return this;
            }

            public Builder setDlat(double value) {
                this.dlat = value;
                return this;
            }

            public Builder dlng(Double dlng) {
                this.dlng = dlng;
                return this;
            }

            public Builder setDlng(double value) {
                this.dlng = value;
                return this;
            }

            public Builder name(String name) {
                this.name = name;
                return this;
            }

            public Builder setName(String value) {
                this.name = value;
                return this;
            }

            public Builder UID(String UID) {
                this.UID = UID;
                return this;
            }

            public Builder setUID(String value) {
                this.UID = value;
                return this;
            }

            public Builder chooseFlag(String chooseFlag) {
                this.chooseFlag = chooseFlag;
                return this;
            }

            public Builder setChooseFlag(String value) {
                this.chooseFlag = value;
                return this;
            }

            @Override
            public DoublePoint build() {
                return new DoublePoint(this);
            }
        }
    }

    /** A stop of the order: its place, order, kind of stop and point type. */
    public static final class OdPoint extends Message {

        @ProtoField(tag = 1)
        public final DoublePoint point;

        @ProtoField(tag = 2, type = Message.Datatype.INT64)
        public final Long orderId;

        @ProtoField(tag = 3, type = Message.Datatype.INT32)
        public final Integer odType;

        @ProtoField(tag = 4, type = Message.Datatype.INT32)
        public final Integer pointType;

        private OdPoint(Builder builder) {
            this.point = builder.point;
            this.orderId = builder.orderId;
            this.odType = builder.odType;
            this.pointType = builder.pointType;
            setBuilder(builder);
        }

        public DoublePoint getPoint() {
            return point != null ? point : new DoublePoint.Builder().build();
        }

        public long getOrderId() {
            return Wire.get(orderId, 0L);
        }

        public int getOdType() {
            return Wire.get(odType, 0);
        }

        public int getPointType() {
            return Wire.get(pointType, 0);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<OdPoint> {

            public DoublePoint point;
            public Long orderId;
            public Integer odType;
            public Integer pointType;

            public Builder point(DoublePoint point) {
                this.point = point;
                return this;
            }

            public Builder setPoint(DoublePoint value) {
                this.point = value;
                return this;
            }

            public Builder orderId(Long orderId) {
                this.orderId = orderId;
                return this;
            }

            public Builder setOrderId(long value) {
                this.orderId = value;
                return this;
            }

            public Builder odType(Integer odType) {
                this.odType = odType;
                return this;
            }

            public Builder setOdType(int value) {
                this.odType = value;
                return this;
            }

            public Builder pointType(Integer pointType) {
                this.pointType = pointType;
                return this;
            }

            public Builder setPointType(int value) {
                this.pointType = value;
                return this;
            }

            @Override
            public OdPoint build() {
                return new OdPoint(this);
            }
        }
    }

    /**
     * Where the car stands on a route: its place, accuracy, heading, the shape point it passed and
     * its speed.
     */
    public static final class NaviStatus extends Message {

        @ProtoField(tag = 1)
        public final DoublePoint position;

        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float accuracy;

        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float angle;

        @ProtoField(tag = 4, type = Message.Datatype.INT32)
        public final Integer coorStart;

        @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
        public final Float speed;

        private NaviStatus(Builder builder) {
            this.position = builder.position;
            this.accuracy = builder.accuracy;
            this.angle = builder.angle;
            this.coorStart = builder.coorStart;
            this.speed = builder.speed;
            setBuilder(builder);
        }

        public DoublePoint getPosition() {
            return position != null ? position : new DoublePoint.Builder().build();
        }

        public float getAccuracy() {
            return Wire.get(accuracy, 0f);
        }

        public float getAngle() {
            return Wire.get(angle, 0f);
        }

        public int getCoorStart() {
            return Wire.get(coorStart, 0);
        }

        public float getSpeed() {
            return Wire.get(speed, 0f);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<NaviStatus> {

            public DoublePoint position;
            public Float accuracy;
            public Float angle;
            public Integer coorStart;
            public Float speed;

            public Builder position(DoublePoint position) {
                this.position = position;
                return this;
            }

            public Builder setPosition(DoublePoint value) {
                this.position = value;
                return this;
            }

            public Builder accuracy(Float accuracy) {
                this.accuracy = accuracy;
                return this;
            }

            public Builder setAccuracy(float value) {
                this.accuracy = value;
                return this;
            }

            public Builder angle(Float angle) {
                this.angle = angle;
                return this;
            }

            public Builder setAngle(float value) {
                this.angle = value;
                return this;
            }

            public Builder coorStart(Integer coorStart) {
                this.coorStart = coorStart;
                return this;
            }

            public Builder setCoorStart(int value) {
                this.coorStart = value;
                return this;
            }

            public Builder speed(Float speed) {
                this.speed = speed;
                return this;
            }

            public Builder setSpeed(float value) {
                this.speed = value;
                return this;
            }

            @Override
            public NaviStatus build() {
                return new NaviStatus(this);
            }
        }
    }

    /** A route besides the main one whose traffic is asked for, with where the car stands on it. */
    public static final class OptionalRouteReq extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.INT64)
        public final Long routeId;

        @ProtoField(tag = 2)
        public final NaviStatus status;

        private OptionalRouteReq(Builder builder) {
            this.routeId = builder.routeId;
            this.status = builder.status;
            setBuilder(builder);
        }

        public long getRouteId() {
            return Wire.get(routeId, 0L);
        }

        public NaviStatus getStatus() {
            return status != null ? status : new NaviStatus.Builder().build();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<OptionalRouteReq> {

            public Long routeId;
            public NaviStatus status;

            public Builder routeId(Long routeId) {
                this.routeId = routeId;
                return this;
            }

            public Builder setRouteId(long value) {
                this.routeId = value;
                return this;
            }

            public Builder status(NaviStatus status) {
                this.status = status;
                return this;
            }

            public Builder setStatus(NaviStatus value) {
                this.status = value;
                return this;
            }

            @Override
            public OptionalRouteReq build() {
                return new OptionalRouteReq(this);
            }
        }
    }

    /** The ETA sections of a route besides the main one. */
    public static final class OptionalRouteRes extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.INT64)
        public final Long routeId;

        @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
        public final List<Integer> etaSec;

        private OptionalRouteRes(Builder builder) {
            this.routeId = builder.routeId;
            this.etaSec = immutableCopyOf(builder.etaSec);
            setBuilder(builder);
        }

        public long getRouteId() {
            return Wire.get(routeId, 0L);
        }

        public List<Integer> getEtaSecList() {
            return etaSec;
        }

        public int getEtaSecCount() {
            return etaSec.size();
        }

        public Integer getEtaSec(int index) {
            return etaSec.get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<OptionalRouteRes> {

            public Long routeId;
            public List<Integer> etaSec;

            public Builder routeId(Long routeId) {
                this.routeId = routeId;
                return this;
            }

            public Builder setRouteId(long value) {
                this.routeId = value;
                return this;
            }

            public Builder etaSec(List<Integer> etaSec) {
                this.etaSec = etaSec;
                return this;
            }

            public Builder addEtaSec(Integer value) {
                if (this.etaSec == null) {
                    this.etaSec = new ArrayList<>();
                }
                this.etaSec.add(value);
                return this;
            }

            public Builder addAllEtaSec(Iterable<? extends Integer> values) {
                for (Integer value : values) {
                    addEtaSec(value);
                }
                return this;
            }

            @Override
            public OptionalRouteRes build() {
                return new OptionalRouteRes(this);
            }
        }
    }

    /** A stretch of a route in one traffic state: its state, its ends and their point indexes. */
    public static final class TrafficItem extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final Integer status;

        @ProtoField(tag = 2)
        public final DoublePoint startPoint;

        @ProtoField(tag = 3)
        public final DoublePoint endPoint;

        @ProtoField(tag = 4, type = Message.Datatype.INT32)
        public final Integer startIndex;

        @ProtoField(tag = 5, type = Message.Datatype.INT32)
        public final Integer endIndex;

        private TrafficItem(Builder builder) {
            this.status = builder.status;
            this.startPoint = builder.startPoint;
            this.endPoint = builder.endPoint;
            this.startIndex = builder.startIndex;
            this.endIndex = builder.endIndex;
            setBuilder(builder);
        }

        public int getStatus() {
            return Wire.get(status, 0);
        }

        public DoublePoint getStartPoint() {
            return startPoint != null ? startPoint : new DoublePoint.Builder().build();
        }

        public DoublePoint getEndPoint() {
            return endPoint != null ? endPoint : new DoublePoint.Builder().build();
        }

        public int getStartIndex() {
            return Wire.get(startIndex, 0);
        }

        public int getEndIndex() {
            return Wire.get(endIndex, 0);
        }

        public static final class Builder extends Message.Builder<TrafficItem> {
            public Integer status;
            public DoublePoint startPoint;
            public DoublePoint endPoint;
            public Integer startIndex;
            public Integer endIndex;

            public Builder status(Integer status) {
                this.status = status;
                return this;
            }

            public Builder startPoint(DoublePoint startPoint) {
                this.startPoint = startPoint;
                return this;
            }

            public Builder endPoint(DoublePoint endPoint) {
                this.endPoint = endPoint;
                return this;
            }

            public Builder startIndex(Integer startIndex) {
                this.startIndex = startIndex;
                return this;
            }

            public Builder endIndex(Integer endIndex) {
                this.endIndex = endIndex;
                return this;
            }

            @Override
            public TrafficItem build() {
                return new TrafficItem(this);
            }
        }
    }

    /** A track as a base point and each later point's difference from the one before. */
    public static final class DiffGeoPoints extends Message {

        @ProtoField(tag = 1)
        public final DoublePoint base;

        @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
        public final List<Integer> dlats;

        @ProtoField(tag = 3, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
        public final List<Integer> dlngs;

        private DiffGeoPoints(Builder builder) {
            this.base = builder.base;
            this.dlats = immutableCopyOf(builder.dlats);
            this.dlngs = immutableCopyOf(builder.dlngs);
            setBuilder(builder);
        }

        public DoublePoint getBase() {
            return base != null ? base : new DoublePoint.Builder().build();
        }

        public List<Integer> getDlatsList() {
            return dlats;
        }

        public int getDlatsCount() {
            return dlats.size();
        }

        public Integer getDlats(int index) {
            return dlats.get(index);
        }

        public List<Integer> getDlngsList() {
            return dlngs;
        }

        public int getDlngsCount() {
            return dlngs.size();
        }

        public Integer getDlngs(int index) {
            return dlngs.get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<DiffGeoPoints> {

            public DoublePoint base;
            public List<Integer> dlats;
            public List<Integer> dlngs;

            public Builder base(DoublePoint base) {
                this.base = base;
                return this;
            }

            public Builder setBase(DoublePoint value) {
                this.base = value;
                return this;
            }

            public Builder dlats(List<Integer> dlats) {
                this.dlats = dlats;
                return this;
            }

            public Builder addDlats(Integer value) {
                if (this.dlats == null) {
                    this.dlats = new ArrayList<>();
                }
                this.dlats.add(value);
                return this;
            }

            public Builder addAllDlats(Iterable<? extends Integer> values) {
                for (Integer value : values) {
                    addDlats(value);
                }
                return this;
            }

            public Builder dlngs(List<Integer> dlngs) {
                this.dlngs = dlngs;
                return this;
            }

            public Builder addDlngs(Integer value) {
                if (this.dlngs == null) {
                    this.dlngs = new ArrayList<>();
                }
                this.dlngs.add(value);
                return this;
            }

            public Builder addAllDlngs(Iterable<? extends Integer> values) {
                for (Integer value : values) {
                    addDlngs(value);
                }
                return this;
            }

            @Override
            public DiffGeoPoints build() {
                return new DiffGeoPoints(this);
            }
        }
    }

    /**
     * The driver's recent track, with each fix's time, heading, speed, accuracy, fusion strategy,
     * satellites and source.
     */
    public static final class HisTraj extends Message {

        @ProtoField(tag = 1)
        public final DiffGeoPoints historyTraj;

        @ProtoField(tag = 2, type = Message.Datatype.INT64, label = Message.Label.REPEATED)
        public final List<Long> hisTimestamp;

        @ProtoField(tag = 3, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
        public final List<Integer> hisDirection;

        @ProtoField(tag = 4, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
        public final List<Integer> hisSpeed;

        @ProtoField(tag = 5, type = Message.Datatype.FLOAT, label = Message.Label.REPEATED)
        public final List<Float> hisAccuracy;

        @ProtoField(tag = 6, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
        public final List<String> flpExt;

        @ProtoField(tag = 7, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
        public final List<Integer> satellitesNum;

        @ProtoField(tag = 8, type = Message.Datatype.ENUM, label = Message.Label.REPEATED, enumType = LocationSource.class)
        public final List<LocationSource> hisLocationSource;

        private HisTraj(Builder builder) {
            this.historyTraj = builder.historyTraj;
            this.hisTimestamp = immutableCopyOf(builder.hisTimestamp);
            this.hisDirection = immutableCopyOf(builder.hisDirection);
            this.hisSpeed = immutableCopyOf(builder.hisSpeed);
            this.hisAccuracy = immutableCopyOf(builder.hisAccuracy);
            this.flpExt = immutableCopyOf(builder.flpExt);
            this.satellitesNum = immutableCopyOf(builder.satellitesNum);
            this.hisLocationSource = immutableCopyOf(builder.hisLocationSource);
            setBuilder(builder);
        }

        public DiffGeoPoints getHistoryTraj() {
            return historyTraj != null ? historyTraj : new DiffGeoPoints.Builder().build();
        }

        public List<Long> getHisTimestampList() {
            return hisTimestamp;
        }

        public int getHisTimestampCount() {
            return hisTimestamp.size();
        }

        public Long getHisTimestamp(int index) {
            return hisTimestamp.get(index);
        }

        public List<Integer> getHisDirectionList() {
            return hisDirection;
        }

        public int getHisDirectionCount() {
            return hisDirection.size();
        }

        public Integer getHisDirection(int index) {
            return hisDirection.get(index);
        }

        public List<Integer> getHisSpeedList() {
            return hisSpeed;
        }

        public int getHisSpeedCount() {
            return hisSpeed.size();
        }

        public Integer getHisSpeed(int index) {
            return hisSpeed.get(index);
        }

        public List<Float> getHisAccuracyList() {
            return hisAccuracy;
        }

        public int getHisAccuracyCount() {
            return hisAccuracy.size();
        }

        public Float getHisAccuracy(int index) {
            return hisAccuracy.get(index);
        }

        public List<String> getFlpExtList() {
            return flpExt;
        }

        public int getFlpExtCount() {
            return flpExt.size();
        }

        public String getFlpExt(int index) {
            return flpExt.get(index);
        }

        public List<Integer> getSatellitesNumList() {
            return satellitesNum;
        }

        public int getSatellitesNumCount() {
            return satellitesNum.size();
        }

        public Integer getSatellitesNum(int index) {
            return satellitesNum.get(index);
        }

        public List<LocationSource> getHisLocationSourceList() {
            return hisLocationSource;
        }

        public int getHisLocationSourceCount() {
            return hisLocationSource.size();
        }

        public LocationSource getHisLocationSource(int index) {
            return hisLocationSource.get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<HisTraj> {

            public DiffGeoPoints historyTraj;
            public List<Long> hisTimestamp;
            public List<Integer> hisDirection;
            public List<Integer> hisSpeed;
            public List<Float> hisAccuracy;
            public List<String> flpExt;
            public List<Integer> satellitesNum;
            public List<LocationSource> hisLocationSource;

            public Builder historyTraj(DiffGeoPoints historyTraj) {
                this.historyTraj = historyTraj;
                return this;
            }

            public Builder setHistoryTraj(DiffGeoPoints value) {
                this.historyTraj = value;
                return this;
            }

            public Builder hisTimestamp(List<Long> hisTimestamp) {
                this.hisTimestamp = hisTimestamp;
                return this;
            }

            public Builder addHisTimestamp(Long value) {
                if (this.hisTimestamp == null) {
                    this.hisTimestamp = new ArrayList<>();
                }
                this.hisTimestamp.add(value);
                return this;
            }

            public Builder addAllHisTimestamp(Iterable<? extends Long> values) {
                for (Long value : values) {
                    addHisTimestamp(value);
                }
                return this;
            }

            public Builder hisDirection(List<Integer> hisDirection) {
                this.hisDirection = hisDirection;
                return this;
            }

            public Builder addHisDirection(Integer value) {
                if (this.hisDirection == null) {
                    this.hisDirection = new ArrayList<>();
                }
                this.hisDirection.add(value);
                return this;
            }

            public Builder addAllHisDirection(Iterable<? extends Integer> values) {
                for (Integer value : values) {
                    addHisDirection(value);
                }
                return this;
            }

            public Builder hisSpeed(List<Integer> hisSpeed) {
                this.hisSpeed = hisSpeed;
                return this;
            }

            public Builder addHisSpeed(Integer value) {
                if (this.hisSpeed == null) {
                    this.hisSpeed = new ArrayList<>();
                }
                this.hisSpeed.add(value);
                return this;
            }

            public Builder addAllHisSpeed(Iterable<? extends Integer> values) {
                for (Integer value : values) {
                    addHisSpeed(value);
                }
                return this;
            }

            public Builder hisAccuracy(List<Float> hisAccuracy) {
                this.hisAccuracy = hisAccuracy;
                return this;
            }

            public Builder addHisAccuracy(Float value) {
                if (this.hisAccuracy == null) {
                    this.hisAccuracy = new ArrayList<>();
                }
                this.hisAccuracy.add(value);
                return this;
            }

            public Builder addAllHisAccuracy(Iterable<? extends Float> values) {
                for (Float value : values) {
                    addHisAccuracy(value);
                }
                return this;
            }

            public Builder flpExt(List<String> flpExt) {
                this.flpExt = flpExt;
                return this;
            }

            public Builder addFlpExt(String value) {
                if (this.flpExt == null) {
                    this.flpExt = new ArrayList<>();
                }
                this.flpExt.add(value);
                return this;
            }

            public Builder addAllFlpExt(Iterable<? extends String> values) {
                for (String value : values) {
                    addFlpExt(value);
                }
                return this;
            }

            public Builder satellitesNum(List<Integer> satellitesNum) {
                this.satellitesNum = satellitesNum;
                return this;
            }

            public Builder addSatellitesNum(Integer value) {
                if (this.satellitesNum == null) {
                    this.satellitesNum = new ArrayList<>();
                }
                this.satellitesNum.add(value);
                return this;
            }

            public Builder addAllSatellitesNum(Iterable<? extends Integer> values) {
                for (Integer value : values) {
                    addSatellitesNum(value);
                }
                return this;
            }

            public Builder hisLocationSource(List<LocationSource> hisLocationSource) {
                this.hisLocationSource = hisLocationSource;
                return this;
            }

            public Builder addHisLocationSource(LocationSource value) {
                if (this.hisLocationSource == null) {
                    this.hisLocationSource = new ArrayList<>();
                }
                this.hisLocationSource.add(value);
                return this;
            }

            public Builder addAllHisLocationSource(Iterable<? extends LocationSource> values) {
                for (LocationSource value : values) {
                    addHisLocationSource(value);
                }
                return this;
            }

            @Override
            public HisTraj build() {
                return new HisTraj(this);
            }
        }
    }
}
