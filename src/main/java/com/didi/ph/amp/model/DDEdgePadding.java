/*
 * Four integer padding values that are converted in place from dp to pixels.
 */
package com.didi.ph.amp.model;

import android.content.Context;

import com.didi.ph.amp.utils.UIUtils;

public class DDEdgePadding {
    public int top;
    public int left;
    public int bottom;
    public int right;

    /**
     * Overwrites each field with the dpToPxInt result, so the dp input is lost, and a second call
     * would feed pixel values back in as dp.
     */
    public void convertValue(Context context) {
        // cdt单位是dp
        top = UIUtils.dpToPxInt(context, top);
        left = UIUtils.dpToPxInt(context, left);
        bottom = UIUtils.dpToPxInt(context, bottom);
        right = UIUtils.dpToPxInt(context, right);
    }
}
