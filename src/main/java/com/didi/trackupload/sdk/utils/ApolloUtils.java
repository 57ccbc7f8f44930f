package com.didi.trackupload.sdk.utils;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * The track SDK's Apollo switches, read when asked.
 */
public class ApolloUtils {
    /** On: the SDK logs under its own file tag through the app's logging, and writes no file itself. */
    public static final String LOG_TAG_SWITCH_KEY = "track_sdk_log_tag";
    /** On: uploads follow a location stream of their own instead of a one-second clock. */
    public static final String DIRECT_UPLOAD_SWITCH_KEY = "track_sdk_direct_upload_by_location";

    public static boolean isTrackSdkLogTagEnabled() {
        return Apollo.getToggle(LOG_TAG_SWITCH_KEY).allow();
    }

    public static boolean isDirectUploadByLocationEnabled() {
        return Apollo.getToggle(DIRECT_UPLOAD_SWITCH_KEY).allow();
    }
}
