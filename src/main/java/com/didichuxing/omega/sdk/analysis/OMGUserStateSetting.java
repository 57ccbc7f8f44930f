package com.didichuxing.omega.sdk.analysis;

/**
 * What the user has agreed to: only a fully authorised user's records may be uploaded.
 */
public class OMGUserStateSetting {

    public enum OMGUserState {
        OMGUserStateNotAuthorized,
        OMGUserStateFullAuthorized
    }

    private static volatile OMGUserState sUserState = OMGUserState.OMGUserStateNotAuthorized;

    public static OMGUserState getUserState() {
        return sUserState;
    }

    public static void setUserState(OMGUserState state) {
        sUserState = state;
    }
}
