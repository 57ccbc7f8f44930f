/*
 * Turns a biometric authentication Result into a status string and an optional failure reason.
 */
package com.brirara.android;

class LocalBioAuth {

    public enum Result {
        SUCCEEDED,
        AUTH_FAILED,
        LOCKED_OUT,
        HARDWARE_UNAVAILABLE,
        NO_BIOMETRICS_ENROLLED,
        APP_MISCONFIGURED,
        UNKNOWN,
        CANCELLED
    }

    public String failureReason;
    public String status;

    /**
     * SUCCEEDED and CANCELLED give their own status with no reason. Every other value gives
     * "FAILED" with the constant name as the reason, for example LOCKED_OUT gives "FAILED" and
     * "LOCKED_OUT". A null result throws at name().
     */
    public LocalBioAuth(Result result) {
        if (result == Result.SUCCEEDED) {
            status = "SUCCEEDED";
        } else if (result == Result.CANCELLED) {
            status = "CANCELLED";
        } else {
            status = "FAILED";
            failureReason = result.name();
        }
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getStatus() {
        return status;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
