package com.didi.map.sdk.assistant.action.bean;

import java.util.List;

/** The places the server offered for a destination change, sent back with the next request. */
public class CandidatePoi {
    public List<EndPoiData.BaseInfo> poiDataList;
}
