package com.didi.aoe.bankocr.model;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;

import java.io.Serializable;

/**
 * What the bank card OCR found in one frame: the boxes of the card, its number and its expiry
 * date, the texts read from them, and the saved frame's path. Each step that succeeds adds its
 * flag to the result code (1 card, 2 number box, 4 date box, 8 number text, 16 date text), so a
 * higher code means a more complete read.
 */
public class CardInfo implements Serializable {

    private DetectInfo detectCard;
    private DetectInfo detectCardNum;
    private DetectInfo detectValidDate;
    private RecongnitionInfo recongnitionInfo;
    private String imageUri;
    private int resultCode;

    public void appendFlag(int flag) {
        resultCode |= flag;
    }

    public int getResultCode() {
        return resultCode;
    }

    public DetectInfo getDetectCard() {
        return detectCard;
    }

    public DetectInfo getDetectCardNum() {
        return detectCardNum;
    }

    public DetectInfo getDetectValidDate() {
        return detectValidDate;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setDetectCard(DetectInfo detectCard) {
        this.detectCard = detectCard;
    }

    public void setDetectCardNum(DetectInfo detectCardNum) {
        this.detectCardNum = detectCardNum;
    }

    public void setDetectValidDate(DetectInfo detectValidDate) {
        this.detectValidDate = detectValidDate;
    }

    public RecongnitionInfo getRecongnitionInfo() {
        return recongnitionInfo;
    }

    public void setRecongnitionInfo(RecongnitionInfo recongnitionInfo) {
        this.recongnitionInfo = recongnitionInfo;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public String toString() {
        return "CardInfo{resultCode=" + resultCode + ", card=" + detectCard + ", number=" + detectCardNum
                + ", date=" + detectValidDate + ", " + recongnitionInfo + ", image=" + imageUri + "}";
    }
}
