package com.didichuxing.security.ocr.doorgod.model;

/** The request of the car model rule check; its data JSON names the car's brand and series. */
public class X1RuleCheckRequestBody {
    public int bizCode;
    public String oneId;
    public String token;
    public String dataJson;

    public static class DataJson {
        public String brandId;
        public String seriesId;
    }
}
