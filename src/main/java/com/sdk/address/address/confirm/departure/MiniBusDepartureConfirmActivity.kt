/*
 * Lets the user confirm a minibus departure point on a map and returns it to the caller. onCreate
 * reads a PoiSelectParam from the intent and finishes at once without it; once the map is ready it
 * builds a DeparturePin, moves to the suggested start POI on the first surface change, and starts
 * the location marker. The pin reports loading, success and failure through the
 * DepartureController listener callbacks. Those callbacks store the current DepartureAddress and
 * redraw the pin bubble and bottom card, and the confirm button packs that address into an
 * AddressResult. The lifecycle methods forward to the map view, pin and location marker, and the
 * scene and app-state listener are registered and released in pairs.
 */
package com.sdk.address.address.confirm.departure

import android.app.Activity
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
import com.didi.sdk.map.common.base.bubble.MiniBusPinBubble
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.map.mappoiselect.DepartureController
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.util.TextUtil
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
import com.sdk.address.util.PoiSelectApollo
import com.sdk.poibase.L
import com.sdk.poibase.PoiSelectParam

class MiniBusDepartureConfirmActivity : BaseActivity(), DepartureController.OnDepartureAddressChangedListener {
    private var mapView: MapView? = null
    private var map: Map? = null
    private var pin: DeparturePin? = null
    private var departureAddress: DepartureAddress? = null
    private var poiSelectParam: PoiSelectParam<*, *>? = null
    private var bottomCardView: MiniBusConfirmBottomCardView? = null
    /**
     * Set on the first surface change so moveToStartPoi runs once, even though surface changes can
     * repeat.
     */
    private var surfaceReady = false
    private var scene: Scene? = null

    private val tag = this::class.java.simpleName

    /**
     * Left empty; the layout is set directly in onCreate instead.
     */
    override fun loadContentView(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_minibus_departure)
        intent?.let {
            // A missing extra gives null here, but an extra of another type would throw
            // ClassCastException at this cast.
            poiSelectParam = it.getSerializableExtra("ExtraAddressParam") as PoiSelectParam<*, *>?
        }
        // Every later step, including pin init, needs the param; the return stops map setup for a
        // finishing activity.
        if (null == poiSelectParam) {
            finish()
            return
        }
        mapView = findViewById(R.id.minibus_departure_map)
        mapView?.setMapVendor(MapVendor.DIDI)
        mapView?.onCreate(savedInstanceState)
        // Runs asynchronously after onCreate returns, so everything that needs the map is done
        // inside this callback.
        mapView?.getMapAsync(OnMapReadyCallBack { map ->
            this.map = map
            map?.getUiSettings()?.setBuildingsEnabled(false)
            map?.getUiSettings()?.setRotateGesturesEnabled(false)
            if (isDisplayMapLogo) {
                map?.getUiSettings()?.setScaleAndLogoMode(4)
                map?.getUiSettings()?.setLogoBottomMargin(logoLeft)
                map?.getUiSettings()?.setScaleViewLeft(logoLeft)
            }
            // The pin is created before the surface listener is added, so moveToStartPoi always
            // finds a pin to move.
            createPin()
            map?.addSurfaceChangeListener(Map.SurfaceChangeListener {
                if (!surfaceReady) {
                    surfaceReady = true
                    moveToStartPoi()
                }
            })
            // Built here rather than in onCreate because the marker needs the map instance.
            myLocation = MyLocation(this@MiniBusDepartureConfirmActivity, this.map, mLocationListener, MiniBusLocationMarker(this@MiniBusDepartureConfirmActivity, this@MiniBusDepartureConfirmActivity.map))
            myLocation?.start()
        })
        scene = Scene("mini_bus", "departure_confirm_page")
        // The scene was assigned on the line above; it is exited in onDestroy.
        SceneManager.enterServiceScene(scene!!)
        setToolbarVisibility(View.GONE)
        initView()
        AppStateMonitor.getInstance().init(applicationContext)
        // Paired with the removal in onDestroy so the singleton monitor does not keep this
        // activity.
        AppStateMonitor.getInstance().addOnAppStateChangedListener(appStateListener)
        AddressTrack.trackAddrSwitch("from")
    }

    private fun createPin() {
        pin = DeparturePin(this@MiniBusDepartureConfirmActivity, map)
        // mapPadding is a property initialised at construction, so it is already set although
        // declared further down.
        pin?.init(3, poiSelectParam, mapPadding)
        pin?.setAddressChangedListener(this@MiniBusDepartureConfirmActivity)
        pin?.saveShareData()
    }

    private fun moveToStartPoi() {
        val pair = poiSelectParam?.startPoiAddressPair
        // The camera moves only for a valid RPC POI with a non-empty poi_id; otherwise the map
        // stays where it is.
        if (pair != null && pair.isRpcPoiValid()) {
            val poiId = poiSelectParam?.startPoiAddressPair?.rpcPoi?.base_info?.poi_id
            if (!TextUtil.isEmpty(poiId)) {
                val baseInfo = poiSelectParam?.startPoiAddressPair?.rpcPoi?.base_info
                        ?: throw NullPointerException()
                val newLatlng = LatLng(baseInfo.lat, baseInfo.lng)
                // Falls back to the coordinate type "gcj02" when the POI gives none.
                val cl = baseInfo.coordinate_type ?: "gcj02"
                pin?.setOperation("rec_poi")
                pin?.setSuggestedPoi(poiSelectParam?.startPoiAddressPair?.rpcPoi)
                val location = DIDILocationManager.getInstance(this).getLastLocation()
                // The last fix is used only when it is effective; otherwise null is passed as the
                // user position.
                val lastLatlng = if (null != location && location.isEffective) LatLng(location.latitude, location.longitude) else null
                pin?.setDepartureLocation(lastLatlng, newLatlng, true, PoiSelectApollo.getBestViewMapLevel(), true, true, cl)
            }
        }
    }

    private val mapPadding = Padding(50, 200, 50, 600)

    fun initView() {
        findViewById<ImageView>(R.id.map_station_back)!!.setOnClickListener { finish() }
        bottomCardView = findViewById(R.id.minibus_depature_bottom_card)
        // Stays loading until the first address callback reaches handleCardInfo.
        bottomCardView?.setLoading(true)
        bottomCardView?.setConfirmButtonClickListener {
            // Does nothing while no address is held, which covers both before the first result and
            // after a failed fetch.
            departureAddress?.run {
                val res = Intent()
                val addressResult = AddressResult()
                addressResult.address = address
                addressResult.cardInfo = miniBusCardInfo
                addressResult.stationInfo = miniBusStationInfo
                // The caller reads the result back under this key.
                res.putExtra("ExtraAddressResult", addressResult)
                setResult(Activity.RESULT_OK, res)
                AddressTrack.trackAddrCheck("from")
                finish()
            }
        }
        findViewById<ImageView>(R.id.minibus_departure_reset)!!.setOnClickListener {
            // Acts only when the pin can report a location with a LatLng; the old bubble is
            // removed before the pin moves.
            val userLatlngType = pin?.getLocationInfo(true)
            if (userLatlngType?.latLng != null) {
                pin?.removeBubble()
                pin?.setOperation("back_to_loc")
                val currentLocation = DIDILocationManager.getInstance(this@MiniBusDepartureConfirmActivity).getLastLocation()
                val currentLatLng = if (null != currentLocation && currentLocation.isEffective) LatLng(currentLocation.latitude, currentLocation.longitude) else null
                pin?.setDepartureLocation(currentLatLng, userLatlngType.latLng, false, PoiSelectApollo.getBestViewMapLevel(), true, true, userLatlngType.address)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // Location updates restart on resume and stop in onPause, so none run while the page is
        // hidden.
        pin?.startLocationUpdates()
        myLocation?.start()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        pin?.pause()
        myLocation?.stop()
    }

    override fun handleLocationChanged(didiLocation: DIDILocation?) {
        super.handleLocationChanged(didiLocation)
        myLocation?.onLocationChanged(didiLocation)
    }

    override fun handleLocationError(errno: Int, errInfo: ErrInfo?) {
        super.handleLocationError(errno, errInfo)
        // On a location error the marker is destroyed, not just stopped as in onPause.
        destroyLocation()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onDestroy() {
        // Map, pin and marker are released before the base class is destroyed.
        mapView?.onDestroy()
        pin?.destroy()
        myLocation?.destroy()
        scene?.run {
            SceneManager.exitServiceScene(this)
        }
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(appStateListener)
        super.onDestroy()
    }

    private fun destroyLocation() {
        myLocation?.destroy()
    }

    override fun onDepartureAddressChanged(departureAddress: DepartureAddress?) {
        // Stored first so the confirm button sees the new address; the old bubble is removed
        // before a new one is built.
        this.departureAddress = departureAddress
        pin?.removeBubble()
        handleBubbleInfo(departureAddress)
        handleCardInfo(departureAddress)
        // Tracked only when the station info carries a scene.
        val scene = departureAddress?.miniBusStationInfo?.stationScene
        if (null != scene) {
            AddressTrack.trackStationInfoSwitch("from", scene)
        }
    }

    /**
     * City changes need no handling on this page.
     */
    override fun onDepartureCityChanged(departureAddress: DepartureAddress?) {
    }

    override fun onDepartureLoading(latLng: LatLng?, coType: String?) {
        // While an address is fetched, the card shows loading and the bubble is hidden.
        bottomCardView?.setLoading(true)
        pin?.removeBubbleFlagged(true)
    }

    override fun onFetchAddressFailed(latLng: LatLng?) {
        // Clearing the address disables confirm; the null passed to both handlers shows the
        // exception bubble and an empty card.
        departureAddress = null
        pin?.removeBubble()
        handleBubbleInfo(null)
        handleCardInfo(null)
    }

    override fun onStartDragging() {
        pin?.removeBubbleFlagged(true)
    }

    /**
     * Starts as FOREGROUND, so only a return from BACKGROUND triggers showBestView. For example,
     * the sequence FOREGROUND, BACKGROUND, FOREGROUND refreshes the view once, at the last event.
     */
    private var currentState = AppStateMonitor.AppState.FOREGROUND
    private val appStateListener: AppStateMonitor.OnAppStateChangedListener = object : AppStateMonitor.OnAppStateChangedListener {
        override fun onAppStateChanged(appState: AppStateMonitor.AppState?) {
            // Repeated events with the same state are ignored because they equal currentState.
            if (appState == AppStateMonitor.AppState.FOREGROUND && appState != currentState) {
                currentState = appState
                pin?.showBestView()
            } else if (appState == AppStateMonitor.AppState.BACKGROUND && appState != currentState) {
                currentState = appState
            }
        }
    }

    fun handleCardInfo(departureAddress: DepartureAddress?) {
        // Loading is cleared for success and failure alike; a null address hands null station and
        // card info to the card.
        bottomCardView?.setLoading(false)
        L.info(tag, "handleCardInfo " + departureAddress)
        val stationInfo = departureAddress?.miniBusStationInfo
        val cardInfo = departureAddress?.miniBusCardInfo
        val changeHintText = getString(R.string.minibus_tips_plz_change_start_location)
        bottomCardView?.updateCardState(stationInfo, cardInfo, changeHintText)
    }

    fun handleBubbleInfo(departureAddress: DepartureAddress?) {
        L.info(tag, "handleBubbleInfo $departureAddress")
        var bubble: MiniBusPinBubble? = null
        val stationInfo = departureAddress?.miniBusStationInfo
        val cardInfo = departureAddress?.miniBusCardInfo
        // If either piece of info is missing, only the network-exception title image is shown,
        // with no tips.
        if (cardInfo == null || stationInfo == null) {
            bubble = pin?.createBubble<MiniBusPinBubble?>(MiniBusPinBubble::class.java) as MiniBusPinBubble?
            bubble?.setTitleImageRes(R.drawable.minibus_network_exception)
            bubble?.show()
        } else {
            val stationScene = stationInfo.stationScene
            bubble = pin?.createBubble<MiniBusPinBubble?>(MiniBusPinBubble::class.java) as MiniBusPinBubble?
            val hintRes = when (stationScene) {
                1 -> R.drawable.minibus_get_on_zone
                2 -> R.drawable.minibus_zone_no_station
                3 -> R.drawable.minibus_location_no_open
                4 -> R.drawable.minibus_get_on_zone
                else -> R.drawable.minibus_network_exception
            }
            // Only scene 1 gets the get-on left icon.
            if (stationScene == 1) bubble?.setLeftIconRes(R.drawable.minibus_geton_sign)
            bubble?.setTitleImageRes(hintRes)
            bubble?.setTipsText(cardInfo.bubbleTop?.content)
            bubble?.setTipsClickListener(View.OnClickListener {
                // A tap opens the web page only when the bubble has a non-empty jump URL.
                if (!cardInfo.bubbleTop?.jumpUrl.isNullOrEmpty()) {
                    MapElementCommonUtil.startWebActivity(it, cardInfo.bubbleTop?.jumpUrl)
                }
            })
            bubble?.setTipsTextColor(cardInfo.bubbleTop?.contentColor)
            // The right arrow is added only for scenes 2 and 3.
            if (stationScene == 2
                    || stationScene == 3) {
                bubble?.setTipsRightArrowRes(R.drawable.minibus_url_arrow)
            }
            bubble?.show()
        }
    }
}
