package com.didi.map.setting.sdk.business;

public class BaseUrl {
    /**
     * Both endpoints below share this host, so changing it moves fetch and update together. It is
     * the setting map.host.navisetting, pointed at this machine unless set.
     */
    public static final String BASE_URL = System.getProperty("map.host.navisetting", "http://localhost:8080");
    public static final String PUSH_SETTING_URL = BASE_URL + "/navi-conf/v1/update";
    public static final String GET_SETTING_URL = BASE_URL + "/navi-conf/v1/fetch";
}
