/*
 * Spoken-prompt texts, one String per event such as accepting an order, reaching the pickup point,
 * starting or stopping work or service, committing a fee and each payment mode; reached through
 * BizConfigResponse.tts.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.setting.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class TtsConfig implements Serializable {
    public String orderAcceptSuccess;
    public String arrivalPassengerLocation;
    public String startWorking;
    public String stopWorking;
    public String startServicing;
    public String stopSerivicing;
    public String orderSelfReportSuccess;
    public String commitFee;
    public String payCash;
    public String payOnline;
}
