package com.didichuxing.mas.sdk.quality.report;

/**
 * Settings of the app-quality (MAS) SDK: the sizes of its page and fragment trails, and the
 * providers the host app registers through {@link com.didichuxing.mas.sdk.quality.init.MAS}. A
 * provider is read each time a record is built, so the record carries the current value.
 */
public class MASConfig {

    /** How many pages the page trail keeps (the oldest go first). */
    public static int pageQueueSize = 20;
    /** How many fragments the fragment trail keeps (the oldest go first). */
    public static int fragmentQueueCapacity = 20;

    public static volatile IGetUid getUid;
    public static volatile IGetPhone getPhone;
    public static volatile IGetCityId getCityId;
    public static volatile IGetChannel getChannel;
    public static volatile IGetUiCid getUiCid;
    public static volatile IGetDidiDeviceId getDidiDeviceId;
    public static volatile IGetDidiSuuid getDidiSuuid;
    public static volatile IGetTimeOffset getTimeOffset;
    public static volatile ILocationConfig locationConfig;

    public interface IGetUid {
        String getUid();
    }

    public interface IGetPhone {
        String getPhone();
    }

    public interface IGetCityId {
        int getCityId();
    }

    public interface IGetChannel {
        /** The app's distribution channel. */
        String c();
    }

    public interface IGetUiCid {
        /** The id of the user as the UI knows it. */
        String a();
    }

    public interface IGetDidiDeviceId {
        /** The device id the app's servers gave this install. */
        String a();
    }

    public interface IGetDidiSuuid {
        /** The user's suuid. */
        String a();
    }

    public interface IGetTimeOffset {
        /** Server time minus device time, in milliseconds. */
        long a();
    }

    public interface ILocationConfig {
        /** Whether records may carry the device's location. */
        boolean a();
    }
}
