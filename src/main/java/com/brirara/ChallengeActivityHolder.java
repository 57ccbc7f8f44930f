package com.brirara;

import android.app.Activity;

import com.brirara.android.ChallengeActivity;

/**
 * The screen that a challenge opens.
 */
public final class ChallengeActivityHolder {
    public static Class<? extends Activity> activityClass = ChallengeActivity.class;

    private ChallengeActivityHolder() {
    }
}
