/*
 * Lazy singleton that answers navigation setting queries, checking the X-trip switch from
 * XApolloSPI before the stored map settings. When X trips are allowed, the path type is "local"
 * for both path queries. Full navigation is then on unless the user has closed auto full
 * navigation, in which case the stored open status decides. When X trips are not allowed, each
 * query reads MapSettingManager for the given context.
 */
package com.didi.nav.sdk.driver.xorder;

import android.content.Context;

import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.utils.XApolloSPI;

/**
 * 地图设置
 */
public class XMapSettingManager {

    public static final String TAG = "XMapSettingManager";
    public static volatile XMapSettingManager instance = null;

    /***
     * 获取实例
     * @return XMapSettingManager
     */
    public static XMapSettingManager getInstance() {
        // Double-checked locking. The volatile field makes the instance built inside the lock
        // visible to threads that take the unlocked path.
        if (instance == null) {
            synchronized (XMapSettingManager.class) {
                if (instance == null) {
                    instance = new XMapSettingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取导航路线类型
     * @return 导航路线类型
     */
    public String getNavSelectedPath2(Context context) {
        if (XApolloSPI.getInstance().isXTripAllowed()) {
            return "local";
        }
        return MapSettingManager.getInstance(context).getNavSelectedPath();
    }

    /***
     * 根据appTag获取导航路线类型
     * @param orderAppTag appTag
     * @return 导航路线类型
     */
    public String getNavSelectedPathByKey(Context context, String orderAppTag) {
        if (XApolloSPI.getInstance().isXTripAllowed()) {
            return "local";
        }
        return MapSettingManager.getInstance(context).getNavSelectedPath(orderAppTag);
    }

    /**
     * 全导航页是否打开
     * @return 是否打开全导航页
     */
    public boolean isNavOpenEnabled(Context context) {
        if (XApolloSPI.getInstance().isXTripAllowed()) {
            //是否在全导航页关闭了开关
            if (MapSettingManager.getInstance(context).getFlagCloseAutoFullNavByUser()) {
                MR2Log.d(TAG, "Flag Close Auto FullNav ByUser");
                return MapSettingManager.getInstance(context).getOpenNavigationStatus();
            } else {
                return true;
            }
        } else {
            return MapSettingManager.getInstance(context).getOpenNavigationStatus();
        }
    }
}
