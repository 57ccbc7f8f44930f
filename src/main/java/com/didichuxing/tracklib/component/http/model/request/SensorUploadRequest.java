package com.didichuxing.tracklib.component.http.model.request;

import androidx.annotation.Keep;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.common.UrlConfig;
import com.didichuxing.tracklib.model.SensorsData;

/**
 * The batched sensor readings (JSON in {@code sensors}); the driver's token comes from
 * {@link DriverRequest}, as in the other requests. Fields are public and kept so the serializer
 * can read them by name; renaming one changes the request sent.
 */
@Keep
public class SensorUploadRequest extends DriverRequest {


    @Keep
    public String sensors;
    @Keep
    public int priorVersion;
    @Keep
    public int isTest;


    public SensorUploadRequest(DriverInfo params) {
        super(params);
    }

    @Override
    public String getApi() {
        return UrlConfig.API_SENSOR_UPLOAD;
    }

    @Keep
    public static class Sensor {
        @Keep
        public long t;
        @Keep
        public SensorsData.AxisData absAcc;
    }
}
