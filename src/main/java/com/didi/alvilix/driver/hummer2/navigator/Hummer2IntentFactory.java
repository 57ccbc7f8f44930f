/*
 * Creates the intent that opens DJHummer2Activity for a page, carrying the NavPage under the
 * PAGE_MODEL extra. It returns null when either the context or pageModel is null, so callers must
 * check the result.
 */
package com.didi.alvilix.driver.hummer2.navigator;

import android.content.Context;
import android.content.Intent;

import com.didi.alvilix.driver.ui.activity.hummer2.DJHummer2Activity;
import com.didi.hummer2.adapter.navigator.NavPage;

public class Hummer2IntentFactory {
    public Hummer2IntentFactory() {
    }

    public static Intent createIntent(Context context, NavPage pageModel) {
        if (context != null && pageModel != null) {
            Intent intent = new Intent();
            intent.putExtra("PAGE_MODEL", pageModel);
            intent.setClass(context, DJHummer2Activity.class);
            return intent;
        } else {
            return null;
        }
    }
}
