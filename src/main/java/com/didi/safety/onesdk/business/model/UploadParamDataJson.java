package com.didi.safety.onesdk.business.model;

/**
 * The "dataJson" part of a card's upload: which card it is, the watermark check's status, the
 * detector's box and scores, the scan line, the encrypted key ("sc") and the sent files' details.
 * Fields left unset (null) are left out of the JSON, as each upload fills only its own.
 */
public class UploadParamDataJson {
    public String cardsImgCode;
    public Integer mark;
    public Integer uploadMode;
    public Integer x1;
    public Integer y1;
    public Integer x2;
    public Integer y2;
    public String qscore;
    public String bscore;
    public String rscore;
    public Float screen0;
    public Float license0;
    public Float screen1;
    public Float license1;
    public Float scan_x1;
    public Float scan_x2;
    public Float scan_y1;
    public Float scan_y2;
    public Float scale_x;
    public Float scale_y;
    public String sc;
    public String videoMd5;
    public Double albumUploadImgActualSize;
    public Integer sourceType;
    public String fileInfo;
    public String fileType;
    public String uploadTraceId;
}
