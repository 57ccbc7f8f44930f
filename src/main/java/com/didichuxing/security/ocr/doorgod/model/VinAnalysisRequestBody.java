package com.didichuxing.security.ocr.doorgod.model;

/** The request to read the car again from its VIN; its data JSON is the device facts. */
public class VinAnalysisRequestBody {
    public int bizCode;
    public String oneId;
    public String token;
    public String dataJson;
}
