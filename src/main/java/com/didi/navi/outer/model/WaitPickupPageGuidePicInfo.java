/*
 * Data for the wait-for-pickup page's guide pictures: a title, description, destination and pickup
 * pictures, and an engine-supplied picture point, reminder text and day and night pictures. It
 * holds public fields with setters and no logic of its own.
 */
package com.didi.navi.outer.model;

import java.util.List;

/**
 *   等待出发页，图片信息
 */
public class WaitPickupPageGuidePicInfo {

    public PickupGuidePicInfo getDestinationPic() {
        return destinationPic;
    }

    public PickupGuidePicInfo getPickupPic() {
        return pickupPic;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDestinationPic(PickupGuidePicInfo destinationPic) {
        this.destinationPic = destinationPic;
    }

    public void setPickupPic(PickupGuidePicInfo pickupPic) {
        this.pickupPic = pickupPic;
    }


    /**
     * Null until set; the getters do not check for null.
     */
    public PickupGuidePicInfo destinationPic; // 单个目的地图片

    public PickupGuidePicInfo pickupPic; // 单个等待图片

    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String description;

    /** The engine's guide to the pickup point: its picture point, the driver's reminder, day and night pictures. */
    public String picPointId;

    public String drvRemindMsg;

    /**
     * Read through the public field, since no getter exists for it.
     */
    public PickupGuidePicInfo lightPicInfo;

    public PickupGuidePicInfo darkPicInfo;

    public void setPicPointId(String picPointId) {
        this.picPointId = picPointId;
    }

    public void setDrvRemindMsg(String drvRemindMsg) {
        this.drvRemindMsg = drvRemindMsg;
    }

    public void setLightPicInfo(PickupGuidePicInfo lightPicInfo) {
        this.lightPicInfo = lightPicInfo;
    }

    public void setDarkPicInfo(PickupGuidePicInfo darkPicInfo) {
        this.darkPicInfo = darkPicInfo;
    }

    /**
     * One guide picture with possibly several image URLs, a caption and a thumbnail URL; urls has
     * no default list and stays null until assigned.
     */
    public static class PickupGuidePicInfo{
        public List<String> urls;

        public String caption;

        public String thumbPicUrl;
    }


}
