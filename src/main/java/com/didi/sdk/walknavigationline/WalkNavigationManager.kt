/*
 * Gives callers a small public API over a WalkNavigationController. Construction first initialises
 * WalkNavigationNetUtil unless it reports it is already initialised, then builds the controller
 * with the same context, map, params and entrance source. Every other method passes its call
 * straight to that controller and adds no state of its own.
 */
package com.didi.sdk.walknavigationline

import android.content.Context

import com.didi.common.map.Map
import com.didi.map.outer.map.DidiMap
import com.didi.sdk.walknavigationline.util.WalkNavigationNetUtil

class WalkNavigationManager(
    context: Context, map: Map?, params: WalkNavigationParams, entranceSource: String
) {

    private var mWalkManager: WalkNavigationController? = null

    init {
        // The guard means creating several managers initialises the net utility only once, and a
        // later context never replaces the first.
        if (!WalkNavigationNetUtil.isIsInited()) {
            WalkNavigationNetUtil.init(context)
        }
        mWalkManager = WalkNavigationController(context, map, params, entranceSource)
    }

    /**
     * 接口方法：绘制步行路线
     */
    fun drawWalkNavigationLine() {
        mWalkManager?.drawWalkNavigationLine()
    }

    /**
     * 生命周期：销毁
     */
    fun onDestroy() {
        mWalkManager?.onDestroy()
    }

    /**
     * 接口方法：移除步行路线
     */
    fun removeWalkNavigationLine() {
        mWalkManager?.removeWalkNavigationLine()
    }

    /**
     * 接口方法：设置白天黑夜模式
     * @param isNight 黑夜或者白天
     */
    fun setDayNightMode(isNight: Boolean) {
        mWalkManager?.setDayNightMode(isNight)
    }

    /**
     * 接口方法：设置地图引擎
     * @param didiMap 地图引擎
     */
    fun setDidiMap(didiMap: DidiMap) {
        mWalkManager?.setDidiMap(didiMap)
    }

    /**
     * 接口方法：从外界修改业务相关数据
     */
    fun updateWalkNaviParam(updateParams: WalkNavigationParams?) {
        mWalkManager?.updateWalkNaviParam(updateParams)
    }


}
