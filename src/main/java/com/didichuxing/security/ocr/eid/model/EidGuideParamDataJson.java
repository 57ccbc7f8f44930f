package com.didichuxing.security.ocr.eid.model;

import com.didi.safety.onesdk.business.model.GuideParam;

/** The guide request's data JSON when the cards to collect include the eID card ("EID_S1"). */
public class EidGuideParamDataJson extends GuideParam.DataJson {
}
