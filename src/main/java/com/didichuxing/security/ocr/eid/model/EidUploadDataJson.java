package com.didichuxing.security.ocr.eid.model;

/** The data JSON of an eID card's upload: the read request's id and the card's image code. */
public class EidUploadDataJson {
    public String reqId;
    public String cardsImgCode;
}
