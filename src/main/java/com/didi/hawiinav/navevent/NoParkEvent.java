/*
 * Carries one guidance event for a route zone: its state, flash state, two text lines, start and
 * end positions each with an index and offset, the car icon position, ids and a force-update flag.
 * The constructor is private, so events come only from Builder.build, which copies every field one
 * by one. The fields stay public, so an event can still be changed afterwards. Getters return the
 * fields as they are, and toString prints all of them except startOffset and endOffset.
 */
package com.didi.hawiinav.navevent;

import androidx.annotation.Nullable;

import com.didi.map.outer.model.LatLng;

public class NoParkEvent {
    /**
     * 盲区引导
     */
    private NoParkEvent() {}
    /**
     * state holds one of these five values, 0 to 4; nothing here checks it, and a Builder whose
     * state is never set leaves it at STATE_NONE.
     */
    public static final int STATE_NONE = 0;
    //当前位置进入盲区（首次直接进入盲区也算）
    public static final int STATE_ENTER = 1;
    //当前位置快开始盲区
    public static final int STATE_APPROACH = 2;
    //当前位置驾驶过盲区（首次直接过盲区也算）
    public static final int STATE_PASS = 3;
    //当前位置驾驶出盲区
    public static final int STATE_LEAVE = 4;

    public int state;
    /**
     * 盲区跳动
     * 0:不跳屏和灯
     * 1:盲区需要跳屏和灯 亮
     * 2:盲区需要跳屏和灯 灭
     * 3:跳屏和灯 闪烁
     */
    public static final int FLASH_NONE = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_OFF = 2;
    public static final int FLASH_BLINK = 3;

    /**
     * Holds one of the FLASH_ values; left unset it is FLASH_NONE.
     */
    public int flashState;

    @Nullable
    public String topContent;
    @Nullable
    public String bottomContent;

    @Nullable
    public LatLng startPos;
    /**
     * startPos, startCoorIdx and startOffset describe the start together, as endPos, endCoorIdx
     * and endOffset do the end; build copies them without checking that they agree.
     */
    public int startCoorIdx;
    public float startOffset;

    @Nullable
    public LatLng endPos;
    public int endCoorIdx;
    public float endOffset;
    /**
     * 车标所处的位置
     */
    public int iconCoorIdx;//如果是-1，则独立车标根据iconPos画点
    //iconPos != null 则为独立车标可以不渲染polyline
    public LatLng iconPos;

    /**
     * 盲区的ID
     */
    public int eventId;

    /**
     * Getters return the stored values directly; a LatLng getter hands back the same object the
     * event holds, so changes to it show in the event.
     */
    public long getRouteId() {
        return routeId;
    }

    public int getFlashState() {
        return flashState;
    }

    public long getLinkId() {
        return linkId;
    }

    public int getIconCoorIdx() {
        return iconCoorIdx;
    }

    public LatLng getIconPos() {
        return iconPos;
    }

    public int getEventId() {
        return eventId;
    }

    public float getEndOffset() {
        return endOffset;
    }

    public int getEndCoorIdx() {
        return endCoorIdx;
    }

    @Nullable
    public LatLng getEndPos() {
        return endPos;
    }

    @Nullable
    public String getBottomContent() {
        return bottomContent;
    }

    public int getState() {
        return state;
    }

    @Nullable
    public String getTopContent() {
        return topContent;
    }

    @Nullable
    public LatLng getStartPos() {
        return startPos;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public int getStartCoorIdx() {
        return startCoorIdx;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * Declared after the getters but set by build like the rest; 0 when never set.
     */
    public long routeId;
    public long linkId;

    /**
     * 是否需要
     * 强制更新地图上的polyline
     */
    public boolean forceUpdate;

    /**
     * Mutable holder mirroring the event's fields; each setter returns this so calls chain, for
     * example new Builder().setState(STATE_ENTER).setEventId(5).build().
     */
    public static class Builder{

        public int state;
        @Nullable
        public String topContent;
        @Nullable
        public String bottomContent;

        @Nullable
        public LatLng startPos;
        public int startCoorIdx;
        public float startOffset;

        @Nullable
        public LatLng endPos;
        public int endCoorIdx;
        public float endOffset;
        /**
         * 车标所处的位置
         */
        public int iconCoorIdx;//如果是-1，则独立车标根据iconPos画点
        //iconPos != null 则为独立车标可以不渲染polyline
        public LatLng iconPos;
        /**
         * 盲区的ID
         */
        public int eventId;
        public long routeId;
        public long linkId;
        public int flashState;

        /**
         * 是否需要
         * 强制更新地图上的polyline
         */
        public boolean forceUpdate;
        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder setFlashState(int flashState) {
            this.flashState = flashState;
            return this;
        }

        public Builder setRouteId(long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder setLinkId(long linkId) {
            this.linkId = linkId;
            return this;
        }

        public Builder setTopContent(@Nullable String topContent) {
            this.topContent = topContent;
            return this;
        }

        public Builder setBottomContent(@Nullable String bottomContent) {
            this.bottomContent = bottomContent;
            return this;
        }

        public Builder setStartPos(@Nullable LatLng startPos) {
            this.startPos = startPos;
            return this;
        }

        public Builder setStartCoorIdx(int startCoorIdx) {
            this.startCoorIdx = startCoorIdx;
            return this;
        }

        public Builder setStartOffset(float startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public Builder setEndPos(@Nullable LatLng endPos) {
            this.endPos = endPos;
            return this;
        }

        public Builder setEndCoorIdx(int endCoorIdx) {
            this.endCoorIdx = endCoorIdx;
            return this;
        }

        public Builder setEndOffset(float endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        public Builder setIconCoorIdx(int iconCoorIdx) {
            this.iconCoorIdx = iconCoorIdx;
            return this;
        }

        public Builder setIconPos(LatLng iconPos) {
            this.iconPos = iconPos;
            return this;
        }

        public Builder setEventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        /**
         * Each call makes a new event, so one builder can yield several; unset fields stay 0, null
         * or false, and LatLng objects are shared, not copied.
         */
        public NoParkEvent build() {
            NoParkEvent tag = new NoParkEvent();
            tag.state = this.state;
            tag.topContent = this.topContent;
            tag.bottomContent = this.bottomContent;
            tag.startPos = this.startPos;
            tag.startCoorIdx = this.startCoorIdx;
            tag.startOffset = this.startOffset;
            tag.endPos = this.endPos;
            tag.endCoorIdx = this.endCoorIdx;
            tag.endOffset = this.endOffset;
            tag.iconPos = this.iconPos;
            tag.iconCoorIdx = this.iconCoorIdx;
            tag.flashState = this.flashState;
            tag.eventId = this.eventId;
            tag.routeId = this.routeId;
            tag.linkId = this.linkId;
            tag.forceUpdate = this.forceUpdate;
            return tag;
        }

    }

    /**
     * startOffset and endOffset are left out of this text.
     */
    @Override
    public String toString() {
        return "NoParkEvent{" +
                "state=" + state +
                ", flashState=" + flashState +
                ", topContent='" + topContent + '\'' +
                ", bottomContent='" + bottomContent + '\'' +
                ", startPos=" + startPos +
                ", startCoorIdx=" + startCoorIdx +
                ", endPos=" + endPos +
                ", endCoorIdx=" + endCoorIdx +
                ", iconCoorIdx=" + iconCoorIdx +
                ", iconPos=" + iconPos +
                ", eventId=" + eventId +
                ", routeId=" + routeId +
                ", linkId=" + linkId +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
