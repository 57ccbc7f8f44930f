package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.model.VisionImage;

/**
 * What a bank card scan hands its caller: the scanner's state (BankcardScanner.STATE_*) and, once
 * it succeeded, the card number and expiry date, the frame they were read from, the boxes they
 * were found in and the saved frame's path.
 */
public class BankcardInfo {
    private int state;
    private String cardNumber;
    private String expiryDate;
    private VisionImage image;
    private DetectInfo cardNumberDetectInfo;
    private DetectInfo cardExpiryDateDetectInfo;
    private String imageUri;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setImage(VisionImage image) {
        this.image = image;
    }

    public void setCardNumberDetectInfo(DetectInfo cardNumberDetectInfo) {
        this.cardNumberDetectInfo = cardNumberDetectInfo;
    }

    public void setCardExpiryDateDetectInfo(DetectInfo cardExpiryDateDetectInfo) {
        this.cardExpiryDateDetectInfo = cardExpiryDateDetectInfo;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
