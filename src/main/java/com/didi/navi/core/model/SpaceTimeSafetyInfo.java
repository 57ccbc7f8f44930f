/*
 * Carries one safety event for display on the map: its id, category, speed limit, bubble type and
 * target position. All of these are set through setters after the no-argument construction.
 * Equality rests on the event id alone, once both sides have a position.
 */
package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

public class SpaceTimeSafetyInfo {
    /**
     * These are values meant for bubbleType; setBubbleType stores any int without checking it
     * against them.
     */
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    public int bubbleType;
    public int category;
    public int eventId;
    public int limitSpeed;
    public LatLng targetPos;

    public int getBubbleType() {
        return this.bubbleType;
    }

    public int getCategory() {
        return this.category;
    }

    public int getEventId() {
        return this.eventId;
    }

    public int getLimitSpeed() {
        return this.limitSpeed;
    }

    public LatLng getTargetPos() {
        return this.targetPos;
    }

    /**
     * Two objects are equal when both have a non-null targetPos and the same eventId; the other
     * fields are ignored. For example, eventId 7 on both sides with one targetPos null gives
     * false. An object with no position equals only itself, through the identity check.
     */
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpaceTimeSafetyInfo)) {
            return false;
        }
        SpaceTimeSafetyInfo info = (SpaceTimeSafetyInfo) o;
        if (info == null) {
            return false;
        }
        // Both positions must be set; only the event id is compared
        if (this.targetPos == null || info.targetPos == null) {
            return false;
        }
        if (this.eventId == info.eventId) {
            return result;
        }
        return false;
    }

    public void setBubbleType(int bubbleType) {
        this.bubbleType = bubbleType;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setLimitSpeed(int limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    public void setTargetPos(LatLng targetPos) {
        this.targetPos = targetPos;
    }

    public String toString() {
        return "SpaceTimeSafetyInfo{eventId=" + this.eventId + ", targetPos=" + this.targetPos + ", category=" + this.category + ", limitSpeed=" + this.limitSpeed + ", bubbleType=" + this.bubbleType + '}';
    }
}
