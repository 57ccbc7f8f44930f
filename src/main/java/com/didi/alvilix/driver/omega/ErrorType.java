/*
 * Groups string keys for common error reports in a nested interface; each field is implicitly
 * public static final.
 */
package com.didi.alvilix.driver.omega;

public interface ErrorType {

    interface CommonError {
        String TIME_NOT_CORRECT_ERROR = "COMMON_ERROR_TIME_NOT_CORRECT";

        String GOTO_CAMERA_FAILED_ERROR = "COMMON_ERROR_GOTO_CAMERA_FAILED";

        String NEW_APK_HASH_NOT_CORRECT_ERROR = "COMMON_NEW_APK_HASH_NOT_CORRECT";

        String START_SERVICE_ERROR = "tech_onecode_start_service_error";

    }

}
