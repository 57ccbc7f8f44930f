/*
 * Holds the title for an appeal cancel event. When the title is null or empty, the getter loads a
 * default string resource and stores it in the field.
 */
package com.didichuxing.diface.appeal.internal;

import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.diface.appeal.R;

public class AppealCanceledEvent {
    private String title;

    public AppealCanceledEvent() {
    }

    public String getTitle() {
        // The default is written back into the field, so later calls skip the resource lookup.
        if (TextUtils.isEmpty(this.title)) {
            this.title = ResUtils.getString2(R.string.df_appeal_cancel_default_title);
        }
        return this.title;
    }

    public AppealCanceledEvent(String title) {
        this.title = title;
    }
}
