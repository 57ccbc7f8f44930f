package com.didichuxing.tracklib.component.http.model.request;

import androidx.annotation.Keep;

import com.didichuxing.tracklib.base.RequestParams;
import com.didichuxing.tracklib.model.SensorData;

/**
 * Fields are public and kept so the serializer can read them by name; renaming one changes the
 * request sent.
 */
@Keep
public class SensorUploadRequest extends DriverRequest {


    @Keep
    public String token;
    @Keep
    public String sensors;
    @Keep
    public int priorVersion;
    @Keep
    public int isTest;


    public SensorUploadRequest(RequestParams params) {
        super(params);
    }

    @Keep
    public static class Sensor {
        @Keep
        public long t;
        @Keep
        public SensorData absAcc;
    }
}
