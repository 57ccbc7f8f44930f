/*
 * Reports over-speed through one callback carrying a level, a total count and a speed value.
 */
package com.didi.navi.outer.navigation;

public interface OnNavigationOverSpeedListener {
    class NavigationOverSpeedInfo {
        public static final int LEVEL_NORMAL = 0;//没有超速
        public static final int LEVEL_WARNING = 1;//yellow
        public static final int LEVEL_SEVERE = 2;

        /**
         * -1 matches none of the LEVEL constants.
         */
        public int level = -1;
        public int count = 0;//超速总次数
        public float overSpeedValue = 0;
    }

    void onOverSpeed(NavigationOverSpeedInfo info);
}
