package navi_guide_apply_service;

import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.List;

/**
 * The route engine's guidance answer as the route parser reads it: the routes of an answer, each
 * with its shape points, roads, traffic, lights, tags and events, and the passing points.
 * Wire messages with the fields their callers read, and the getters they call: a field that is not
 * set reads as 0, "" or an empty message. Tags and enum values are chosen here: the route server's
 * schema is not had.
 */
public final class NaviGuideServiceApply {

    private static final Wire WIRE = new Wire();

    private NaviGuideServiceApply() {
    }

    static <M extends Message> M parse(byte[] data, Class<M> type) throws InvalidProtocolBufferException {
        try {
            return WIRE.parseFrom(data, type);
        } catch (IOException | RuntimeException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }

    /** What a guidance event is for; the parser reads the display events. */
    public enum EventKindEnum implements ProtoEnum {
        EventKind_Unknown(0),
        EventKind_Display(1);

        private final int value;

        EventKindEnum(int value) {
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

    /** What a display event shows; the parser reads the destinations. */
    public enum DIKindEnum implements ProtoEnum {
        DIKind_Unknown(0),
        DIKind_Destination(1);

        private final int value;

        DIKindEnum(int value) {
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

    /** The traffic of a stretch of the route, as Route numbers it (clear to closed). */
    public enum TrafficStatusEnum implements ProtoEnum {
        Clear(0),
        Slow(1),
        Jam(2),
        Blocked(3),
        Closed(4);

        private final int value;

        TrafficStatusEnum(int value) {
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

    /** A point in the engine's Mercator plane. */
    public static final class GeoPoint extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
        public final Double lng;

        @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
        public final Double lat;

        private GeoPoint(Builder builder) {
            this.lng = builder.lng;
            this.lat = builder.lat;
            setBuilder(builder);
        }

        public double getLng() {
            return Wire.get(lng, 0d);
        }

        public double getLat() {
            return Wire.get(lat, 0d);
        }

        public static final class Builder extends Message.Builder<GeoPoint> {

            public Double lng;
            public Double lat;

            public Builder lng(Double lng) {
                this.lng = lng;
                return this;
            }

            public Builder lat(Double lat) {
                this.lat = lat;
                return this;
            }

            @Override
            public GeoPoint build() {
                return new GeoPoint(this);
            }
        }
    }

    /**
     * A point on a route: its place, the index of the shape point it follows and its offset from
     * that point.
     */
    public static final class MapRoutePoint extends Message {

        @ProtoField(tag = 1)
        public final GeoPoint geoPoint;

        @ProtoField(tag = 2, type = Message.Datatype.INT32)
        public final Integer coorIdx;

        @ProtoField(tag = 3, type = Message.Datatype.INT32)
        public final Integer shapeOffset;

        private MapRoutePoint(Builder builder) {
            this.geoPoint = builder.geoPoint;
            this.coorIdx = builder.coorIdx;
            this.shapeOffset = builder.shapeOffset;
            setBuilder(builder);
        }

        public GeoPoint getGeoPoint() {
            return geoPoint != null ? geoPoint : new GeoPoint.Builder().build();
        }

        public int getCoorIdx() {
            return Wire.get(coorIdx, 0);
        }

        public int getShapeOffset() {
            return Wire.get(shapeOffset, 0);
        }

        public static final class Builder extends Message.Builder<MapRoutePoint> {

            public GeoPoint geoPoint;
            public Integer coorIdx;
            public Integer shapeOffset;

            public Builder geoPoint(GeoPoint geoPoint) {
                this.geoPoint = geoPoint;
                return this;
            }

            public Builder coorIdx(Integer coorIdx) {
                this.coorIdx = coorIdx;
                return this;
            }

            public Builder shapeOffset(Integer shapeOffset) {
                this.shapeOffset = shapeOffset;
                return this;
            }

            @Override
            public MapRoutePoint build() {
                return new MapRoutePoint(this);
            }
        }
    }

    /** A passing point of the request: its name, address and place. */
    public static final class RoutePOI extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String name;

        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String addr;

        @ProtoField(tag = 3)
        public final GeoPoint geoPoint;

        private RoutePOI(Builder builder) {
            this.name = builder.name;
            this.addr = builder.addr;
            this.geoPoint = builder.geoPoint;
            setBuilder(builder);
        }

        public String getName() {
            return Wire.get(name, "");
        }

        public String getAddr() {
            return Wire.get(addr, "");
        }

        public GeoPoint getGeoPoint() {
            return geoPoint != null ? geoPoint : new GeoPoint.Builder().build();
        }

        public static final class Builder extends Message.Builder<RoutePOI> {

            public String name;
            public String addr;
            public GeoPoint geoPoint;

            public Builder name(String name) {
                this.name = name;
                return this;
            }

            public Builder addr(String addr) {
                this.addr = addr;
                return this;
            }

            public Builder geoPoint(GeoPoint geoPoint) {
                this.geoPoint = geoPoint;
                return this;
            }

            @Override
            public RoutePOI build() {
                return new RoutePOI(this);
            }
        }
    }

    /** A road of the route, from one route point to another. */
    public static final class RouteRoadName extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String name;

        @ProtoField(tag = 2)
        public final MapRoutePoint beginPos;

        @ProtoField(tag = 3)
        public final MapRoutePoint endPos;

        private RouteRoadName(Builder builder) {
            this.name = builder.name;
            this.beginPos = builder.beginPos;
            this.endPos = builder.endPos;
            setBuilder(builder);
        }

        public String getName() {
            return Wire.get(name, "");
        }

        public MapRoutePoint getBeginPos() {
            return beginPos != null ? beginPos : new MapRoutePoint.Builder().build();
        }

        public MapRoutePoint getEndPos() {
            return endPos != null ? endPos : new MapRoutePoint.Builder().build();
        }

        public static final class Builder extends Message.Builder<RouteRoadName> {

            public String name;
            public MapRoutePoint beginPos;
            public MapRoutePoint endPos;

            public Builder name(String name) {
                this.name = name;
                return this;
            }

            public Builder beginPos(MapRoutePoint beginPos) {
                this.beginPos = beginPos;
                return this;
            }

            public Builder endPos(MapRoutePoint endPos) {
                this.endPos = endPos;
                return this;
            }

            @Override
            public RouteRoadName build() {
                return new RouteRoadName(this);
            }
        }
    }

    /** A road that branches off the route. */
    public static final class LinkBrief extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String roadName;

        private LinkBrief(Builder builder) {
            this.roadName = builder.roadName;
            setBuilder(builder);
        }

        public String getRoadName() {
            return Wire.get(roadName, "");
        }

        public static final class Builder extends Message.Builder<LinkBrief> {

            public String roadName;

            public Builder roadName(String roadName) {
                this.roadName = roadName;
                return this;
            }

            @Override
            public LinkBrief build() {
                return new LinkBrief(this);
            }
        }
    }

    /** A key and value the server tags a route with, with a place for the ones that have one. */
    public static final class RouteTag extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String key;

        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String value;

        @ProtoField(tag = 3)
        public final GeoPoint pos;

        private RouteTag(Builder builder) {
            this.key = builder.key;
            this.value = builder.value;
            this.pos = builder.pos;
            setBuilder(builder);
        }

        public String getKey() {
            return Wire.get(key, "");
        }

        public String getValue() {
            return Wire.get(value, "");
        }

        public GeoPoint getPos() {
            return pos != null ? pos : new GeoPoint.Builder().build();
        }

        public static final class Builder extends Message.Builder<RouteTag> {

            public String key;
            public String value;
            public GeoPoint pos;

            public Builder key(String key) {
                this.key = key;
                return this;
            }

            public Builder value(String value) {
                this.value = value;
                return this;
            }

            public Builder pos(GeoPoint pos) {
                this.pos = pos;
                return this;
            }

            @Override
            public RouteTag build() {
                return new RouteTag(this);
            }
        }
    }

    /** The sentence spoken when guidance starts. */
    public static final class RouteStartNavi extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String sentence;

        private RouteStartNavi(Builder builder) {
            this.sentence = builder.sentence;
            setBuilder(builder);
        }

        public String getSentence() {
            return Wire.get(sentence, "");
        }

        public static final class Builder extends Message.Builder<RouteStartNavi> {

            public String sentence;

            public Builder sentence(String sentence) {
                this.sentence = sentence;
                return this;
            }

            @Override
            public RouteStartNavi build() {
                return new RouteStartNavi(this);
            }
        }
    }

    /** A destination on the route: its number in the order of stops and where it stands. */
    public static final class DIDestination extends Message {

        @ProtoField(tag = 1)
        public final MapRoutePoint targetPos;

        @ProtoField(tag = 2, type = Message.Datatype.INT32)
        public final Integer destNo;

        private DIDestination(Builder builder) {
            this.targetPos = builder.targetPos;
            this.destNo = builder.destNo;
            setBuilder(builder);
        }

        public MapRoutePoint getTargetPos() {
            return targetPos != null ? targetPos : new MapRoutePoint.Builder().build();
        }

        public int getDestNo() {
            return Wire.get(destNo, 0);
        }

        public static final class Builder extends Message.Builder<DIDestination> {

            public MapRoutePoint targetPos;
            public Integer destNo;

            public Builder targetPos(MapRoutePoint targetPos) {
                this.targetPos = targetPos;
                return this;
            }

            public Builder destNo(Integer destNo) {
                this.destNo = destNo;
                return this;
            }

            @Override
            public DIDestination build() {
                return new DIDestination(this);
            }
        }
    }

    /** What a display event shows. */
    public static final class DIInfo extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.ENUM)
        public final DIKindEnum infoKind;

        @ProtoField(tag = 2)
        public final DIDestination infoDIDest;

        private DIInfo(Builder builder) {
            this.infoKind = builder.infoKind;
            this.infoDIDest = builder.infoDIDest;
            setBuilder(builder);
        }

        public DIKindEnum getInfoKind() {
            return infoKind != null ? infoKind : DIKindEnum.values()[0];
        }

        public DIDestination getInfoDIDest() {
            return infoDIDest != null ? infoDIDest : new DIDestination.Builder().build();
        }

        public static final class Builder extends Message.Builder<DIInfo> {

            public DIKindEnum infoKind;
            public DIDestination infoDIDest;

            public Builder infoKind(DIKindEnum infoKind) {
                this.infoKind = infoKind;
                return this;
            }

            public Builder infoDIDest(DIDestination infoDIDest) {
                this.infoDIDest = infoDIDest;
                return this;
            }

            @Override
            public DIInfo build() {
                return new DIInfo(this);
            }
        }
    }

    /** A guidance event of the route. */
    public static final class Event extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.ENUM)
        public final EventKindEnum eventKind;

        @ProtoField(tag = 2)
        public final DIInfo diInfo;

        private Event(Builder builder) {
            this.eventKind = builder.eventKind;
            this.diInfo = builder.diInfo;
            setBuilder(builder);
        }

        public EventKindEnum getEventKind() {
            return eventKind != null ? eventKind : EventKindEnum.values()[0];
        }

        public DIInfo getDiInfo() {
            return diInfo != null ? diInfo : new DIInfo.Builder().build();
        }

        public static final class Builder extends Message.Builder<Event> {

            public EventKindEnum eventKind;
            public DIInfo diInfo;

            public Builder eventKind(EventKindEnum eventKind) {
                this.eventKind = eventKind;
                return this;
            }

            public Builder diInfo(DIInfo diInfo) {
                this.diInfo = diInfo;
                return this;
            }

            @Override
            public Event build() {
                return new Event(this);
            }
        }
    }

    /** The traffic of a stretch of the route, with its colour. */
    public static final class TrafficStatusLine extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.ENUM)
        public final TrafficStatusEnum status;

        @ProtoField(tag = 2, type = Message.Datatype.INT32)
        public final Integer color;

        @ProtoField(tag = 3)
        public final MapRoutePoint beginPos;

        @ProtoField(tag = 4)
        public final MapRoutePoint endPos;

        private TrafficStatusLine(Builder builder) {
            this.status = builder.status;
            this.color = builder.color;
            this.beginPos = builder.beginPos;
            this.endPos = builder.endPos;
            setBuilder(builder);
        }

        public TrafficStatusEnum getStatus() {
            return status != null ? status : TrafficStatusEnum.values()[0];
        }

        public int getColor() {
            return Wire.get(color, 0);
        }

        public MapRoutePoint getBeginPos() {
            return beginPos != null ? beginPos : new MapRoutePoint.Builder().build();
        }

        public MapRoutePoint getEndPos() {
            return endPos != null ? endPos : new MapRoutePoint.Builder().build();
        }

        public static final class Builder extends Message.Builder<TrafficStatusLine> {

            public TrafficStatusEnum status;
            public Integer color;
            public MapRoutePoint beginPos;
            public MapRoutePoint endPos;

            public Builder status(TrafficStatusEnum status) {
                this.status = status;
                return this;
            }

            public Builder color(Integer color) {
                this.color = color;
                return this;
            }

            public Builder beginPos(MapRoutePoint beginPos) {
                this.beginPos = beginPos;
                return this;
            }

            public Builder endPos(MapRoutePoint endPos) {
                this.endPos = endPos;
                return this;
            }

            @Override
            public TrafficStatusLine build() {
                return new TrafficStatusLine(this);
            }
        }
    }

    /** The traffic along a route. */
    public static final class RouteTrafficInfo extends Message {

        @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = TrafficStatusLine.class)
        public final List<TrafficStatusLine> lineStatus;

        private RouteTrafficInfo(Builder builder) {
            this.lineStatus = immutableCopyOf(builder.lineStatus);
            setBuilder(builder);
        }

        public List<TrafficStatusLine> getLineStatusList() {
            return lineStatus;
        }

        public int getLineStatusCount() {
            return lineStatus.size();
        }

        public TrafficStatusLine getLineStatus(int index) {
            return lineStatus.get(index);
        }

        public static final class Builder extends Message.Builder<RouteTrafficInfo> {

            public List<TrafficStatusLine> lineStatus;

            public Builder lineStatus(List<TrafficStatusLine> lineStatus) {
                this.lineStatus = lineStatus;
                return this;
            }

            @Override
            public RouteTrafficInfo build() {
                return new RouteTrafficInfo(this);
            }
        }
    }

    /**
     * One route: its id, render version, length (m), time (s), shape points, roads, branches,
     * traffic lights, tags, events, traffic, start sentence, arguments and marker sections.
     */
    public static final class RouteGuidanceInfo extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.INT64)
        public final Long routeid;

        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String mapVersion;

        @ProtoField(tag = 3, type = Message.Datatype.INT32)
        public final Integer distance;

        @ProtoField(tag = 4, type = Message.Datatype.INT32)
        public final Integer traffictime;

        @ProtoField(tag = 5, label = Message.Label.REPEATED, messageType = GeoPoint.class)
        public final List<GeoPoint> coor;

        @ProtoField(tag = 6, label = Message.Label.REPEATED, messageType = RouteRoadName.class)
        public final List<RouteRoadName> roadName;

        @ProtoField(tag = 7, label = Message.Label.REPEATED, messageType = LinkBrief.class)
        public final List<LinkBrief> fishbone;

        @ProtoField(tag = 8, label = Message.Label.REPEATED, messageType = MapRoutePoint.class)
        public final List<MapRoutePoint> trafficLight;

        @ProtoField(tag = 9, label = Message.Label.REPEATED, messageType = RouteTag.class)
        public final List<RouteTag> tag;

        @ProtoField(tag = 10, label = Message.Label.REPEATED, messageType = Event.class)
        public final List<Event> event;

        @ProtoField(tag = 11)
        public final RouteTrafficInfo trafficInfo;

        @ProtoField(tag = 12)
        public final RouteStartNavi startNavi;

        @ProtoField(tag = 13, type = Message.Datatype.INT64)
        public final Long args;

        @ProtoField(tag = 14, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
        public final List<Integer> markerSection;

        private RouteGuidanceInfo(Builder builder) {
            this.routeid = builder.routeid;
            this.mapVersion = builder.mapVersion;
            this.distance = builder.distance;
            this.traffictime = builder.traffictime;
            this.coor = immutableCopyOf(builder.coor);
            this.roadName = immutableCopyOf(builder.roadName);
            this.fishbone = immutableCopyOf(builder.fishbone);
            this.trafficLight = immutableCopyOf(builder.trafficLight);
            this.tag = immutableCopyOf(builder.tag);
            this.event = immutableCopyOf(builder.event);
            this.trafficInfo = builder.trafficInfo;
            this.startNavi = builder.startNavi;
            this.args = builder.args;
            this.markerSection = immutableCopyOf(builder.markerSection);
            setBuilder(builder);
        }

        public long getRouteid() {
            return Wire.get(routeid, 0L);
        }

        public String getMapVersion() {
            return Wire.get(mapVersion, "");
        }

        public int getDistance() {
            return Wire.get(distance, 0);
        }

        public int getTraffictime() {
            return Wire.get(traffictime, 0);
        }

        public List<GeoPoint> getCoorList() {
            return coor;
        }

        public int getCoorCount() {
            return coor.size();
        }

        public GeoPoint getCoor(int index) {
            return coor.get(index);
        }

        public List<RouteRoadName> getRoadNameList() {
            return roadName;
        }

        public int getRoadNameCount() {
            return roadName.size();
        }

        public RouteRoadName getRoadName(int index) {
            return roadName.get(index);
        }

        public List<LinkBrief> getFishboneList() {
            return fishbone;
        }

        public int getFishboneCount() {
            return fishbone.size();
        }

        public LinkBrief getFishbone(int index) {
            return fishbone.get(index);
        }

        public List<MapRoutePoint> getTrafficLightList() {
            return trafficLight;
        }

        public int getTrafficLightCount() {
            return trafficLight.size();
        }

        public MapRoutePoint getTrafficLight(int index) {
            return trafficLight.get(index);
        }

        public List<RouteTag> getTagList() {
            return tag;
        }

        public int getTagCount() {
            return tag.size();
        }

        public RouteTag getTag(int index) {
            return tag.get(index);
        }

        public List<Event> getEventList() {
            return event;
        }

        public int getEventCount() {
            return event.size();
        }

        public Event getEvent(int index) {
            return event.get(index);
        }

        public RouteTrafficInfo getTrafficInfo() {
            return trafficInfo != null ? trafficInfo : new RouteTrafficInfo.Builder().build();
        }

        public RouteStartNavi getStartNavi() {
            return startNavi != null ? startNavi : new RouteStartNavi.Builder().build();
        }

        public long getArgs() {
            return Wire.get(args, 0L);
        }

        public List<Integer> getMarkerSectionList() {
            return markerSection;
        }

        public int getMarkerSectionCount() {
            return markerSection.size();
        }

        public Integer getMarkerSection(int index) {
            return markerSection.get(index);
        }

        public static final class Builder extends Message.Builder<RouteGuidanceInfo> {

            public Long routeid;
            public String mapVersion;
            public Integer distance;
            public Integer traffictime;
            public List<GeoPoint> coor;
            public List<RouteRoadName> roadName;
            public List<LinkBrief> fishbone;
            public List<MapRoutePoint> trafficLight;
            public List<RouteTag> tag;
            public List<Event> event;
            public RouteTrafficInfo trafficInfo;
            public RouteStartNavi startNavi;
            public Long args;
            public List<Integer> markerSection;

            public Builder routeid(Long routeid) {
                this.routeid = routeid;
                return this;
            }

            public Builder mapVersion(String mapVersion) {
                this.mapVersion = mapVersion;
                return this;
            }

            public Builder distance(Integer distance) {
                this.distance = distance;
                return this;
            }

            public Builder traffictime(Integer traffictime) {
                this.traffictime = traffictime;
                return this;
            }

            public Builder coor(List<GeoPoint> coor) {
                this.coor = coor;
                return this;
            }

            public Builder roadName(List<RouteRoadName> roadName) {
                this.roadName = roadName;
                return this;
            }

            public Builder fishbone(List<LinkBrief> fishbone) {
                this.fishbone = fishbone;
                return this;
            }

            public Builder trafficLight(List<MapRoutePoint> trafficLight) {
                this.trafficLight = trafficLight;
                return this;
            }

            public Builder tag(List<RouteTag> tag) {
                this.tag = tag;
                return this;
            }

            public Builder event(List<Event> event) {
                this.event = event;
                return this;
            }

            public Builder trafficInfo(RouteTrafficInfo trafficInfo) {
                this.trafficInfo = trafficInfo;
                return this;
            }

            public Builder startNavi(RouteStartNavi startNavi) {
                this.startNavi = startNavi;
                return this;
            }

            public Builder args(Long args) {
                this.args = args;
                return this;
            }

            public Builder markerSection(List<Integer> markerSection) {
                this.markerSection = markerSection;
                return this;
            }

            @Override
            public RouteGuidanceInfo build() {
                return new RouteGuidanceInfo(this);
            }
        }
    }

    /** The routes of one answer and the passing points they go through. */
    public static final class RouteGuidanceInfos extends Message {

        @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = RouteGuidanceInfo.class)
        public final List<RouteGuidanceInfo> rginfo;

        @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = RoutePOI.class)
        public final List<RoutePOI> passingPoint;

        private RouteGuidanceInfos(Builder builder) {
            this.rginfo = immutableCopyOf(builder.rginfo);
            this.passingPoint = immutableCopyOf(builder.passingPoint);
            setBuilder(builder);
        }

        public static RouteGuidanceInfos parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(data, RouteGuidanceInfos.class);
        }

        public List<RouteGuidanceInfo> getRginfoList() {
            return rginfo;
        }

        public int getRginfoCount() {
            return rginfo.size();
        }

        public RouteGuidanceInfo getRginfo(int index) {
            return rginfo.get(index);
        }

        public List<RoutePOI> getPassingPointList() {
            return passingPoint;
        }

        public int getPassingPointCount() {
            return passingPoint.size();
        }

        public RoutePOI getPassingPoint(int index) {
            return passingPoint.get(index);
        }

        public static final class Builder extends Message.Builder<RouteGuidanceInfos> {

            public List<RouteGuidanceInfo> rginfo;
            public List<RoutePOI> passingPoint;

            public Builder rginfo(List<RouteGuidanceInfo> rginfo) {
                this.rginfo = rginfo;
                return this;
            }

            public Builder passingPoint(List<RoutePOI> passingPoint) {
                this.passingPoint = passingPoint;
                return this;
            }

            @Override
            public RouteGuidanceInfos build() {
                return new RouteGuidanceInfos(this);
            }
        }
    }
}
