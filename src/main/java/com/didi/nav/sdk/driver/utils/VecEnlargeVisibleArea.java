/*
 * Computes a rounded-corner screen rectangle and passes it to DidiMap.setVecEnlargeVisibleArea,
 * then logs the values; a null map does nothing.
 */
package com.didi.nav.sdk.driver.utils;

import android.content.Context;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;

public class VecEnlargeVisibleArea {
    public static void applyEnlargeVisibleArea(Context context, DidiMap didiMap, float widthHeightRatio) {
        if (didiMap == null) {
            return;
        }
        int x = UtilsFunction.dp2px(context, 10.0f);
        // The top edge sits below the status bar, a 3.5dp gap and the nav info panel height.
        int y = StatusBarUtils.getStatusBarHeight(context) + UtilsFunction.dp2px(context, 3.5f) + context.getResources().getDimensionPixelSize(R.dimen.nav_big_info_height);
        // Screen width minus 20dp, which with the 10dp x offset leaves equal side margins.
        int screenWidth = UtilsFunction.getScreenWidth(context) - UtilsFunction.dp2px(context, 20.0f);
        // Rounds to nearest: width 1000 with ratio 2.5 gives (int)(400.0+0.5)=400. A zero ratio
        // makes the quotient infinite, and the cast yields Integer.MAX_VALUE.
        int vecHeight = (int) ((((float) screenWidth) / widthHeightRatio) + 0.5f);
        int radius = UtilsFunction.dp2px(context, 7.0f);
        didiMap.setVecEnlargeVisibleArea(x, y, screenWidth, vecHeight, radius);
        MR2Log.d("VecEnlargeVisibleArea", "set, x:" + x + ", y:" + y + ", vecWidth:" + screenWidth + ", vecHeight:" + vecHeight + ", radius:" + radius);
    }
}
