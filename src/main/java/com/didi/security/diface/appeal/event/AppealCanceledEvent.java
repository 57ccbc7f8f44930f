/*
 * Bus event for a cancelled appeal, carrying an optional title.
 */
package com.didi.security.diface.appeal.event;

import android.text.TextUtils;

import com.didi.security.diface.R;
import com.didichuxing.dfbasesdk.utils.ResUtils;

public class AppealCanceledEvent {
    public String title;

    public String getTitle() {
        // A null or empty title is replaced by the default string resource and cached in the
        // field.
        if (TextUtils.isEmpty(title)) {
            title = ResUtils.getString2(R.string.safety_onesdk_df_appeal_cancel_default_title);
        }
        return title;
    }

    public AppealCanceledEvent(String title) {
        this.title = title;
    }

    public AppealCanceledEvent() {
    }
}
