/*
 * Draws and maintains a walking route line from a start point to a pick-up point, on either a
 * common Map or a DidiMap. A protobuf request built from WalkNavigationParams is posted on a
 * single-thread executor. The parsed response, or a straight-line fallback, is handed as a Message
 * to a main-looper handler, which draws through drawLine and reports to params.walkCallback. After
 * a successful draw, a runnable on a second main-looper handler polls the last known location
 * every 3 seconds to detect arrival or, for straight lines, to redraw from the new position.
 * Failures routed through handleRequestFailed are retried twice with growing delays before a
 * straight dotted line is drawn, and onDestroy stops both handlers and clears the line.
 */
package com.didi.sdk.walknavigationline

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.didi.common.map.Map
import com.didi.common.map.adapter.didiadapter.converter.Converter
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.LineOptions
import com.didi.common.navigation.data.NaviRoute
import com.didi.map.outer.map.DidiMap
import com.didi.map.outer.model.Polyline
import com.didi.sdk.walknavigationline.convert.WalkNavigationLineDelegate
import com.didi.sdk.walknavigationline.model.DoubleGeo
import com.didi.sdk.walknavigationline.model.EnumOSType
import com.didi.sdk.walknavigationline.model.OrderWalkingReq
import com.didi.sdk.walknavigationline.model.OrderWalkingRes
import com.didi.sdk.walknavigationline.model.VisitorInfo
import com.didi.sdk.walknavigationline.util.CommonUtil
import com.didi.sdk.walknavigationline.util.DistanceUtil
import com.didi.sdk.walknavigationline.util.WalkNavigationLineLogUtil
import com.didi.sdk.walknavigationline.util.WalkNavigationNetUtil
import com.didi.sdk.walknavigationline.util.WalkNavigationOmegaUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.security.safecollector.WsgSecInfo
import com.squareup.wire.Wire
import java.util.concurrent.Executors

/**
 * mMap may be null; drawing on it then leaves mLine null, which drawLine reports as a failure
 * unless setDidiMap switched output to the DidiMap.
 */
class WalkNavigationController(
    private val context: Context,
    private val mMap: Map?,
    params: WalkNavigationParams,
    entranceSource: String
) {

    companion object {
        private const val TAG_WALK_NAVIGATION_LINE = "walk_navigation_line"
        /**
         * Delay in milliseconds both for each location poll in mFlushRunnable and for the first
         * poll after a successful draw.
         */
        private const val WALK_NAVIGATION_LINE_REFRESH_INTERVAL = 3000       //轨迹刷新间隔
        private const val MSG_DRAW_WALK_NAVIGATION_LINE = 1
        private const val MSG_DRAW_WALK_NAVIGATION_STRAIGHT_LINE = 2
        /**
         * Values of failedCount: it starts at FIRST_REQ_FAILED, each handled failure advances it
         * by one, and the case after SECOND_REQ_FAILED resets it and falls back to a straight
         * line.
         */
        private const val FIRST_REQ_FAILED = 1
        private const val SECOND_REQ_FAILED = 2
        private const val DELAYED_TIME_FIRST:Long = 3000      //第一次重试间隔时长
        private const val DELAYED_TIME_SECOND:Long = 9000     //第二次重试间隔时长

        /**
         * Compared with OrderWalkingRes.ret: success draws the returned geos, CODE_NO_WALK_LINE
         * draws nothing, and any other value falls back to a straight line.
         */
        private const val CODE_SUCCESS = 0   //请求成功
        private const val CODE_NO_WALK_LINE = -9 //没有步行导航线路
    }

    private var mIsNightMode = false
    /**
     * Reused for every server route: the handler clears and refills it, and the same list is then
     * passed into the LineOptions.
     */
    private var mPointList = ArrayList<LatLng>()
    /**
     * A single thread, so RequestRunnable tasks run one at a time in the order they were
     * submitted.
     */
    private var mExecutorService =
        Executors.newSingleThreadExecutor()

    //刷新交互状态
    private var mLastStartPoint: DoubleGeo? = null     //上一次开始点（用来验证上车点距离变化）
    /**
     * Stays null if building fails the first time, which makes drawWalkNavigationLine and
     * RequestRunnable return early.
     */
    private var mOrderWalkingReq: OrderWalkingReq? = null
    private var mDidiMap: DidiMap? = null
    private var mDidiLine: Polyline? = null
    private var mLine: Line? = null
    /**
     * Options of the last drawn line, kept so updateLineDayNightMode can re-add the line with a
     * different texture.
     */
    private var mLineOptions: LineOptions? = null
    /**
     * Chooses the output: true draws mDidiLine on mDidiMap, false draws mLine on mMap; only
     * setDidiMap sets it.
     */
    private var mIsByDidiMap = false
    private var params: WalkNavigationParams = params
    private var entranceSource: String = entranceSource
    private var failedCount = FIRST_REQ_FAILED
    /**
     * Set by each drawLine call; when true, mFlushRunnable redraws from the current location after
     * enough movement.
     */
    private var isStraightLine = false
    /**
     * Checked by RequestRunnable so a queued request does nothing after onDestroy; cleared again
     * at the start of drawWalkNavigationLine.
     */
    private var isDestroy = false

    /**
     * Receives draw messages from the executor thread and runs the drawing on the main thread;
     * onDestroy drops its pending messages and retry callbacks.
     */
    private val mHandler: WalkNavigationHandler by lazy {
        WalkNavigationHandler(
            Looper.getMainLooper()
        )
    }

    /**
     * Kept apart from mHandler so stopRefresh removes only mFlushRunnable posts and leaves draw
     * messages alone.
     */
    private val mRefreshHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    init {
        buildOrderWalkingReq()
    }

    /**
     * Rebuilds mOrderWalkingReq from params, converting start and end to float DoubleGeo values.
     * mLastStartPoint is replaced only when params.startPoint is non-null, so an update without a
     * start point keeps the old one. If anything throws, the exception is logged and
     * mOrderWalkingReq keeps its previous value.
     */
    private fun buildOrderWalkingReq() {
        try {
            val orderWalkingReqBuilder = OrderWalkingReq.Builder()
            orderWalkingReqBuilder.userId = params.userId?.toLong()
            params.startPoint?.let { mLastStartPoint = DoubleGeo(it.longitude.toFloat(), it.latitude.toFloat()) }
            orderWalkingReqBuilder.srcGeo = mLastStartPoint
            params.endPoint?.let { orderWalkingReqBuilder.dstGeo = DoubleGeo(it.longitude.toFloat(), it.latitude.toFloat()) }
            orderWalkingReqBuilder.orderId = params.orderID
            orderWalkingReqBuilder.token = params.token
            orderWalkingReqBuilder.bizType = params.bizType
            // The same seconds value goes into the request and into VisitorInfo.timeStampSec.
            val timestamp = getCurrentSeacond()
            orderWalkingReqBuilder.timestamp = timestamp
            orderWalkingReqBuilder.scene(params.walkScene)
            val visitorInfoBuilder = VisitorInfo.Builder()
            visitorInfoBuilder.apply {
                imei = ""
                appVersion = WsgSecInfo.q(context)
                OS = EnumOSType.Android
                timeStampSec = timestamp
                token = params.token
                phoneNum = ""
            }
            orderWalkingReqBuilder.visitorInfo = visitorInfoBuilder.build()
            mOrderWalkingReq = orderWalkingReqBuilder.build()
        }catch (e: Exception){
            WalkNavigationLineLogUtil.i("--entranceSource=$entranceSource" + "buildOrderWalkingReq is Exception : $e")
        }
    }

    /**
     * Inclusive: a distance exactly equal to params.maxDistance is allowed.
     */
    private fun checkDistanceAllow(startPoint: DoubleGeo, endPoint: DoubleGeo): Boolean {
        val distance = DistanceUtil.distanceBetween(startPoint, endPoint)
        return distance <= params.maxDistance
    }

    /**
     * Arrival is not checked here directly; this only schedules the first mFlushRunnable run after
     * the refresh interval.
     */
    private fun checkHasArrivedPickUpPoint() {
        startRefresh()
    }

    /**
     * Poll step on the main looper. With no location or no pick-up point it returns without
     * reposting, which ends polling until another successful draw restarts it.
     */
    private val mFlushRunnable = object : Runnable {
        override fun run() {
            val didiLocation: DIDILocation? = DIDILocationManager.getInstance(context)?.getLastLocation()
            if (didiLocation == null || mOrderWalkingReq == null || mOrderWalkingReq!!.dstGeo == null) {
                WalkNavigationLineLogUtil.i("check whether it has reached the pick-up point，but didiLocation = ${didiLocation?.toString()},pick-up point=${mOrderWalkingReq?.dstGeo?.toString()}")
                return
            }
            val curPoint = DoubleGeo(didiLocation.getLongitude().toFloat(), didiLocation.getLatitude().toFloat())
            val dstGeo: DoubleGeo = mOrderWalkingReq!!.dstGeo!!
            val distance = DistanceUtil.distanceBetween(curPoint, dstGeo)
            // Arrival includes a distance exactly equal to params.minDistance; the line is removed
            // and polling stops.
            if (distance <= params.minDistance) {
                WalkNavigationLineLogUtil.i("Arrive at the pick-up point--entranceSource=$entranceSource,")
                clearWalkNavigationLine()
                stopRefresh()
                return
            }
            // Example: with minDistance 20 and the user 35 away from mLastStartPoint, the line is
            // redrawn from the current position and mLastStartPoint moves there; at 15 nothing is
            // redrawn and polling continues.
            if (isStraightLine){
                // 如果是直线，判断是否需要更新绘制
                val distance = DistanceUtil.distanceBetween(curPoint, mLastStartPoint).toInt()
                if (distance>params.minDistance){
                    WalkNavigationLineLogUtil.i("Distance between cur and last exceed the minDistance, to drawNativeDottedStraightLine, distance:$distance")
                    drawNativeDottedStraightLine(curPoint,mOrderWalkingReq!!.dstGeo!!)
                    mLastStartPoint = curPoint
                    return
                }
            }
            // Reposting at the end keeps a single chain alive. The early returns above end this
            // loop, except after a redraw, where drawLine's outcome decides whether it goes on.
            mRefreshHandler.postDelayed(this, WALK_NAVIGATION_LINE_REFRESH_INTERVAL.toLong())
        }
    }

    /**
     * Removes both possible line objects, whichever map drew them; removing by tag clears every
     * common-map line added with TAG_WALK_NAVIGATION_LINE.
     */
    private fun clearWalkNavigationLine() {
        mDidiLine?.remove()
        mDidiLine = null

        mMap?.removeByTag(TAG_WALK_NAVIGATION_LINE)
        mLine = null
    }

    /**
     * Single drawing path for server routes and straight lines. It configures fresh LineOptions,
     * removes the previous line, adds the new one unless the distance check rejects it, and then
     * judges success by whether a line object exists. Success reports through notifySuccess and
     * starts polling; failure reports code 1 through notifyNotDraw. Fewer than two points returns
     * with no callback at all.
     */
    private fun drawLine(
        source: String,
        points: List<LatLng>,
        checkDistance: Boolean,
        distM: Int?,
        etaS: Int?,
        isStraight: Boolean
    ) {
        if (points.size < 2) {
            return
        }
        WalkNavigationLineLogUtil.i("drawLine-${source}  entranceSource:${entranceSource}, points:${points}")
        val startPoint = points[0]
        val endPoint = points[points.size - 1]
        mLineOptions = LineOptions()
        mLineOptions!!.apply {
            setLineType(2)
            setPoints(points)
            setZIndex(params.zIndex)
            setWidth(params.lineWidth.toInt())           //线的宽度
            setTextureEnabled(true)             //纹理贴图
            setStyle(1)                //设置虚实线
            setDashLength(100.0)             //设置线路图点间距
        }
        // The texture is set only when a custom asset name exists for the current mode; otherwise
        // no texture name is set.
        if (mIsNightMode) {
            val customNightImageNameInAssets = params.customNightImageNameInAssets
            customNightImageNameInAssets?.let {
                mLineOptions!!.apply {
                    setTextureType(3)               //纹理图片为内置纹理图片
                    setTextureName(customNightImageNameInAssets)               //纹理图片
                }
            }
        } else {
            val customImageNameInAssets = params.customImageNameInAssets
            customImageNameInAssets?.let {
                mLineOptions!!.apply {
                    setTextureType(3)               //纹理图片为内置纹理图片
                    setTextureName(customImageNameInAssets)               //纹理图片
                }
            }
        }

        // The old line is removed before the check, so a rejected new line also leaves the map
        // without a walking line.
        clearWalkNavigationLine()

        // 距离超限时不添加线路，后续按绘制失败处理
        if (!checkDistance || checkDistanceAllow(
                DoubleGeo(startPoint.longitude.toFloat(), startPoint.latitude.toFloat()),
                DoubleGeo(endPoint.longitude.toFloat(), endPoint.latitude.toFloat())
            )
        ) {
            // Example: with checkDistance true, maxDistance 300 and 450 between the two ends,
            // nothing is added, both line fields stay null, and the failure branch below runs.
            if (mIsByDidiMap) {
                mDidiLine = mDidiMap?.addPolyline(Converter.convertToDidiPolylineOptions(mLineOptions!!, context))
            } else {
                mLine = mMap?.addLine(TAG_WALK_NAVIGATION_LINE, mLineOptions!!)
            }
        }
        // Recorded even when the draw fails.
        isStraightLine = isStraight
        
        val walkNavigationLineDelegate =
            when {
                // On the DidiMap path a polyline without points also counts as a failure.
                mIsByDidiMap && (mDidiLine != null) && (mDidiLine!!.points?.isNotEmpty() == true) -> WalkNavigationLineDelegate(
                    CommonUtil.convertToCommonLatLngs(
                        mDidiLine!!.points
                    )
                )
                !mIsByDidiMap && (mLine != null) -> WalkNavigationLineDelegate(mLine!!.getPoints())
                else -> null
            }
        if (walkNavigationLineDelegate != null) {
            WalkNavigationLineLogUtil.i(
                "drawLine-${source}  ok  entranceSource:${entranceSource}, " +
                        "startPoint:${startPoint}, endPoint:${endPoint}, mIsByDidiMap:${mIsByDidiMap}"
            )
            val currentRoute = NaviRoute(walkNavigationLineDelegate)
            notifySuccess(mDidiLine, mLine, currentRoute, distM, etaS, isStraight)
            checkHasArrivedPickUpPoint()
        } else {
            WalkNavigationLineLogUtil.i(
                "drawLine-${source}  fail  entranceSource:${entranceSource}, " +
                        "startPoint:${startPoint}, endPoint:${endPoint}, mIsByDidiMap:${mIsByDidiMap}"
            )
            notifyNotDraw(1)
        }
    }

    /**
     * Unix time in whole seconds.
     */
    private fun getCurrentSeacond() = System.currentTimeMillis() / 1000

    /**
     * Retry ladder: the first failure retries after 3 s, the second after 9 s, and the third
     * resets the counter and posts the straight-line fallback. Retries and the fallback run
     * through mHandler on the main looper. A successful response also resets failedCount, so the
     * ladder restarts on the next failure.
     */
    internal fun handleRequestFailed() {
        when (failedCount) {
            FIRST_REQ_FAILED -> {
                failedCount++
                mHandler.postDelayed({ drawWalkNavigationLine() }, DELAYED_TIME_FIRST)
            }
            SECOND_REQ_FAILED -> {
                failedCount++
                mHandler.postDelayed({ drawWalkNavigationLine() }, DELAYED_TIME_SECOND)
            }
            else -> {
                failedCount =FIRST_REQ_FAILED
                sendDrawStraightLineMessage()
            }
        }
        // 3 is tracked on every handled failure, whichever branch ran.
        WalkNavigationOmegaUtil.trackWalkNavigationSW(
            params.orderID,
            3,
            entranceSource
        )
        WalkNavigationLineLogUtil.i("handleRequestFailed--entranceSource=$entranceSource")
    }

    /**
     * Clears the line, reports errorCode to the callback and stops polling; the codes passed here
     * are 1 for a failed draw and 2 for a start too far from the pick-up point.
     */
    private fun notifyNotDraw(errorCode: Int) {
        clearWalkNavigationLine()
        params.walkCallback?.onFail(errorCode)
        stopRefresh()
    }

    /**
     * Computes the distance reported to the callback. For a straight line it is the direct
     * distance between route start and end; for a server route it is the sum of segment distances,
     * where a segment whose lookup throws adds nothing. Example: segments of 120, 80 and 50 give
     * 250. All three onSuccess overloads are called, with a null etaS sent as -1.
     */
    private fun notifySuccess(didiLine: Polyline?, line: Line?, currentRoute: NaviRoute, distM: Int?, etaS: Int?, isNativeStraightLine:Boolean): Int {
        var naviTotalDistance = if(isNativeStraightLine){
            DistanceUtil.distanceBetween(currentRoute.getRouteStartPoint(), currentRoute.getRouteDestPoint()).toInt()
        }else{
            var orderDestinationDistance = 0
            val len = currentRoute.getSegmentSize()
            for (i in 0 until len) {
                try {
                    orderDestinationDistance += currentRoute.getSegmentDistance(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            orderDestinationDistance
        }
        params.walkCallback?.onSuccess(line)
        params.walkCallback?.onSuccess(currentRoute, naviTotalDistance)
        val etaSec:Int = etaS ?: -1
        params.walkCallback?.onSuccess(currentRoute, naviTotalDistance, etaSec)
        // With banRefreshWhenSucceed, polling is stopped here and startRefresh also refuses to
        // start it.
        if (params.banRefreshWhenSucceed) {
            stopRefresh()
        }
        return naviTotalDistance
    }

    /**
     * Queues a request; it runs after any request already on the executor.
     */
    private fun requestWalkNavigationLine() {
        mExecutorService.execute(RequestRunnable())
    }

    /**
     * Performs the request off the main thread. No mobile connection and doPost's onFail go to
     * handleRequestFailed. A null or empty body and a null parsed response end with no callback.
     * An exception tracks 3 and falls back to a straight line without retry.
     */
    inner class RequestRunnable : Runnable {
        override fun run() {

            if (isDestroy) {
                WalkNavigationLineLogUtil.i("--RequestRunnable isDestroy return...")
                return
            }

            if (mOrderWalkingReq == null) {
                return
            }
            if (!WalkNavigationNetUtil.isMobileConnected(context)){
                handleRequestFailed()
                return
            }
            try {
                val result = WalkNavigationNetUtil.doPost(
                    "https://api.walk-navigation.example/navi/v1/order/walking/",
                    mOrderWalkingReq!!.toByteArray(),
                    object : WalkNavigationNetUtil.NetWorkCallback {
                        override fun onFail(error: Int, reason: String?) {
                            handleRequestFailed()
                        }
                    }
                )
                if (result == null || result.isEmpty()) {
                    WalkNavigationLineLogUtil.i("walk navigation data is empty--entranceSource=$entranceSource")
                    return
                }
                val orderWalkingRes = Wire().parseFrom(
                    result,
                    OrderWalkingRes::class.java
                )
                if (orderWalkingRes == null) {
                    return
                }

                WalkNavigationLineLogUtil.i("result===$orderWalkingRes")

                // Only a non-empty geos list posts a draw message; success with no geos leaves the
                // current line as it is.
                if (orderWalkingRes.ret==CODE_SUCCESS){
                    failedCount = FIRST_REQ_FAILED
                    if (orderWalkingRes.geos.isNotEmpty()) {
                        val msg = android.os.Message.obtain()
                        msg.obj = orderWalkingRes
                        msg.what = MSG_DRAW_WALK_NAVIGATION_LINE
                        mHandler.sendMessage(msg)
                    }
                    WalkNavigationOmegaUtil.trackWalkNavigationSW(
                        params.orderID,
                        5,
                        entranceSource
                    )
                }else if (orderWalkingRes.ret==CODE_NO_WALK_LINE){
                    // CODE_NO_WALK_LINE only tracks 6; nothing is drawn and no fallback is posted.
                    WalkNavigationOmegaUtil.trackWalkNavigationSW(
                        params.orderID,
                        6,
                        entranceSource
                    )
                }else{
                    WalkNavigationOmegaUtil.trackWalkNavigationSW(
                        params.orderID,
                        4,
                        entranceSource
                    )
                    sendDrawStraightLineMessage()
                }
            } catch (e: Exception) {
                WalkNavigationLineLogUtil.i("entranceSource=$entranceSource" + "--doPost failed Exception:" + e.toString())
                WalkNavigationOmegaUtil.trackWalkNavigationSW(
                    params.orderID,
                    3,
                    entranceSource
                )
                sendDrawStraightLineMessage()
            }
        }
    }

    /**
     * Carries the current request so the handler reads its dstGeo; the start is read from
     * mLastStartPoint when the message is handled.
     */
    private fun sendDrawStraightLineMessage() {
        val msg = android.os.Message.obtain()
        msg.what = MSG_DRAW_WALK_NAVIGATION_STRAIGHT_LINE
        msg.obj = mOrderWalkingReq
        mHandler.sendMessage(msg)
    }

    /**
     * Schedules the first poll only; later polls are reposted by mFlushRunnable itself.
     */
    private fun startRefresh() {
        if (params.banRefreshWhenSucceed) {
            return
        }
        mRefreshHandler.postDelayed(
            mFlushRunnable,
            WALK_NAVIGATION_LINE_REFRESH_INTERVAL.toLong()
        )
    }

    /**
     * Removes only pending mFlushRunnable posts; draw messages and retries in mHandler stay
     * queued.
     */
    private fun stopRefresh() {
        WalkNavigationLineLogUtil.i("stopRefresh--entranceSource=$entranceSource")
        mRefreshHandler.removeCallbacks(mFlushRunnable)
    }

    /**
     * Builds a LatLng in latitude, longitude order from DoubleGeo's float fields.
     */
    private fun transformToLatLng(latLng: DoubleGeo): LatLng {
        return LatLng(
            latLng.lat.toDouble(),
            latLng.lng.toDouble()
        )
    }

    /**
     * Re-adds the current line with the texture for the new mode. It does nothing before the first
     * draw or while no line is shown, and redraws only when a custom asset name exists for that
     * mode; it neither calls the callback nor restarts polling.
     */
    private fun updateLineDayNightMode() {
        if (mLineOptions == null) {
            return
        }
        if (mDidiLine == null && mLine == null) {
            return
        }
        var isUpdateLineDayNightMode = false
        if (mIsNightMode) {
            val customNightImageNameInAssets = params.customNightImageNameInAssets
            customNightImageNameInAssets?.let {
                mLineOptions!!.apply {
                    setTextureType(3)               //纹理图片为内置纹理图片
                    setTextureName(customNightImageNameInAssets)               //纹理图片
                }
                isUpdateLineDayNightMode = true
            }
        } else {
            val customImageNameInAssets = params.customImageNameInAssets
            customImageNameInAssets?.let {
                mLineOptions!!.apply {
                    setTextureType(3)               //纹理图片为内置纹理图片
                    setTextureName(customImageNameInAssets)               //纹理图片
                }
                isUpdateLineDayNightMode = true
            }
        }

        if (isUpdateLineDayNightMode) {
            clearWalkNavigationLine()
            if (mIsByDidiMap) {
                mDidiLine = mDidiMap?.addPolyline(Converter.convertToDidiPolylineOptions(mLineOptions, context))
            } else {
                mLine = mMap?.addLine(TAG_WALK_NAVIGATION_LINE, mLineOptions)
            }
        }
        WalkNavigationLineLogUtil.i(
            "updateLineDayNightMode  " +
                    " entranceSource:${entranceSource}, " +
                    "changed:${isUpdateLineDayNightMode}, " +
                    "mDidiLine:${(mDidiLine != null)}, " +
                    "mLine:${mLine != null}"
        )
    }

    /**
     * Skipped entirely when isAllowDrawStraitLine is false, and then no callback fires. The
     * distance check applies, so ends farther apart than maxDistance report failure code 1.
     */
    fun drawNativeDottedStraightLine(startPoint: DoubleGeo, endPoint: DoubleGeo){
        if (!params.isAllowDrawStraitLine) {
            WalkNavigationLineLogUtil.i("not need draw straightLine--entranceSource=$entranceSource")
            return
        }
        val list = ArrayList<LatLng>()
        list.add(transformToLatLng(startPoint))
        list.add(transformToLatLng(endPoint))
        drawLine("drawNativeDottedStraightLine", list, checkDistance = true, isStraight = true,distM = null, etaS = null)
    }

    /**
     * Decides how the line is produced. It needs a built request and a start point; a start with
     * latitude or longitude exactly zero is rejected after tracking 1. Otherwise isUseRealWalNavi
     * selects a server request or a local straight line.
     */
    fun drawWalkNavigationLine() {
        WalkNavigationLineLogUtil.i("drawWalkNavigationLine  params:${params}, entranceSource:${entranceSource}, isStraightLine:$isStraightLine, failedCount:$failedCount")

        // Re-enables requests after onDestroy, so the controller can be started again.
        isDestroy = false
        val orderWalkingReq = mOrderWalkingReq
        val lastStartPoint = mLastStartPoint

        if (orderWalkingReq == null || lastStartPoint == null) {
            WalkNavigationLineLogUtil.i("mOrderWalkingReq or mLastStartPoint is null : mOrderWalkingReq=" + mOrderWalkingReq + ",mLastStartPoint=" + mLastStartPoint)
            return
        }
        if (lastStartPoint.lat?.toDouble() == 0.0 || lastStartPoint.lng?.toDouble() == 0.0) {
            WalkNavigationLineLogUtil.i("drawWalkNavigationLine  entranceSource:${entranceSource}" + " mLastStartPoint数据异常 :" + mLastStartPoint)
            WalkNavigationOmegaUtil.trackWalkNavigationSW(
                params.orderID,
                1,
                entranceSource
            )
            return
        }
        val distance = DistanceUtil.distanceBetween(lastStartPoint, orderWalkingReq.dstGeo)
        // Example: with maxDistance 300 and minDistance 20, a start 500 away reports code 2 and
        // removes the line, while a start 250 away goes on to draw.
        val isFarFromDstGeo = distance > params.minDistance
        if (orderWalkingReq.dstGeo != null && !checkDistanceAllow(lastStartPoint, orderWalkingReq.dstGeo!!) && isFarFromDstGeo) {
            notifyNotDraw(2)
            removeWalkNavigationLine()
            WalkNavigationOmegaUtil.trackWalkNavigationSW(
                params.orderID,
                2,
                entranceSource
            )
            WalkNavigationLineLogUtil.i(
                "entranceSource =${entranceSource}"+" 定位点和上车点距离大于300m，mLastStartPoint="
                        + mLastStartPoint.toString() + ",dstGeo= " + orderWalkingReq.dstGeo.toString()
            )
            return
        }
        if (!params.isUseRealWalNavi) {
            if (orderWalkingReq.dstGeo!=null) {
                drawNativeDottedStraightLine(lastStartPoint, orderWalkingReq.dstGeo!!)
            }
            WalkNavigationLineLogUtil.i("entranceSource = ${entranceSource}" +
                    "Apollo map_walk_navigation_distance_toggle is false,draw straight line")
            return
        }
        requestWalkNavigationLine()
    }

    /**
     * Later RequestRunnable runs return early, pending retries and draw messages are dropped, the
     * line and polling are removed, and the callback is detached.
     */
    fun onDestroy() {
        isDestroy = true
        removeWalkNavigationLine()
        mHandler.removeCallbacksAndMessages(null)
        params.walkCallback = null
        stopRefresh()
        WalkNavigationLineLogUtil.i("execute onDestroy---entranceSource=$entranceSource")
    }

    /**
     * Leaves the request and handler state intact, so drawWalkNavigationLine can draw again.
     */
    fun removeWalkNavigationLine() {
        WalkNavigationLineLogUtil.i("execute removeWalkNavigationLine--entranceSource=$entranceSource")
        clearWalkNavigationLine()
        stopRefresh()
    }

    /**
     * Only redraws an existing line immediately; later draws read mIsNightMode directly.
     */
    fun setDayNightMode(isNight: Boolean) {
        mIsNightMode = isNight
        updateLineDayNightMode()
    }

    /**
     * Takes effect on the next draw; nothing here switches output back to mMap.
     */
    fun setDidiMap(didiMap: DidiMap) {
        mDidiMap = didiMap
        mIsByDidiMap = true
    }

    /**
     * 画路线处理消息队列，放同一个线程中。交替出现画路线
     */
    inner class WalkNavigationHandler(looper: Looper) : Handler(looper) {
        /**
         * Runs on the main looper, so drawing and the line fields are touched only from that
         * thread here.
         */
        override fun handleMessage(msg: android.os.Message) {
            when (msg.what) {
                MSG_DRAW_WALK_NAVIGATION_LINE -> {
                    val orderWalkingRes = msg.obj as? OrderWalkingRes
                    if (mPointList.isNotEmpty()) {
                        mPointList.clear()    //防止刷新界面重新绘制，叠加上一份数据的情况，因此每次进行绘制前，先情况路线
                    }
                    // Null entries in geos are skipped.
                    orderWalkingRes?.geos?.forEach { geo -> geo?.let { mPointList.add(transformToLatLng(it)) } }
                    drawWalkNavigationLine(
                        pointList = mPointList,
                        distM = orderWalkingRes?.distM ,
                        etaS = orderWalkingRes?.etaS ,
                    )
                }
                MSG_DRAW_WALK_NAVIGATION_STRAIGHT_LINE -> {
                    // Without a start point the fallback message is dropped.
                    if (mLastStartPoint == null) {
                        return
                    }
                    //兜底绘制直线方案
                    val orderWalkingReq = msg.obj as? OrderWalkingReq
                    if (orderWalkingReq != null && orderWalkingReq.dstGeo != null) {
                        drawNativeDottedStraightLine(mLastStartPoint!!, orderWalkingReq.dstGeo!!)
                    }
                }
            }
            WalkNavigationLineLogUtil.i("handleMessage msg=$msg")
        }
    }

    /**
     * A null argument is ignored. Otherwise the request is rebuilt from the new params, the old
     * line and polling are cleared, and the whole draw decision runs again.
     */
    fun updateWalkNaviParam(updateParams: WalkNavigationParams?) {
        WalkNavigationLineLogUtil.i("entranceSource =${entranceSource}" +
                " execute updatePickUpPoint updateParams = ${updateParams?.toString()}")
        updateParams?.let {
            params = it
            buildOrderWalkingReq()
            removeWalkNavigationLine()
            drawWalkNavigationLine()
        }
    }

    // 提供给原生画点画线能力
    fun drawWalkNavigationLine(pointList :List<LatLng>?, distM:Int?, etaS:Int?){
        // The distance check is off here, so a supplied route is drawn regardless of maxDistance;
        // null or empty input is ignored without a callback.
        if (!pointList.isNullOrEmpty()) {
            drawLine("drawWalkNavigationLine", pointList, checkDistance = false, distM = distM, etaS = etaS, isStraight = false)
        }
    }

}
