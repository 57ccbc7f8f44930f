package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A driver's map settings as the settings server keeps them. SettingModel writes it from the local
 * MapSettingData and MapSettingPreferences reads it back; unset fields are null and left off the wire.
 */
public final class ConfInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final NaviType naviType;

    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public final Boolean autoNavi;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public final Boolean tripAutoNavi;

    @ProtoField(tag = 4, type = Message.Datatype.ENUM)
    public final NightMode nightmode;

    @ProtoField(tag = 5, type = Message.Datatype.ENUM)
    public final ViewMode viewMode;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public final Boolean traffic;

    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public final Boolean dstGuideLine;

    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public final Boolean broadcast;

    @ProtoField(tag = 9, type = Message.Datatype.BOOL)
    public final Boolean lightColumn;

    @ProtoField(tag = 10, type = Message.Datatype.BOOL)
    public final Boolean mjoNavi;

    @ProtoField(tag = 11, type = Message.Datatype.BOOL)
    public final Boolean voiceAssist;

    @ProtoField(tag = 12, type = Message.Datatype.BOOL)
    public final Boolean exploreWay;

    @ProtoField(tag = 13, type = Message.Datatype.ENUM)
    public final MusicControl musicControl;

    @ProtoField(tag = 14, type = Message.Datatype.BOOL)
    public final Boolean voiceByPhone;

    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public final Integer pathPreferences;

    @ProtoField(tag = 16, type = Message.Datatype.BOOL)
    public final Boolean recordLocation;

    @ProtoField(tag = 17, type = Message.Datatype.INT64)
    public final Long timestamp;

    private ConfInfo(Builder builder) {
        this.naviType = builder.naviType;
        this.autoNavi = builder.autoNavi;
        this.tripAutoNavi = builder.tripAutoNavi;
        this.nightmode = builder.nightmode;
        this.viewMode = builder.viewMode;
        this.traffic = builder.traffic;
        this.dstGuideLine = builder.dstGuideLine;
        this.broadcast = builder.broadcast;
        this.lightColumn = builder.lightColumn;
        this.mjoNavi = builder.mjoNavi;
        this.voiceAssist = builder.voiceAssist;
        this.exploreWay = builder.exploreWay;
        this.musicControl = builder.musicControl;
        this.voiceByPhone = builder.voiceByPhone;
        this.pathPreferences = builder.pathPreferences;
        this.recordLocation = builder.recordLocation;
        this.timestamp = builder.timestamp;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ConfInfo> {

        public NaviType naviType;
        public Boolean autoNavi;
        public Boolean tripAutoNavi;
        public NightMode nightmode;
        public ViewMode viewMode;
        public Boolean traffic;
        public Boolean dstGuideLine;
        public Boolean broadcast;
        public Boolean lightColumn;
        public Boolean mjoNavi;
        public Boolean voiceAssist;
        public Boolean exploreWay;
        public MusicControl musicControl;
        public Boolean voiceByPhone;
        public Integer pathPreferences;
        public Boolean recordLocation;
        public Long timestamp;

        public Builder() {
        }

        /** Starts from a copy of message's fields; a null message gives an empty builder. */
        public Builder(ConfInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.naviType = message.naviType;
            this.autoNavi = message.autoNavi;
            this.tripAutoNavi = message.tripAutoNavi;
            this.nightmode = message.nightmode;
            this.viewMode = message.viewMode;
            this.traffic = message.traffic;
            this.dstGuideLine = message.dstGuideLine;
            this.broadcast = message.broadcast;
            this.lightColumn = message.lightColumn;
            this.mjoNavi = message.mjoNavi;
            this.voiceAssist = message.voiceAssist;
            this.exploreWay = message.exploreWay;
            this.musicControl = message.musicControl;
            this.voiceByPhone = message.voiceByPhone;
            this.pathPreferences = message.pathPreferences;
            this.recordLocation = message.recordLocation;
            this.timestamp = message.timestamp;
        }

        public Builder naviType(NaviType naviType) {
            this.naviType = naviType;
            return this;
        }

        public Builder autoNavi(Boolean autoNavi) {
            this.autoNavi = autoNavi;
            return this;
        }

        public Builder tripAutoNavi(Boolean tripAutoNavi) {
            this.tripAutoNavi = tripAutoNavi;
            return this;
        }

        public Builder nightmode(NightMode nightmode) {
            this.nightmode = nightmode;
            return this;
        }

        public Builder viewMode(ViewMode viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        public Builder traffic(Boolean traffic) {
            this.traffic = traffic;
            return this;
        }

        public Builder dstGuideLine(Boolean dstGuideLine) {
            this.dstGuideLine = dstGuideLine;
            return this;
        }

        public Builder broadcast(Boolean broadcast) {
            this.broadcast = broadcast;
            return this;
        }

        public Builder lightColumn(Boolean lightColumn) {
            this.lightColumn = lightColumn;
            return this;
        }

        public Builder mjoNavi(Boolean mjoNavi) {
            this.mjoNavi = mjoNavi;
            return this;
        }

        public Builder voiceAssist(Boolean voiceAssist) {
            this.voiceAssist = voiceAssist;
            return this;
        }

        public Builder exploreWay(Boolean exploreWay) {
            this.exploreWay = exploreWay;
            return this;
        }

        public Builder musicControl(MusicControl musicControl) {
            this.musicControl = musicControl;
            return this;
        }

        public Builder voiceByPhone(Boolean voiceByPhone) {
            this.voiceByPhone = voiceByPhone;
            return this;
        }

        public Builder pathPreferences(Integer pathPreferences) {
            this.pathPreferences = pathPreferences;
            return this;
        }

        public Builder recordLocation(Boolean recordLocation) {
            this.recordLocation = recordLocation;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public ConfInfo build() {
            return new ConfInfo(this);
        }
    }
}
