package com.didichuxing.security.ocr.doorgod.model;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

/** The car read again from its VIN: its text and brand/series ids. */
public class VinAnalysisRespResult extends BaseInnerResult {
    public String carInfo;
    public String brandId;
    public String seriesId;
}
