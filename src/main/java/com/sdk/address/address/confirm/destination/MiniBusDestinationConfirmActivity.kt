/*
 * Shows a map page where the user confirms a mini bus drop-off point, then returns it to the
 * caller. onCreate reads the select parameters from the intent and finishes at once with
 * RESULT_CANCELED when they are missing. Otherwise it loads the map asynchronously and, once the
 * map is ready, builds the DestinationPin and starts the location display. The first surface
 * change puts the pin on the recommended end POI when that POI is valid. The pin reports back
 * through the OnCommonAddressChangeListener callbacks, which keep the latest result and refresh
 * the bubble and bottom card. The confirm button turns that result into an AddressResult and
 * finishes with RESULT_OK.
 */
package com.sdk.address.address.confirm.destination

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.OnMapReadyCallBack
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.mapbizinterface.common.AppStateMonitor
import com.didi.sdk.app.scene.Scene
import com.didi.sdk.app.scene.SceneManager
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener
import com.didi.sdk.map.common.base.bubble.MiniBusPinBubble
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo
import com.didi.map.element.utils.MapElementCommonUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.address.R
import com.sdk.address.address.AddressResult
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.confirm.MiniBusConfirmBottomCardView
import com.sdk.address.address.widget.MiniBusLocationMarker
import com.sdk.address.fastframe.BaseActivity
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.minibus.MiniBusCardInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfo
import com.sdk.poibase.model.recsug.RpcRecSug

class MiniBusDestinationConfirmActivity: BaseActivity(), OnCommonAddressChangeListener{

    private val TAG = MiniBusDestinationConfirmActivity::class.java.simpleName
    private var mapView: MapView? = null
    private var map: Map? = null ;
    private var destinationPin: DestinationPin? = null
    /**
     * Makes updateDestination run only on the first surface change, so later surface changes leave
     * the pin where it is.
     */
    private var isSurfaceChanged = false
    private var mapChooseType: String? = null
    private var poiSelectParam: PoiSelectParam<*, *>? = null
    private var recSug: RpcRecSug? = null
    private val padding = Padding(50,200, 50, 600)
    /**
     * Set only in updateDestination from a valid end POI. Otherwise it stays null and no initial
     * destination is pushed to the pin.
     */
    private var destinationLatLng: LatLng? = null
    /**
     * Stays empty until an end POI is read. It then takes the POI's coordinate_type, or "gcj02"
     * when that is null.
     */
    private var coordinateType: String = ""
    private var bottomCardView: MiniBusConfirmBottomCardView? = null
    /**
     * Latest result from the pin. It is null before the first result and after a failed fetch, and
     * while it is null the confirm button does nothing.
     */
    private var addressResult: CommonAddressResult? = null
    /**
     * Stays null when onCreate returns early, which is why onDestroy checks it before exiting the
     * scene.
     */
    private var scene: Scene? = null

    //  监控应用是否进入后台
    private var appState = AppStateMonitor.AppState.FOREGROUND
    private val appStateListener = object : AppStateMonitor.OnAppStateChangedListener {
        override fun onAppStateChanged(state: AppStateMonitor.AppState?) {
            if (state == AppStateMonitor.AppState.FOREGROUND && state != appState) {
                appState = AppStateMonitor.AppState.FOREGROUND
            } else if (state == AppStateMonitor.AppState.BACKGROUND && state != appState) {
                appState = AppStateMonitor.AppState.BACKGROUND
            }
        }
    }
    /**
     * Called when location fails, so the location display stops drawing.
     */
    private fun destroyMyLocation() {
        myLocation?.destroy()
    }

    /**
     * Left empty because onCreate sets the layout itself.
     */
    override fun loadContentView(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_minibus_destination)
        val intent: Intent? = intent
        if (intent != null) {
            // The nullable casts let a missing extra become null instead of throwing, and the null
            // check below handles that case.
            poiSelectParam = intent.getSerializableExtra("ExtraAddressParam") as PoiSelectParam<*, *>?
            recSug = intent.getSerializableExtra("rec_sug_result") as RpcRecSug?
            mapChooseType = intent.getSerializableExtra("map_choose_type_param") as String?
        }
        // Without the parameters the pin cannot be started. Everything below is skipped, so
        // onDestroy must cope with null views, pin and scene.
        if (poiSelectParam == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        mapView = findViewById<MapView>(R.id.minibus_destination_map)
        mapView?.setMapVendor(MapVendor.DIDI)
        // The map view needs onCreate before getMapAsync, and each later lifecycle method forwards
        // its own stage to it.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(object : OnMapReadyCallBack {
            // Runs after the rest of onCreate. Until then the pin and myLocation are null, so the
            // lifecycle calls on them do nothing.
            override fun onMapReady(map: Map?) {
                this@MiniBusDestinationConfirmActivity.map = map
                map?.uiSettings?.setBuildingsEnabled(false)
                map?.uiSettings?.setRotateGesturesEnabled(false)
                if (isDisplayMapLogo) {
                    map?.uiSettings?.setScaleAndLogoMode(4)
                    map?.uiSettings?.setLogoBottomMargin(logoLeft)
                    map?.uiSettings?.setScaleViewLeft(logoLeft)
                }
                // The pin is created before the surface listener is added, so updateDestination
                // always finds it.
                createDestinationPin()

                //地图 surface 变化监听
                map!!.addSurfaceChangeListener(object : Map.SurfaceChangeListener {
                    override fun onSurfaceChange() {
                        if (!isSurfaceChanged) {
                            isSurfaceChanged = true
                            updateDestination()
                        }
                    }
                })

                // The marker draws the user's position. MyLocation is fed through
                // mLocationListener and through handleLocationChanged below.
                val locationMarker = MiniBusLocationMarker(this@MiniBusDestinationConfirmActivity, map)
                myLocation = MyLocation(this@MiniBusDestinationConfirmActivity, map, mLocationListener, locationMarker)
                myLocation?.start()
            }
        })
        // The scene stays entered for the life of the page and is exited in onDestroy.
        scene = Scene("mini_bus", "destination_confirm_page")
        SceneManager.enterServiceScene(scene!!)

        setToolbarVisibility(View.GONE)
        initView()

        // application 前后台状态监听
        AppStateMonitor.getInstance().init(applicationContext)
        AppStateMonitor.getInstance().addOnAppStateChangedListener(appStateListener)

        /* track */
        AddressTrack.trackAddrSwitch("to")
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // Paired with onPause, so the pin and the location display get updates only while the page
        // is in front.
        destinationPin?.startLocationUpdates()

        myLocation?.start()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        destinationPin?.stopLocationUpdates()
        myLocation?.stop()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    /**
     * Releases the map, pin, location display, scene and app-state listener before
     * super.onDestroy.
     */
    override fun onDestroy() {
        mapView?.onDestroy()
        destinationPin?.destroy()
        if (myLocation != null) {
            myLocation?.destroy()
        }
        //退出场景
        if (scene != null) {
            SceneManager.exitServiceScene(scene!!)
        }
        //取消监听
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(appStateListener)
        super.onDestroy()
    }

    private fun initView() {
        // Finishing here sets no result, so the caller gets Android's default RESULT_CANCELED.
        findViewById<ImageView>(R.id.map_station_back)!!.setOnClickListener { finish() }
        bottomCardView = findViewById<MiniBusConfirmBottomCardView>(R.id.minibus_destination_bottom_card)
        // The card shows loading until the first address callback or a fetch failure arrives.
        bottomCardView?.setLoading(true)
        bottomCardView?.setConfirmButtonClickListener(View.OnClickListener {
            // Clicks are ignored until the pin has delivered a result.
            if (addressResult != null) {
                val ar = AddressResult()
                ar.address = addressResult?.address
                ar.cardInfo = addressResult?.miniBusCardInfo
                ar.stationInfo = addressResult?.miniBusStationInfo
                val intent = Intent()
                intent.putExtra("ExtraAddressResult", ar)
                setResult(RESULT_OK, intent)

                /* track */
                AddressTrack.trackAddrCheck("to")

                finish()
            }
        })
    }


    private fun resolveEntranceType(mapChooseType: String?): String {
        // 80 气泡页进入
        if (poiSelectParam != null && poiSelectParam!!.is80BubblePageInto) {
            return "tab_poi"
        }
        when (mapChooseType) {
            "rec_map_choose_t" -> return "rec_poi"
            "sug_map_choose_t" -> return "sug_poi"
            "sug_bottom_map_choose_t", "top_tab_map_choose_t" -> {
                if (poiSelectParam != null && poiSelectParam!!.endPoiAddressPair != null) {
                    val endPair = poiSelectParam!!.endPoiAddressPair
                    if (endPair != null && endPair.isRpcPoiValid) {
                        return "default"
                    }
                }
                return if ("top_tab_map_choose_t".equals(mapChooseType, ignoreCase = true)) {
                    "rec_tab_head"
                } else {
                    "sug_list_tail"
                }
            }
        }
        return ""
    }

    /**
     * Reads the location SDK's last known fix. It yields null when there is no fix or the fix is
     * invalid, and the value is passed to the pin as the current position.
     */
    private val currentLocationLatLng: LatLng?
        get() {
            val locationManager = DIDILocationManager.getInstance(this)
            val location = locationManager.lastLocation
            if (location != null && location.isValid) {
                return LatLng(location.latitude, location.longitude)
            }
            return null
        }

    /**
     * With station or card info missing, shows only the network-exception image. Otherwise
     * stationScene picks the title image: for example scene 2 gives the no-station image plus a
     * right arrow, and tapping the tips opens bubbleTop.jumpUrl.
     */
    private fun handleBubbleInfo(commonAddressResult: CommonAddressResult?) {
        val station: MiniBusStationInfo? = commonAddressResult?.miniBusStationInfo
        val mbci: MiniBusCardInfo? = commonAddressResult?.miniBusCardInfo
        if (station == null || mbci == null) {
            //异常情况
            val bubble: MiniBusPinBubble? = destinationPin?.createBubble(MiniBusPinBubble::class.java)
            bubble?.setTitleImageRes(R.drawable.minibus_network_exception)
            bubble?.show()
            return
        }
        val bubble: MiniBusPinBubble? = destinationPin?.createBubble(MiniBusPinBubble::class.java)
        val bubbleImageRes: Int
        // Scenes 1 and 4 share one image, and any unlisted scene falls back to the
        // network-exception image.
        when (station.stationScene) {
            // 1 站内 2 不在站点 3 不支持该城市 4 出站点
            2 -> bubbleImageRes = R.drawable.minibus_zone_no_station
            3 -> bubbleImageRes = R.drawable.minibus_location_no_open
            4 -> bubbleImageRes = R.drawable.minibus_stop_off_zone
            1 -> bubbleImageRes = R.drawable.minibus_stop_off_zone
            else -> {
                bubbleImageRes = R.drawable.minibus_network_exception
            }
        }
        // Only scene 1 adds the stop-off sign as a left icon.
        if (station.stationScene == 1) {
            bubble?.setLeftIconRes(R.drawable.minibus_stopoff_sign)
        }
        bubble?.setTitleImageRes(bubbleImageRes)
        bubble?.setTipsClickListener(View.OnClickListener {
            // The tap does nothing when jumpUrl is null or empty.
            if (!mbci.bubbleTop?.jumpUrl.isNullOrEmpty()) {
                MapElementCommonUtil.startWebActivity(it, mbci.bubbleTop?.jumpUrl)
            }
        })
        bubble?.setTipsText(mbci.bubbleTop?.content)
        bubble?.setTipsTextColor(mbci.bubbleTop?.contentColor)
        // The arrow is shown only for scenes 2 and 3.
        if (station.stationScene == 2 || station.stationScene == 3) {
            bubble?.setTipsRightArrowRes(R.drawable.minibus_url_arrow)
        }
        bubble?.show()
    }

    /**
     * Ends loading, then passes station and card info, either of which may be null, together with
     * a fixed change-location tip. The card view picks its own state from these.
     */
    private fun updateBottomCard(commonAddressResult: CommonAddressResult?) {
        bottomCardView?.setLoading(false)
        val station: MiniBusStationInfo? = commonAddressResult?.miniBusStationInfo
        val mbci: MiniBusCardInfo? = commonAddressResult?.miniBusCardInfo
        val addressTip = getString(R.string.minibus_tips_plz_change_end_location)
        this.bottomCardView?.updateCardState(station, mbci, addressTip)
    }


    /**
     * Starts with operation "default". A valid end POI switches it to "rec_poi" and supplies the
     * coordinates. For example, a POI whose coordinate_type is null gets "gcj02".
     */
    private fun updateDestination() {
        destinationPin?.setOperation("default")
        destinationPin?.setSupportDragReverse(true)

        // 记录推荐结果
        if (poiSelectParam != null && poiSelectParam!!.endPoiAddressPair != null) {
            val endPair = poiSelectParam!!.endPoiAddressPair
            if (endPair != null && endPair.isRpcPoiValid) {
                // The isRpcPoiValid check above comes before these non-null assertions on the POI,
                // base_info, lat and lng.
                val baseInfo: RpcPoiBaseInfo? = poiSelectParam!!.endPoiAddressPair?.rpcPoi!!.base_info
                val lat: Double? = baseInfo?.lat
                val lng: Double? = baseInfo?.lng
                destinationLatLng = LatLng(lat!!, lng!!)
                coordinateType = if (baseInfo!!.coordinate_type == null) "gcj02" else baseInfo.coordinate_type
                destinationPin?.setOperation("rec_poi")
                destinationPin?.setSugRecPoi(poiSelectParam?.endPoiAddressPair?.rpcPoi)
            }
        }
        // Skipped when no valid end POI was found. The current location may be null, and the zoom
        // level comes from CommonPoiSelectApollo under "normal_maplevel".
        destinationLatLng?.let { destinationPin?.setDestinationLocation(currentLocationLatLng,
            it, true, CommonPoiSelectApollo.getDestinationBestLevelVal("normal_maplevel"), true, true,coordinateType) }
    }

    /**
     * The pin is started with the select parameters, and this activity is set as its listener
     * before startController is called.
     */
    private fun createDestinationPin() {
        destinationPin = DestinationPin(this, this.map)
        destinationPin?.startPin(this.poiSelectParam)
        destinationPin?.setAddressChangeListener(this)
        destinationPin?.startController()
    }

    override fun handleLocationChanged(location: DIDILocation?) {
        super.handleLocationChanged(location)
        // Hands each location update to the location display.
        myLocation?.onLocationChanged(location)
    }

    override fun handleLocationError(locationType: Int, errInfo: ErrInfo?) {
        super.handleLocationError(locationType, errInfo)
        // Any location error tears down the location display.
        destroyMyLocation()
    }

    /**
     * Hides the bubble as soon as the user starts moving the pin.
     */
    override fun onStartDragging() {
        destinationPin?.removeBubble(true)
    }

    /**
     * Stores the result first so the confirm button uses the newest one, then replaces the bubble
     * and updates the card. Tracking runs only when station info is present.
     */
    override fun onCommonAddressChanged(commonAddressResult: CommonAddressResult?) {
        addressResult = commonAddressResult
        destinationPin?.removeBubble(false)
        handleBubbleInfo(commonAddressResult)
        updateBottomCard(commonAddressResult)
        if (commonAddressResult != null) {
            commonAddressResult.miniBusStationInfo?.let {
                AddressTrack.trackStationInfoSwitch("to",
                    it.stationScene)
            }
        }
    }

    /**
     * City changes need no handling on this page.
     */
    override fun onCityChanged(commonAddressResult: CommonAddressResult?) {
    }

    /**
     * Clearing the result turns off confirm. The null path then shows the exception bubble and
     * hands nulls to the bottom card.
     */
    override fun onFetchAddressFailed(latLng: LatLng?, op: String?) {
        addressResult = null
        destinationPin?.removeBubble(false)
        handleBubbleInfo(null)
        updateBottomCard(null)
    }

    /**
     * Puts the card back into loading and hides the bubble while a new address is fetched.
     */
    override fun onLoading(latLng: LatLng?, coType: String?) {
        bottomCardView?.setLoading(true)
        destinationPin?.removeBubble(true)
    }


}
