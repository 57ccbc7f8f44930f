package com.didi.map.setting.sdk.business;

public class BaseUrl {
    /**
     * Both endpoints below share this host, so changing it moves fetch and update together.
     */
    public static final String BASE_URL = "https://api.navi-settings.example";
    public static final String PUSH_SETTING_URL = BASE_URL + "/navi-conf/v1/update";
    public static final String GET_SETTING_URL = BASE_URL + "/navi-conf/v1/fetch";
}
