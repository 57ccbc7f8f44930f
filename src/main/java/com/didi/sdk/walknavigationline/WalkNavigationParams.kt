/*
 * Holds the mutable inputs for one walk-line request and drawing: the start and end points,
 * request fields, map layer and callback. It also holds tuning values that are not constructor
 * arguments. Defaults let a caller pass only what it needs, and the same type is what the
 * manager's update call accepts.
 */
package com.didi.sdk.walknavigationline

import com.didi.common.map.model.LatLng
import com.didi.sdk.walknavigationline.model.WalkScene
import com.didi.sdk.walknavigationline.util.WalkNavigationConstant

/**
 *  Param:
 *      1. startPoint 步行路线起点
 *      2. endPoint 步行路线终点
 *
 *      3. token 请求参数
 *      4. userId 请求参数
 *      5. bizType 请求参数，产品线类型
 *      6. orderID 请求参数，订单号
 *
 *      7. zIndex 可选参数，地图绘制图层，默认为4
 *      8. phoneNum 可选参数
 *      9. walkCallback 可选参数，默认为空
 *      10. isAllowDrawStraitLine 可选参数，默认为false
 *          此参数控制是否启动绘制直线方式和引导步行至上车点的方案
 *
 *
 *  Data:
 *      1. maxDistance 最大距离
 *      2. minDistance 最小距离
 */
class WalkNavigationParams(
    startPoint: LatLng? = null,
    endPoint: LatLng? = null,
    token: String? = "",
    userId: String? = "",
    bizType: Int = -1,
    orderID: String? = "",
    zIndex: Int = 4,
    phoneNum: String? = "",
    walkCallback: WalkNavigationLineCallback? = null,
    isAllowDrawStraitLine: Boolean = false
) {
    /**
     * Each constructor argument is copied into a var, so fields can still be changed after
     * construction.
     */
    var startPoint: LatLng? = startPoint

    var endPoint: LatLng? = endPoint

    var token: String? = token

    var userId: String? = userId

    /**
     * -1 is the default when no product line is given.
     */
    var bizType: Int = bizType

    var orderID: String? = orderID

    var zIndex: Int = zIndex

    var phoneNum: String? = phoneNum

    var walkCallback: WalkNavigationLineCallback? = walkCallback

    /**
     * 此参数是控制，是否支持 绘制直线方式和引导步行至上车点方案
     */
    var isAllowDrawStraitLine: Boolean = isAllowDrawStraitLine

    /**
     * 最大、最小距离，默认取 WalkNavigationConstant 中的值
     */
    var maxDistance: Int = WalkNavigationConstant.DISTANCE_MAX
    var minDistance: Int = WalkNavigationConstant.DISTANCE_MIN

    /**
     * Defaults to true, and walkScene defaults to WalkScene.START; neither can be set through the
     * constructor.
     */
    var isUseRealWalNavi: Boolean = true
    var walkScene: WalkScene = WalkScene.START

    /**
     * 控制请求成功后是否刷新
     */
    var banRefreshWhenSucceed: Boolean = false

    /**
     * 线宽：默认20.0
     */
    var lineWidth: Double = 20.0

    /**
     * 自定义线条图片在 assets 中的文件名（白天、黑夜）
     */
    var customImageNameInAssets: String? = null

    var customNightImageNameInAssets: String? = null


    override fun toString(): String {
        // lineWidth and the two custom image names are left out of this string, so two objects
        // that differ only in those print the same.
        return "WalkNavigationParams(startPoint=$startPoint, endPoint=$endPoint, token=$token, userId=$userId, " +
                "bizType=$bizType, orderID=$orderID, zIndex=$zIndex, phoneNum=$phoneNum, walkCallback=$walkCallback, " +
                "isAllowDrawStraitLine=$isAllowDrawStraitLine, maxDistance=$maxDistance, minDistance=$minDistance, " +
                "isUseRealWalNavi=$isUseRealWalNavi, walkScene=$walkScene, banRefresh=$banRefreshWhenSucceed)"
    }


}
