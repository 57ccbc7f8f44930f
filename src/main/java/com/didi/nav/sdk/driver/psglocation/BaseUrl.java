/*
 * Holds the map API base address and the passenger-location endpoint, built by appending its path
 * to it.
 */
package com.didi.nav.sdk.driver.psglocation;

public class BaseUrl {

    public static final String BASE_URL = "https://api.map.example";

    public static final String USER_LOCATION_URL = BASE_URL + "/navi/v1/userlocation/";

    public static final String TEST_BASE_URL = "https://testapi.map.example/100.90.163.21:10086"; //测试url
}
