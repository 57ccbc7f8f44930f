/*
 * Shows a minibus trip's pickup and drop-off areas on a map whose gestures are switched off, with
 * a bottom panel that switches between the two sides. onCreate reads URL-encoded coordinates,
 * names, a station token and a caller id from the launch extras, and closes the screen when the
 * token is empty. Once the map is ready, it builds one element controller per side and requests
 * station data. A success reply may replace points and names and draws circles and station
 * markers; a failure draws fallback circles. Both paths add the markers, and the shared
 * pickupSelected flag picks the side the camera and panel show.
 */
package com.sdk.address.address.view

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.didi.common.map.Map
import com.didi.common.map.MapUtils
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.OnMapReadyCallBack
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.MarkerOptions
import com.didi.drouter.annotation.Router
import com.didi.map.element.draw.marker.MiniBusMapElementController
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.element.draw.utils.MapElementDrawUtils
import com.didi.map.element.draw.view.MinibusBubbleMarkerView
import com.didi.sdk.app.scene.Scene
import com.didi.sdk.app.scene.SceneManager
import com.didi.sdk.map.common.base.location.MyLocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.widget.MiniBusLocationMarker
import com.sdk.address.fastframe.BaseActivity
import com.sdk.address.util.MapUtil
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult
import com.sdk.poibase.model.minibus.MiniBusStationParam
import java.io.IOException
import java.net.URLDecoder

/**
 * Registered with the router annotation under host minibus and path /showStations. It implements
 * both bottom-layout listeners, so the panel's two tabs call onPickupClick and onDropOffClick
 * here.
 */
@Router(scheme = "OneTravel", host = "minibus", path = "/showStations")
class MiniBusShowDepartureAndDestinationActivity : BaseActivity(), MiniBusDepartureAndDestinationBottomLayout.OnPickupClickListener,
    MiniBusDepartureAndDestinationBottomLayout.OnDropOffClickListener {

    /**
     * 上车点坐标信息
     */
    private var pickupLatLng: LatLng? = null

    /**
     * 下车点坐标信息
     */
    private var dropoffLatLng: LatLng? = null

    /**
     * 下车点-默认站点
     */
    private var dropoffStations: List<RpcPoi>? = null

    /**
     * 上车点-默认站点
     */
    private var pickupStations: List<RpcPoi>? = null

    /**
     * Panel with loading, failure and normal states. setLoading(true) in initView and
     * setLoading(false) on either reply outcome bracket the station request.
     */
    private var bottomLayout: MiniBusDepartureAndDestinationBottomLayout? = null
    /**
     * Shows the selected side's title; the fail variant carries the same text for the failure
     * state.
     */
    private var bottomDescView: TextView? = null
    private var bottomFailDescView: TextView? = null

    /**
     * Assigned only inside onMapReady, one per side, so each side's circle, station markers and
     * zoom calculation stay apart. Any use before the map is ready would throw, which is why
     * onDestroy checks isInitialized.
     */
    private lateinit var mapElementControllerPick:MiniBusMapElementController
    private lateinit var mapElementControllerDrop:MiniBusMapElementController
    /**
     * Selected-side titles, shown in the panel and drawn into the bubble markers. They are filled
     * from the reply's bubble content or from string resources, and are null until then.
     */
    private var pickupTitle: String? = null
    private var dropoffTitle: String? = null

    private var scene: Scene? = null
    private var mapView: MapView? = null
    private var map: Map? = null
    private var bottomPoiDesView: TextView? = null
    private var bottomFailPoiDesView: TextView? = null
    private var pickupTextView: TextView? = null
    private var dropoffTextView: TextView? = null
    private var walkingPoiDesView: TextView? = null
    /**
     * Walking-distance texts from the reply's contentAddition, with string-resource fallbacks.
     * They are null before the reply, so the panel's walking text starts empty.
     */
    private var pickupDistanceText: String? = null
    private var dropoffDistanceText: String? = null

    /**
     * Raw coordinates parsed from the extras. A missing or non-numeric value stays null, and a
     * side's LatLng is built only when both its lat and lng parsed.
     */
    private var pickupLat: Double? = null
    private var pickupLng: Double? = null
    private var pickupName: String? = null

    private var dropoffLat: Double? = null
    private var dropoffLng: Double? = null
    private var dropoffName: String? = null

    /**
     * Passed unchanged into the station request.
     */
    private var callerId: String? = null

    /**
     * 接口请求数据
     */
    private var stationToken: String? = null

    private val TAG = "MiniBusShowDepartureAndDestinationActivity"

    /**
     * 出发地纬度  value：'from_lat'
     */
    private val fromLatKey = "from_lat"

    /**
     * 出发地经度  value：'from_lng'
     */
    private val fromLngKey = "from_lng"

    /**
     * 出发地名  value：'from_displayname'
     */
    private val fromNameKey = "from_displayname"

    /**
     * 目的地纬度  value：'to_lat'
     */
    private val toLatKey = "to_lat"

    /**
     * 目的地经度  value：'to_lng'
     */
    private val toLngKey = "to_lng"

    /**
     * 目的地名  value：'to_displayname'
     */
    private val toNameKey = "to_displayname"

    /**
     * 站点 token  value：'mapinfo_cache_token'
     */
    private val stationTokenKey = "mapinfo_cache_token"

    /**
     * 页面来源  value：'caller_id'
     */
    private val callerIdKey = "caller_id"

    /**
     * 默认选中上车点状态
     **/
    private var pickupSelected = true

    /**
     * Does nothing; onCreate calls setContentView itself.
     */
    override fun loadContentView(bundle: Bundle?) {

    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_show_departure_and_destination)
        bottomLayout = findViewById(R.id.minibus_show_start_end_bottom_layout)
        // Each early exit finishes and returns before the map, scene and views are set up, so
        // mapView, scene and the controllers stay unset. onDestroy tolerates this through
        // null-safe calls and isInitialized checks.
        val intent = intent ?: run {
            PoiBaseLog.info(TAG, "intent is empty")
            finish()
            return
        }

        intent.extras ?: run {
            PoiBaseLog.info(TAG, "intent extras is empty")
            finish()
            return
        }

        // extras was checked non-null just above, so the !! cannot throw here.
        initParams(intent.extras!!)

        // The token is the only required parameter: missing coordinates or names do not close the
        // screen, but without a token there is nothing to request.
        if (TextUtils.isEmpty(stationToken)) {
            PoiBaseLog.info(TAG, "minibusStationToken is empty")
            finish()
            return
        }

        mapView = findViewById(R.id.minibus_show_departure_destination_map)
        mapView?.setMapVendor(MapVendor.DIDI)
        mapView?.onCreate(bundle)
        // The map arrives asynchronously. The controllers and the station request are both started
        // from this callback, which is what guarantees the controllers exist before any reply
        // handler touches them.
        mapView?.getMapAsync(object : OnMapReadyCallBack {
            override fun onMapReady(map: Map?) {
                this@MiniBusShowDepartureAndDestinationActivity.map = map
                val uiSettings = map?.getUiSettings()
                // With gestures off, the camera moves only through the code's own moveCamera
                // calls.
                uiSettings?.let {
                    it.setBuildingsEnabled(false)
                    it.setRotateGesturesEnabled(false)
                    it.setScrollGesturesEnabled(false)
                    it.setLogoEnabled(false)
                    it.setIndoorEnabled(false)
                    it.setAllGesturesEnabled(false)
                }
                if (isDisplayMapLogo) {
                    map?.getUiSettings()?.setScaleAndLogoMode(4)
                    map?.getUiSettings()?.setLogoBottomMargin(logoLeft)
                    map?.getUiSettings()?.setScaleViewLeft(logoLeft)
                }
                // myLocation and mLocationListener come from the base class. The helper is started
                // here and again in onResume, and stopped in onPause.
                myLocation = MyLocation(
                        this@MiniBusShowDepartureAndDestinationActivity,
                        this@MiniBusShowDepartureAndDestinationActivity.map,
                        mLocationListener,
                        MiniBusLocationMarker(this@MiniBusShowDepartureAndDestinationActivity, this@MiniBusShowDepartureAndDestinationActivity.map)
                )
                myLocation?.start()

                // The ?: 0.0 never applies, because both values were checked non-null; it is only
                // there because mutable properties are not smart-cast.
                if (pickupLat != null && pickupLng != null) {
                    pickupLatLng = LatLng(pickupLat ?: 0.0, pickupLng ?: 0.0)
                }

                if (dropoffLat != null && dropoffLng != null) {
                    dropoffLatLng = LatLng(dropoffLat ?: 0.0, dropoffLng ?: 0.0)
                }

                // Both controllers share one map but keep pickup and drop-off elements separate,
                // so each side can zoom to its own markers and be cleared on its own.
                mapElementControllerPick = MiniBusMapElementController(this@MiniBusShowDepartureAndDestinationActivity,map)
                mapElementControllerDrop = MiniBusMapElementController(this@MiniBusShowDepartureAndDestinationActivity,map)

                // Called only after both controllers are assigned, because the success and failure
                // handlers call into them.
                requestStations(stationToken)

                // Padding is reapplied on every surface change rather than once, so a resized
                // surface keeps the same insets.
                map?.addSurfaceChangeListener(object : Map.SurfaceChangeListener{
                    override fun onSurfaceChange() {
                        map?.setPadding(97,100,97,510)
                    }
                })


            }
        })

        // Entered here and exited in onDestroy. It stays null when onCreate returned early, so
        // there is then nothing to exit.
        scene = Scene("mini_bus", "departure_show_station_page")
        SceneManager.enterServiceScene(scene!!)

        setToolbarVisibility(View.GONE)

        initView()

        AddressTrack.trackFixAddrSwitch()
    }

    /**
     * Passes each fix received by the base class on to the location helper that draws the on-map
     * marker.
     */
    override fun handleLocationChanged(location: DIDILocation?) {
        super.handleLocationChanged(location)
        myLocation?.onLocationChanged(location)
    }

    override fun handleLocationError(errno: Int, errInfo: ErrInfo?) {
        super.handleLocationError(errno, errInfo)
        // A location error destroys the location helper through releaseLocation.
        releaseLocation()
    }

    private fun releaseLocation() {
        myLocation?.destroy()
    }

    /**
     * Shared by the non-zero errno path and the network failure path. It draws a fixed circle of
     * radius 300 around each known point, using the colors the success path falls back to, then
     * shows the failure panel with resource titles and adds the markers. It depends on onMapReady
     * having run, which holds because only the request started there leads here.
     */
    private fun showErrorView(){
        mapElementControllerPick.showWillGoCircle(pickupLatLng,300f,Color.parseColor("#2600CFFF"),Color.parseColor("#FF00CFFF"),true)
        mapElementControllerDrop.showWillGoCircle(dropoffLatLng,300f,Color.parseColor("#26FF6600"),Color.parseColor("#FFFF6600"),true)

        bottomLayout?.setLoading(false)
        bottomLayout?.setFail(true)
        pickupTitle = getString(R.string.minibus_show_departure_station)
        dropoffTitle = getString(R.string.minibus_show_destination_station)
        addMarkers()
        // Only the camera moves for the selected side; onPickupClick is not called, so the panel
        // texts stay as they were and no tracking event fires.
        if (pickupSelected){
            pickupLatLng?.let {
                val boundBestLevel = mapElementControllerPick.calculateBestViewZoomLevelWithMarker(17f)
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(it,boundBestLevel.toDouble()))
            }
        } else {
            dropoffLatLng?.let {
                val boundBestLevel = mapElementControllerDrop.calculateBestViewZoomLevelWithMarker(17f)
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(it,boundBestLevel.toDouble()))
            }
        }
    }

    /**
     * Accepts any extra type and converts it with toString, so an int extra 5 becomes "5". A
     * missing key or null value gives an empty string, never null.
     */
    private fun getBundleString(data: Bundle, key: String): String {
        val value = data[key] ?: return ""
        return value.toString()
    }

    /**
     * All keys are read in one try block. A missing or unparsable coordinate is left null, so the
     * remaining keys, including the station token and the caller id, are still read.
     */
    private fun initParams(data: Bundle) {
        try {
            decodeUrl(getBundleString(data, fromLatKey))?.let {
                pickupLat = it.toDoubleOrNull()
            }
            decodeUrl(getBundleString(data, fromLngKey))?.let {
                pickupLng = it.toDoubleOrNull()
            }
            // Name fields keep the decoded string even when it is empty. An absent
            // from_displayname leaves pickupName as "", which TextUtils.isEmpty accepts, so the
            // reply's displayname can later replace it.
            decodeUrl(getBundleString(data, fromNameKey))?.let {
                pickupName = it
            }

            decodeUrl(getBundleString(data, toLatKey))?.let {
                dropoffLat = it.toDoubleOrNull()
            }
            decodeUrl(getBundleString(data, toLngKey))?.let {
                dropoffLng = it.toDoubleOrNull()
            }
            decodeUrl(getBundleString(data, toNameKey))?.let {
                dropoffName = it
            }

            // An absent token becomes "" here, which makes onCreate close the screen.
            decodeUrl(getBundleString(data, stationTokenKey))?.let {
                stationToken = it
            }
            decodeUrl(getBundleString(data, callerIdKey))?.let {
                callerId = it
            }
        } catch (e: NumberFormatException) {
            PoiBaseLog.info(TAG, "init params exception:$e data:$data")
        }
    }


    /**
     *  设置站点
     * @param minibusStationToken 站点token
     */
    private fun requestStations(minibusStationToken: String?) {
        PoiBaseLog.logMapInfo(TAG, "setStationToken token = $minibusStationToken")
        // Returns without a request when the token is empty or the map view has no context,
        // leaving the panel in its loading state.
        if (TextUtils.isEmpty(minibusStationToken) || mapView == null || mapView?.context == null) {
            return
        }
        val param = MiniBusStationParam()
        param.accKey = "YOUR_ACC_KEY"
        param.productid = 260
        // The vendor name and coordinate type are both derived from the DIDI vendor set on the map
        // view in onCreate.
        param.mapType = MapUtil.getMapVendorName(mapView?.getMapVendor())
        param.coordinateType = MapUtil.getCoordinateType(mapView?.getMapVendor() ?: null)
        param.callerId = callerId
        param.requestScene = "all_info"
        param.stationToken = minibusStationToken
        // When the factory returns null, the safe call skips the request and the panel keeps
        // loading.
        val poiBaseApi = PoiBaseApiFactory.createPoiBaseApiWithFlag(this, false)
        poiBaseApi?.fetchMiniBusStations(param, object : IHttpListener<MiniBusStationInfoResult> {
            override fun onSuccess(result: MiniBusStationInfoResult?) {
                // A null result draws neither the success state nor the error view.
                if (result == null) {
                    return
                }
                // errno 0 marks success. Any other value takes the same error view as a network
                // failure, after logging errmsg.
                if (result.errno == 0) {
                    //站点数据
                    pickupStations = result.startStationInfo?.stations
                    dropoffStations = result.endStationInfo?.stations

                    // Station lists are stored either way, but markers for them are drawn only
                    // when that side's showStation flag is true.
                    if (result.startStationInfo?.showStation == true) {
                        mapElementControllerPick.addStationMarkers(pickupStations,true)
                    }

                    if (result.endStationInfo?.showStation == true) {
                        mapElementControllerDrop.addStationMarkers(dropoffStations,true)
                    }

                    //用户选中的上车点位置和目的地位置和站点
                    if (result.startStationInfo?.recPoint?.isValid() == true) {
                        //用户选择的上车点
                        if (result.startStationInfo?.recPoint?.base_info?.lat != null && result.startStationInfo?.recPoint?.base_info?.lng != null) {
                            pickupLatLng = LatLng(result.startStationInfo?.recPoint?.base_info?.lat!!, result.startStationInfo?.recPoint?.base_info?.lng!!)
                        }
                        if (TextUtils.isEmpty(pickupName) && !TextUtils.isEmpty(result.startStationInfo?.recPoint?.base_info?.displayname)) {
                            pickupName = result.startStationInfo?.recPoint?.base_info?.displayname
                        }
                    }

                    if (result.endStationInfo?.recPoint?.isValid() == true) {
                        //用户选择的目的地
                        if (result.endStationInfo?.recPoint?.base_info?.lat != null && result.endStationInfo?.recPoint?.base_info?.lng != null) {
                            dropoffLatLng = LatLng(result.endStationInfo?.recPoint?.base_info?.lat!!, result.endStationInfo?.recPoint?.base_info?.lng!!)
                        }
                        if (TextUtils.isEmpty(dropoffName) && !TextUtils.isEmpty(result.endStationInfo?.recPoint?.base_info?.displayname)) {
                            dropoffName = result.endStationInfo?.recPoint?.base_info?.displayname
                        }
                    }

                    // Colors fall back to defaults when they are missing or unparsable. With a
                    // known point, the radius is recalculated from the point and the station info;
                    // without one, the raw radius is used and the circle is requested with a null
                    // center.
                    result.startStationInfo?.busRadius?.let {
                        val color = parseColorSafely(it.color, Color.parseColor("#2600CFFF"))
                        val borderColor = parseColorSafely(it.border_color, Color.parseColor("#FF00CFFF"))
                        val radius = if (pickupLatLng != null) MapElementDrawUtils.calculateBestMinibusCircleRadius(pickupLatLng!!.latitude,pickupLatLng!!.longitude,result.startStationInfo,it.radius) else it.radius
                        mapElementControllerPick.setCircleVisibility(true)
                        mapElementControllerPick.showWillGoCircle(pickupLatLng,radius,color,borderColor,false)
                    }

                    result.endStationInfo?.busRadius?.let {
                        val color = parseColorSafely(it.color,Color.parseColor("#26FF6600"))
                        val borderColor = parseColorSafely(it.border_color,Color.parseColor("#FFFF6600"))
                        val radius = if (dropoffLatLng != null) MapElementDrawUtils.calculateBestMinibusCircleRadius(dropoffLatLng!!.latitude,dropoffLatLng!!.longitude,result.endStationInfo,it.radius) else it.radius
                        mapElementControllerDrop.setCircleVisibility(true)
                        mapElementControllerDrop.showWillGoCircle(dropoffLatLng,radius,color,borderColor,false)
                    }

                    // These fall back to string resources when the reply has no bubble info. They
                    // must be set before the tab refresh and addMarkers below, which read them.
                    pickupDistanceText = result.startBubbleInfo?.bubbleInfo?.contentAddition ?: getString(R.string.minibus_show_departure_station_distance)

                    dropoffDistanceText = result.endBubbleInfo?.bubbleInfo?.contentAddition ?: getString(R.string.minibus_show_destination_station_distance)

                    pickupTitle = result.startBubbleInfo?.bubbleInfo?.content ?: getString(R.string.minibus_show_departure_station)

                    dropoffTitle = result.endBubbleInfo?.bubbleInfo?.content ?: getString(R.string.minibus_show_destination_station)

                    // Refreshes the camera and panel for whichever side is selected, including the
                    // drop-off side if the user switched tabs during loading. Passing false keeps
                    // this refresh out of tracking.
                    if (pickupSelected) {
                        onPickupClick(false)
                    } else {
                        onDropOffClick(false)
                    }

                    // addMarkers runs last because each bubble copies its title into a bitmap when
                    // created, so later title changes would not reach the markers.
                    bottomLayout?.setLoading(false)
                    addMarkers()
                } else {
                    PoiBaseLog.info(TAG, "setStationToken error1:" + result.errmsg)
                    showErrorView()
                }
            }

            // An IOException takes the same path as a non-zero errno.
            override fun onFail(e: IOException?) {
                PoiBaseLog.info(TAG, "setStationToken error:$e")
                showErrorView()
            }
        })
    }

    /**
     * Example: null or "" returns the default unchanged, and "#FF00CFFF" parses normally. "#12"
     * makes Color.parseColor throw IllegalArgumentException, which is logged, and the default is
     * returned.
     */
    @ColorInt
    private fun parseColorSafely(colorString:String?,@ColorInt default:Int):Int{
        var parseSafely = default
        if (colorString.isNullOrEmpty()){
            return parseSafely
        }
        try {
            parseSafely = Color.parseColor(colorString)
        }catch (e:Exception){
            PoiBaseLog.logMapInfo(TAG,"parse color fail! $colorString")
        }
        return parseSafely
    }

    /**
     * 添加 Marker
     */
    private fun addMarkers() {
        // For each side with a known point, it adds two markers: a dot on the point at zIndex 60,
        // and a bubble captured from a view at zIndex 70, so the bubble draws above the dot.
        pickupLatLng?.let { latlng ->
            //底部圆点
            val bottomDotMarkerOption = MarkerOptions()
            bottomDotMarkerOption.setIcon(BitmapDescriptorFactory.fromResource(this, R.drawable.minibus_pin_bottom_dot))
                .setPosition(latlng)
                .visible3(false)
                .zIndex(60)
            // Centering the anchor puts the dot's middle exactly on the point.
            bottomDotMarkerOption.setAnchor(0.5f, 0.5f)
            map?.addMarker(bottomDotMarkerOption)

            //气泡
            val bubbleView = MinibusBubbleMarkerView(this, null)
            bubbleView.setMarkerViewData(
                    MinibusAddressMarkerData(
                            MinibusAddressMarkerData.GET_ON_SIGN,
                            MinibusAddressMarkerData.GET_ON_ZONE_ICON,
                            pickupTitle.toString(),
                            "",
                            MinibusAddressMarkerData.ContentDisplayType.CONTENT_COLOR_ADDRESS
                    )
            )

            val pickMarkerOption = MarkerOptions()
                    .setIcon(BitmapDescriptorFactory.fromBitmap(MapUtils.captureViewBitmap(bubbleView)))
                    .setPosition(latlng)
                    .visible3(false)
                    .zIndex(70)
            map?.addMarker(pickMarkerOption)
        }

        // Same two markers as the pickup side, but with the send-off sign and zone icon and the
        // drop-off title.
        dropoffLatLng?.let { latlng ->
            //底部圆点
            val bottomDotMarkerOption = MarkerOptions()
            bottomDotMarkerOption.setIcon(BitmapDescriptorFactory.fromResource(this, R.drawable.minibus_pin_bottom_dot))
                .setPosition(latlng)
                .visible3(false)
                .zIndex(60)
            bottomDotMarkerOption.setAnchor(0.5f, 0.5f)
            map?.addMarker(bottomDotMarkerOption)

            val bubbleView = MinibusBubbleMarkerView(this, null)
            bubbleView.setMarkerViewData(
                    MinibusAddressMarkerData(
                            MinibusAddressMarkerData.SEND_OFF_SIGN,
                            MinibusAddressMarkerData.SEND_OFF_ZONE_ICON,
                            dropoffTitle.toString(),
                            "",
                            MinibusAddressMarkerData.ContentDisplayType.CONTENT_COLOR_ADDRESS
                    )
            )
            val dropMarkerOption = MarkerOptions()
                    .setIcon(BitmapDescriptorFactory.fromBitmap(MapUtils.captureViewBitmap(bubbleView)))
                    .setPosition(latlng)
                    .visible3(false)
                    .zIndex(70)

            map?.addMarker(dropMarkerOption)
        }

    }

    /**
     * Decodes percent escapes and plus signs as UTF-8, so "a%20b+c" becomes "a b c". Malformed
     * input such as "50%" makes URLDecoder throw, and the raw string is returned unchanged.
     */
    private fun decodeUrl(str: String?): String? {
        return try {
            URLDecoder.decode(str, "UTF-8")
        } catch (e: Exception) {
            str
        }
    }

    /**
     * Runs before the map is ready. pickupName is already set by initParams, but the titles and
     * distance text are still null and are filled by the reply.
     */
    private fun initView() {
        pickupTextView = findViewById(R.id.pickupTextView)
        dropoffTextView = findViewById(R.id.dropoffTextView)
        bottomPoiDesView = findViewById(R.id.bottom_layout_poi_des)
        bottomFailPoiDesView = findViewById(R.id.bottom_layout_fail_poi_des)
        walkingPoiDesView = findViewById(R.id.bottom_layout_walking_poi_des)
        bottomDescView = findViewById(R.id.bottom_desc_tv)
        bottomFailDescView = findViewById(R.id.bottom_fail_desc_tv)

        //初始状态 显示加载的视图
        bottomLayout?.setLoading(true)
        //初始状态 从上车点开始
        bottomPoiDesView?.text = pickupName
        bottomFailPoiDesView?.text = pickupName
        walkingPoiDesView?.text = pickupDistanceText

        map?.moveCamera(CameraUpdateFactory.newLatLng(pickupLatLng))
        bottomLayout?.setOnPickupClickListener(this)
        bottomLayout?.setOnDropOffClickListener(this)

        // The !! throws if the layout has no view with this id.
        val backButton = findViewById<ImageView>(R.id.minibus_show_start_end_back_bt)!!
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })
    }

    /**
     * 选择上车点
     */
    override fun onPickupClick(isUser: Boolean) {
        pickupTextView?.setTextColor(Color.parseColor("#FF000000"))
        dropoffTextView?.setTextColor(Color.parseColor("#FF666666"))
        dropoffTextView?.setTypeface(null, Typeface.NORMAL)
        pickupTextView?.setTypeface(null, Typeface.BOLD)
        pickupLatLng?.let {
            val boundBestLevel = mapElementControllerPick.calculateBestViewZoomLevelWithMarker(17f)
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(it,boundBestLevel.toDouble()))
        }

        bottomDescView?.text = pickupTitle
        bottomFailDescView?.text = pickupTitle
        // Stored so that a later reply or error view refreshes the side last shown.
        pickupSelected = true
        bottomPoiDesView?.text = pickupName
        bottomFailPoiDesView?.text = pickupName
        walkingPoiDesView?.text = pickupDistanceText
        //用户主动选择
        if (isUser) {
            AddressTrack.trackFixAddrCheck("on")
        }
    }

    /**
     * 选择下车点
     */
    override fun onDropOffClick(isUser: Boolean) {
        pickupTextView?.setTextColor(Color.parseColor("#FF666666"))
        dropoffTextView?.setTextColor(Color.parseColor("#FF000000"))
        pickupTextView?.setTypeface(null, Typeface.NORMAL)
        dropoffTextView?.setTypeface(null, Typeface.BOLD)
        if (dropoffLatLng != null) {
            dropoffLatLng?.let {
                val boundBestLevel = mapElementControllerDrop.calculateBestViewZoomLevelWithMarker(17f)
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(it,boundBestLevel.toDouble()))
            }

        }
        bottomDescView?.text = dropoffTitle
        bottomFailDescView?.text = dropoffTitle
        pickupSelected = false
        bottomPoiDesView?.text = dropoffName
        bottomFailPoiDesView?.text = dropoffName
        walkingPoiDesView?.text = dropoffDistanceText
        //用户主动选择
        if (isUser) {
            AddressTrack.trackFixAddrCheck("off")
        }
    }

    /**
     * Clears both controllers' elements, destroys the map view and location helper, and exits the
     * scene entered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        // the controllers only exist once the map has been ready
        if (::mapElementControllerPick.isInitialized) {
            mapElementControllerPick.removeAllElements()
        }
        if (::mapElementControllerDrop.isInitialized) {
            mapElementControllerDrop.removeAllElements()
        }
        mapView?.onDestroy()
        myLocation?.destroy()
        scene?.let { SceneManager.exitServiceScene(it) }
    }

    /**
     * Location updates stop while the screen is paused and restart in onResume, alongside the map
     * view's own lifecycle calls.
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        myLocation?.stop()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        myLocation?.start()
    }

    /**
     * Start and stop are forwarded to the map view, which may be null after an early exit in
     * onCreate.
     */
    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

}
