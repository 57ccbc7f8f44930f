package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

/**
 * A traffic event icon on the route (accident, closure, jam ...): its event id, sub-id and type,
 * where it stands, and what the route's bubbles and reports read back from it.
 */
public class MapTrafficIcon {

    private final long id;

    private final int subId;

    private final int type;

    /** Whether the event is live (shown); a click on an ended event is not reported. */
    private final boolean state;

    private final LatLng latLng;

    private String imgUrl;

    private String videoImgUrl;

    private boolean fromBubble;

    private int blockType;

    private int blockBubbleStatus;

    private int shapeOffset;

    private int coorIndex;

    /** An icon that only marks its section (a school or hospital jam): no id, type or position. */
    public MapTrafficIcon() {
        this(0L, 0, 0, false, null);
    }

    public MapTrafficIcon(long id, int subId, int type, boolean state, LatLng latLng) {
        this.id = id;
        this.subId = subId;
        this.type = type;
        this.state = state;
        this.latLng = latLng;
    }

    public long getId() {
        return id;
    }

    public int getSubId() {
        return subId;
    }

    public int getType() {
        return type;
    }

    public boolean getState() {
        return state;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public boolean isFromBubble() {
        return fromBubble;
    }

    public void setFromBubble(boolean fromBubble) {
        this.fromBubble = fromBubble;
    }

    public int getBlockType() {
        return blockType;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public int getBlockBubbleStatus() {
        return blockBubbleStatus;
    }

    public void setBlockBubbleStatus(int blockBubbleStatus) {
        this.blockBubbleStatus = blockBubbleStatus;
    }

    public int getShapeOffset() {
        return shapeOffset;
    }

    public void setShapeOffset(int shapeOffset) {
        this.shapeOffset = shapeOffset;
    }

    public int getCoorIndex() {
        return coorIndex;
    }

    public void setCoorIndex(int coorIndex) {
        this.coorIndex = coorIndex;
    }
}
