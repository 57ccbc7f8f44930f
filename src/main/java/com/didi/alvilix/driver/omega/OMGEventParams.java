/*
 * Keys and values for event parameters as plain string constants: some name a key, such as from,
 * uid or url, and others give a value for a key, such as 0, 1, up or down. Each field is
 * implicitly public static final.
 */
package com.didi.alvilix.driver.omega;

public interface OMGEventParams {
    String FROM = "from";
    String SELF = "self";
    String PSG = "psg";
    String PRIVILEGE = "privilege";
    String RIGHTS = "rights";
    String TYPE = "type";
    String ONLY = "only";
    /**
     * FLAG_ONE, STATUS_ONE and SWITCH_ONE hold the same string, and so do the three ZERO
     * constants, so a receiver cannot tell from the value which constant was used.
     */
    String FLAG_ONE = "1";
    String FLAG_ZERO = "0";

    String IMEI = "imei";

    String UID = "uid";

    String ON = "on";

    String REASON = "reason";

    String STATE = "state";

    String CAR_ID = "carid";
    String RESULT = "result";

    String STATUS_ZERO = "0";
    String STATUS_ONE = "1";

    String VALUE = "value";

    String SWITCH_ZERO = "0";
    String SWITCH_ONE = "1";

    /**
     * WORK_STATUS and WORK both hold "work", so either gives the same string.
     */
    String WORK_STATUS = "work";

    String serviceRestartSw = "alvilix_service_restart_sw";

    String serviceType = "servicetype";

    String categoryCode = "c";

    String pageCode = "p";

    String URL = "url";
    String UP = "up";
    String DOWN = "down";

    String stateCodeKey = "stateCode";

    String traceId = "traceid";

    String TIME = "time";

    String deadline = "dealine";

    String PAGE = "page";

    String driverId = "did";

    String orderId = "oid";

    String LOGIN = "login";
    String WORK = "work";
    String CTP = "ctp";
    String WFP = "wfp";
    String TRIP = "trip";

    String NAVI = "navi";

    String PAY_PAGE = "payp";

    String PAY_METHOD = "paym";

    String DETAIL = "detail";

    String PRE_CTP = "prectp";
    String OFF_WORK = "offwork";

}
