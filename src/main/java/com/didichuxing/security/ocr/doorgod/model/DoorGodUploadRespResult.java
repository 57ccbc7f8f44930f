package com.didichuxing.security.ocr.doorgod.model;

/**
 * The result of a vehicle licence upload the server refused or asks to confirm: the car it read
 * (text and brand/series ids), the fields to fix, the page texts, a tip picture and the help
 * assistant entry.
 */
public class DoorGodUploadRespResult {
    public String carInfo;
    public String brandId;
    public String seriesId;
    public String bugFieldTips;
    public String title;
    public String body;
    public String tipImgUrl;
    public boolean showAssistant;
    public String assistantUrl;
}
