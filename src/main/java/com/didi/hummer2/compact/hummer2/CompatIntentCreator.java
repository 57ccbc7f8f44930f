/*
 * Supplies the intents for Hummer2 navigation. Two of the three creators return null. c targets
 * the compat activity by class name and attaches the page id and the whole page as extras.
 */
package com.didi.hummer2.compact.hummer2;

import android.content.Context;
import android.content.Intent;

import com.didi.hummer2.adapter.navigator.NavPage;
import com.didi.hummer2.adapter.navigator.impl.IntentCreator;

public class CompatIntentCreator implements IntentCreator {
    @Override
    public Intent a(Context context, NavPage page) {
        return null;
    }

    @Override
    public Intent b(Context context, NavPage page) {
        return null;
    }

    @Override
    public Intent c(Context context, NavPage page) {
        Intent intent = new Intent();
        // The activity is named by a string, so the compiler will not catch a rename or move of
        // that class.
        intent.setClassName(context, "com.didi.hummer2.compact.Hummer2CompatActivity");
        putPageExtras(intent, page);
        return intent;
    }

    public Intent putPageExtras(Intent intent, NavPage page) {
        intent.putExtra("PAGE_ID", page.id);
        // The page object itself goes into the intent, so NavPage must stay a type that putExtra
        // accepts.
        intent.putExtra("PAGE_MODEL", page);
        return intent;
    }
}
