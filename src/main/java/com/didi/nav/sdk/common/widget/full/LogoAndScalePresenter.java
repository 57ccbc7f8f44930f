/*
 * Positions the map's scale bar and logo through the map's UiSettings. Both get the same left
 * inset and a bottom inset chosen by mode.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.Context;

import com.didi.map.outer.map.UiSettings;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;

public class LogoAndScalePresenter {
    public static final String TAG = "LogoAndScalePresenter";

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_COMPACT = 1;

    public int leftMargin;
    public int bottomMargin;
    public int defaultBottom;
    public UiSettings uiSettings;

    public LogoAndScalePresenter(Context context, UiSettings uiSettings) {
        this.uiSettings = uiSettings;
        leftMargin = UtilsFunction.dp2px(context, 10);
        bottomMargin = UtilsFunction.dp2px(context, 65);
        // defaultBottom reuses the 10dp left inset, so in compact mode both insets are 10dp.
        defaultBottom = leftMargin;
    }

    public void resetScaleAndLogoPosition(int mode, String sour) {
        // Without UiSettings there is nothing to place, so the call does nothing.
        if (uiSettings == null) {
            return;
        }
        MR2Log.d(TAG, "resetScaleAndLogoPosition, mode:" + mode + ", sour:" + sour);
        // Any mode other than MODE_COMPACT, including unknown values, uses the 65dp bottom inset.
        int bottom = bottomMargin;
        if (mode == MODE_COMPACT) {
            bottom = defaultBottom;
        }
        uiSettings.setScaleAndLogoMode(4);
        uiSettings.setScaleViewLeft(leftMargin);
        uiSettings.setScaleViewBottom(bottom);
        uiSettings.setLogoLeft(leftMargin);
        uiSettings.setLogoBottom(bottom);
    }
}
