/*
 * Draws search-result POIs on a map as collision-managed markers: one icon marker per POI plus an
 * optional text-label marker, both kept per tag in elementCache with the POI pair attached.
 * showMarkers replaces the whole set, while showMarker, setSelectMode and clear switch which tag
 * is selected by removing a POI's markers and drawing them again in the selected or unselected
 * style. Selection state lives in selectedTag and in each pair's isSelected flag, and
 * getSelectedPair resolves it through the cache. A remote icon, when given, replaces the local
 * drawable once it loads, and fitCameraToElements frames every cached element and shows them again
 * when its animation ends or is cancelled.
 */
package com.sdk.address.address.confirm.search.page.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import com.didi.common.map.Map
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.hawaii.utils.BitmapUtil
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.util.SystemUtil
import com.didi.hummerx.internal.didimap.widget.StrokeTextView
import com.sdk.address.R
import java.util.concurrent.ConcurrentHashMap

class SearchMapElementManger(
    private var map: Map?,
    private var markerClickListener: OnMapMarkerClickListener?
) : ISearchMapElementControlIer {
    /**
     * Created lazily by obtainCollisionGroup; clearAll removes it and sets it to null, so the next
     * marker added starts a fresh group.
     */
    private var collisionGroup: CollisionGroup? = null
    /**
     * Tag → the icon and text markers drawn for that tag, with the SearchPoiDataPair stored as
     * extra; getSelectedPair reads the pair back from here.
     */
    private val elementCache = MapElementCache()
    /**
     * One remote-icon loader per tag, reused when the same tag is drawn again and destroyed when
     * the new URL is empty or the load yields no bitmap.
     */
    private val markerIconLoaders = ConcurrentHashMap<String, IMarkerIconLoader>()
    /**
     * Tag of the current selection; it can point to a tag whose markers were removed, and
     * getSelectedPair then returns null.
     */
    private var selectedTag = ""
    /**
     * Holds the last list passed to showMarkers.
     */
    private val poiDataPairs = mutableListOf<SearchPoiDataPair>()
    /**
     * Tag → pair; removeMarkers drops entries from it, but clearAll does not, so entries from
     * earlier showMarkers calls stay unless overwritten.
     */
    private val poiDataPairsByTag = ConcurrentHashMap<String, SearchPoiDataPair>()
    /**
     * Compared by isEnglishLanguage to choose how label text is fitted.
     */
    private var language: String? = ""


    /**
     * Redraws one pair in its current isSelected style. removeMarkers also drops the tag from
     * poiDataPairsByTag, so the pair is stored again afterwards; the removeMarkers call inside
     * addMarkerWithIcon then finds no cached elements and leaves that entry alone. The redraw is
     * always visible.
     */
    private fun putPair(address: SearchPoiDataPair) {
        removeMarkers(address.tag)
        poiDataPairsByTag[address.tag] = address
        addMarker(address, true)
    }

    /**
     * Draws a two-point line from start to end under the tag that reset removes.
     */
    override fun showRoute(start: LatLng, end: LatLng) {
        val nodes = mutableListOf<LatLng>()
        nodes.add(start)
        nodes.add(end)
        val lineOptions = LineOptions().apply {
            setLineType(2)
            setPoints(nodes)
            setZIndex(10)
            setWidth(18)
            setTextureEnabled(true)
            setStyle(1)
            setDashLength(10.0)
        }
        map?.addLine("search_map_marker_line", lineOptions)
    }

    /**
     * Only affects labels created after this call; labels already drawn keep their layout.
     */
    override fun setLanguage(lang: String?) {
        this.language = lang
    }

    /**
     * clear a selected marker
     */
    override fun clear() {
        // Child and second-page POIs are removed outright, while a main POI stays on the map and
        // is redrawn unselected; other source types are left as they are. selectedTag is not
        // changed here.
        getSelectedPair()?.let {
            when (it.poi_source_type) {
                "second_page_poi_type", "search_page_child_poi_type" -> {
                    removeMarkers(it.tag)
                }
                "search_page_main_poi_type" -> {
                    it.isSelected = false
                    putPair(it)
                }
            }
        }
        fitCameraToElements()
    }

    /**
     * Returns the selected tag's cached markers only while that pair is marked selected; otherwise
     * null.
     */
    override fun getElements(): MutableList<IMapElement>? {
        poiDataPairsByTag[selectedTag]?.let {
            if (it.isSelected) {
                return elementCache.getInfo(selectedTag)?.elements
            }
        }
        return null
    }

    /**
     * No-op when nothing is selected or the flag already matches; otherwise the selected pair is
     * redrawn with the new flag, which swaps its icon, size and label placements.
     */
    override fun setSelectMode(isSelect: Boolean) {
        getSelectedPair()?.let {
            if (it.isSelected == isSelect) {
                return
            }
            it.isSelected = isSelect
            putPair(it)
        }
    }

    /**
     * With isGoneOtherMarkers every cached element is hidden; nothing in this method shows them
     * again, only the callbacks in fitCameraToElements do.
     */
    override fun showMarker(isGoneOtherMarkers: Boolean, searchPoiDataPair: SearchPoiDataPair) {
        if (isGoneOtherMarkers) {
            updateElementsVisibility(false)
        }

        when (searchPoiDataPair.poi_source_type) {
            "search_page_main_poi_type" -> {
                // An already selected main POI is left untouched. This branch does not deselect
                // the pair that was selected before.
                if (searchPoiDataPair.isSelected) {
                    return
                }
                selectedTag = searchPoiDataPair.tag
                searchPoiDataPair.isSelected = true
                putPair(searchPoiDataPair)
            }
            "second_page_poi_type", "search_page_child_poi_type" -> {
                // The previous selection is handled by type: a child or second-page POI is removed
                // from the map, while any other type is redrawn unselected.
                getSelectedPair()?.let {
                    if (TextUtils.equals(
                            it.poi_source_type, 
                            "search_page_child_poi_type"
                        ) 
                        || TextUtils.equals(
                            it.poi_source_type, 
                            "second_page_poi_type"
                        )
                    ) {
                        removeMarkers(selectedTag)
                    } else {
                        it.isSelected = false
                        putPair(it)
                    }
                }
                // Stored before addMarker so the map has the pair; the new marker is drawn
                // selected and visible.
                poiDataPairsByTag[searchPoiDataPair.tag] = searchPoiDataPair
                selectedTag = searchPoiDataPair.tag
                searchPoiDataPair.isSelected = true
                addMarker(searchPoiDataPair, true)
            }
        }
    }

    /**
     * Replaces the whole set: the collision group and cache are dropped, then every POI is drawn
     * hidden (isDefaultVisible false) and only appears when the camera fit animation finishes or
     * is cancelled.
     */
    override fun showMarkers(addresses: List<SearchPoiDataPair>) {
        poiDataPairs.clear()
        poiDataPairs.addAll(addresses)
       
        clearAll()
        
        for (address in addresses) {
            poiDataPairsByTag[address.tag] = address
            addMarker(address, false)
        }
        fitCameraToElements()
    }

    override fun reset() {
        map?.removeByTag("search_map_marker_line")
    }

    /**
     * Returns silently when the pair has no rpcPoi or base_info. Selected POIs get a 54×56 dp
     * remote icon and 0.94 vertical anchor; unselected ones 32×34 dp and 0.93, each converted to
     * pixels with dip2px. Every call also reports the POI position to the listener's onMapClick.
     */
    private fun addMarker(address: SearchPoiDataPair, isDefaultVisible: Boolean) {
        val poiInfo = address.rpcPoi ?: return

        val poiBaseInfo = poiInfo.base_info ?: return
        val tag = address.tag
        val lat = poiBaseInfo.lat
        val lng = poiBaseInfo.lng
        val anchorV = if (address.isSelected) 0.94f else 0.93f
        val collisionZIndex = address.z_index
        val iconUrl = if (address.isSelected) {
            address.rpcPoi?.extend_info?.selectMarkerIcon
        } else {
            address.rpcPoi?.extend_info?.nonSelectMarkerIcon
        }
        val defaultMarkerIconId = if (address.isSelected) R.drawable.search_map_address_selected_icon else R.drawable.search_map_address_regular_icon
        val marker = address.priority
        val text = address.rpcPoi?.base_info?.displayname
        val selectMarkerWith = if (address.isSelected) CommonPoiSelectUtil.dip2px(map?.getContext(), 54f) else CommonPoiSelectUtil.dip2px(map?.getContext(), 32f)
        val selectMarkerHeight = if (address.isSelected) CommonPoiSelectUtil.dip2px(map?.getContext(), 56f) else CommonPoiSelectUtil.dip2px(map?.getContext(), 34f)
        
        addMarkerWithIcon(
            isDefaultVisible,
            address, tag, lat, lng, 0.5f, anchorV, collisionZIndex, iconUrl, defaultMarkerIconId, marker, text, selectMarkerWith, selectMarkerHeight, markerClickListener, address.isSelected
        )
        markerClickListener?.onMapClick(LatLng(poiBaseInfo.lat, poiBaseInfo.lng))
    }
    /**
     * Returns false, drawing nothing, when the map is null, the tag is empty, no collision group
     * can be obtained, or the group refuses the icon marker. The icon is first drawn from the
     * local drawable, and any existing markers for the tag are removed before the new ones are
     * added.
     */
    private fun addMarkerWithIcon(
        isDefaultVisible: Boolean,
        address: SearchPoiDataPair,
        tag: String,
        lat: Double,
        lng: Double,
        anchorU: Float,
        anchorV: Float,
        zIndex: Int,
        selectMarkerUrl: String?,
        drawable: Int,
        priority: Int,
        text: String?,
        selectMarkerWith: Int,
        selectMarkerHeight: Int,
        markerClickListener: OnMapMarkerClickListener?,
        isSelected: Boolean
    ): Boolean {
        //add marker
        map ?: return false
        if (TextUtils.isEmpty(tag)) return false
        val group = obtainCollisionGroup(map) ?: return false
        removeMarkers(tag)

        val latLng = LatLng(lat, lng)
        val baseAnchor = Anchor(anchorU, anchorV)
        val iconAnchorDescriptor = AnchorBitmapDescriptor(
            BitmapDescriptorFactory.fromResource(
                map?.getContext(),
                drawable
            ), anchorU, anchorV
        )
        // The icon marker takes part in collision handling and never auto-fades; its single anchor
        // is the local drawable at (anchorU, anchorV).
        val collisionOption = CollisionMarkerOption(LatLng(lat, lng))
            .apply {
                setPosition(latLng)
                setAutoFade(false)
                setZIndex(zIndex)
                setCollisionEnabled(true)
                setPriority(priority)
                setVisible(isDefaultVisible)
                // marker type
                setType(32766)
                addAnchor(iconAnchorDescriptor)
            }
        val marker = group.addMarker(collisionOption)
        marker ?: return false
        val iconBitmapDescriptor = iconAnchorDescriptor.getIcon()
        val scrBitmap = iconBitmapDescriptor.getBitmap()

        // add text marker
        val textOption = if (!TextUtils.isEmpty(text) && scrBitmap != null) {
            CollisionMarkerOption(latLng).apply {
                // The label gets a priority 100000 lower than its icon's, e.g. icon priority 5
                // gives the label −99995, so it ranks below the icon in the shared group.
                setPriority(priority - 100000)
                setVisible(isDefaultVisible)
                setZIndex(zIndex)
                setType(if (isSelected) 32766 else 256)
                // top
                text?.let {
                    val bitmap = createTextBitmap(
                        map?.getContext(),
                        it,
                        Gravity.CENTER_HORIZONTAL
                    )
                    // If a label bitmap cannot be made, that placement is skipped; the other
                    // placements are still added.
                    bitmap ?: return@let
                    val anchor = AnchorUtils.getTopAnchor(
                        baseAnchor,
                        scrBitmap.width,
                        scrBitmap.height,
                        bitmap.width,
                        bitmap.height
                    )
                    // Each addAnchor() call adds a candidate placement. Top is always offered, and side
                    // placements are only offered when the POI is not selected.
                    addAnchor(
                        AnchorBitmapDescriptor(
                            BitmapDescriptorFactory.fromBitmap(bitmap),
                            anchor.anchorU,
                            anchor.anchorV
                        )
                    )
                }

                // text beside the icon when not selected
                if (!isSelected) {
                    //top_end
                    text?.let {
                        val bitmap = createTextBitmap(
                            map?.getContext(),
                            it,
                            Gravity.END
                        )
                        bitmap ?: return@let
                        val anchor = AnchorUtils.getRightAnchor(
                            baseAnchor,
                            scrBitmap.width,
                            scrBitmap.height,
                            bitmap.width,
                            bitmap.height
                        )
                        addAnchor(
                            AnchorBitmapDescriptor(
                                BitmapDescriptorFactory.fromBitmap(bitmap),
                                anchor.anchorU,
                                anchor.anchorV
                            )
                        )
                    }

                    //top_start
                    text?.let {
                        val bitmap = createTextBitmap(
                            map?.getContext(),
                            it,
                            Gravity.START
                        )
                        bitmap ?: return@let
                        val anchor = AnchorUtils.getLeftAnchor(
                            baseAnchor,
                            scrBitmap.width,
                            scrBitmap.height,
                            bitmap.width,
                            bitmap.height
                        )
                        addAnchor(
                            AnchorBitmapDescriptor(
                                BitmapDescriptorFactory.fromBitmap(bitmap),
                                anchor.anchorU,
                                anchor.anchorV
                            )
                        )
                    }
                }
            }
        } else {
            null
        }
        // Added to the same group as the icon, since obtainCollisionGroup has just filled
        // collisionGroup.
        val textMarker = textOption?.let { collisionGroup?.addMarker(it) }

        val cacheIconLoader = markerIconLoaders[tag]
        // With no URL the local drawable stays and any loader left from an earlier draw of this
        // tag is destroyed.
        if (TextUtils.isEmpty(selectMarkerUrl)) {
            cacheIconLoader?.destroy()
            markerIconLoaders.remove(tag)
        } else {
            val markerIconLoader: IMarkerIconLoader =
                cacheIconLoader ?: MarkerIconLoader()
            markerIconLoaders[tag] = markerIconLoader
            markerIconLoader
                .with(map?.getContext())
                .setIconResId(drawable)
                .setLoaderListener(object : OnMarkerIconLoaderListener {
                    // On success the icon's anchors are replaced by the loaded bitmap, and the
                    // label anchors are rebuilt from the loaded bitmap's size so the text sits
                    // around the new icon. A null result destroys the loader and leaves the local
                    // drawable in place.
                    override fun onIconLoaded(resource: Bitmap?) {
                        if (null == resource) {
                            markerIconLoader.destroy()
                            markerIconLoaders.remove(tag)
                        } else {
                            val anchorModel = AnchorBitmapDescriptor(
                                BitmapDescriptorFactory.fromBitmap(resource),
                                anchorU,
                                anchorV
                            )
                            val loadedBitmapDescriptor = anchorModel.getIcon()
                            val loadedBitmap = loadedBitmapDescriptor.getBitmap()
                            marker.setAnchors(mutableListOf<AnchorBitmapDescriptor>().apply {
                                add(anchorModel)
                            })

                            if (null != textMarker && !TextUtils.isEmpty(text)) {
                                val anchors = createIconDescriptors(map?.getContext(), text ?: "", Anchor(anchorU, anchorV), loadedBitmap.width, loadedBitmap.height, isSelected)
                                // An empty list means the top label bitmap could not be made, so
                                // the label keeps its earlier anchors.
                                if (anchors.isNotEmpty()) {
                                    textMarker.setAnchors(anchors)
                                }
                            }
                        }
                    }
                })
                .loadIcon(selectMarkerUrl ?: "", selectMarkerWith, selectMarkerHeight)
        }

        // Click handlers are set only when a listener exists; icon and label behave the same.
        markerClickListener?.let {
            marker.setClickListener(object : CollisionMarker.OnCollisionMarkerClickListener {
                override fun onMarkerClick(x: Float, y: Float): Boolean {
                    return true
                }

                override fun onMarkerClick(): Boolean {
                    // Returning false leaves a click on the already selected POI unhandled here.
                    // Otherwise setSelectMode(false) redraws the previous selection unselected
                    // before selectedTag moves to this tag; the listener then decides what to show
                    // next.
                    if (address.isSelected) {
                        return false
                    }
                    setSelectMode(false)
                    selectedTag = tag
                    it.onMarkerInfoClick(selectedTag, address)
                    return true
                }
            })
            textMarker?.setClickListener(object : CollisionMarker.OnCollisionMarkerClickListener {
                override fun onMarkerClick(x: Float, y: Float): Boolean {
                    return true
                }

                override fun onMarkerClick(): Boolean {
                    if (address.isSelected) {
                        return false
                    }
                    setSelectMode(false)
                    selectedTag = tag
                    it.onMarkerInfoClick(selectedTag, address)
                    return true
                }
            })
        }
        
        val mapElements = mutableListOf<IMapElement>()
        mapElements.add(marker)
        textMarker?.let { mapElements.add(it) }
        
        // The icon comes first and the label second; removeMarkers and the visibility helpers read
        // this list.
        elementCache.putElements(tag, mapElements, address)
        return true
    }
    
    /**
     * Returns null when context is null or text is empty. Labels use a white 1.5 dp stroke;
     * English text is cut with an ellipsis at 130 dp wide, while other languages are reshaped by
     * DefaultTextStrategy. The gravity sets how lines align inside the bitmap for top, right or
     * left placement.
     */
    private fun createTextBitmap(context: Context?, text: String, gravityType: Int): Bitmap? {
        context?.let {
            if (TextUtils.isEmpty(text)) {
                return null
            }
            val view = LayoutInflater.from(context).inflate(
                R.layout.base_text_marker_view,
                null
            )
            val textView =
                view.findViewById<StrokeTextView>(R.id.tv_marker_text)!!
            textView.setStrokeColor(Color.WHITE)
            textView.setStrokeWidth(CommonPoiSelectUtil.dip2px(it, 1.5f).toFloat())
            textView.gravity = gravityType
            var newText = text
            if (isEnglishLanguage()) {
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.maxWidth = CommonPoiSelectUtil.dip2px(it, 130f)
            } else {
                newText = DefaultTextStrategy().format(text)
            }
            textView.text = newText
            return BitmapUtil.convertViewToBitmap(view)
        }?: return null
    }

    /**
     * Frames every cached element, hidden ones included, then shows them all once the animation
     * ends or is cancelled; this is what makes markers drawn hidden by showMarkers appear.
     */
    private fun fitCameraToElements() {
        val allElements = mutableListOf<IMapElement>()
        elementCache.snapshot().values.forEach { cacheInfo ->
            allElements.addAll(cacheInfo.elements)
        }
        
        val boundsPadding =
            CommonPoiSelectUtil.dip2px(map?.getContext(), 10f)
        val boundsBottomPadding =
            CommonPoiSelectUtil.dip2px(map?.getContext(), 10f)
        val boundsRightPadding =
            CommonPoiSelectUtil.dip2px(map?.getContext(), 90f)
        // newElementBoundsRect takes left, right, top, bottom: 10 dp, 10 dp, 90 dp, and last about
        // 55.55% of the screen height plus 30 dp (on a 2000 px screen 1111 px plus 30 dp), so the
        // fitted POIs land in the upper part of the map.
        val boundsTopPadding = (SystemUtil.getScreenHeight() * 0.5555f).toInt()
            .plus(CommonPoiSelectUtil.dip2px(map?.getContext(), 30f))
        val cameraUpdate = CameraUpdateFactory.newElementBoundsRect(
            allElements,
            boundsPadding,
            boundsBottomPadding,
            boundsRightPadding,
            boundsTopPadding
        )
        // Stops any running camera animation before starting the new 250 fit.
        map?.stopAnimation()
        map?.animateCamera(cameraUpdate,
            250,
            object :
                Map.CancelableCallback {
                override fun onCancel() {
                    updateElementsVisibility(true)
                }

                override fun onFinish() {
                    updateElementsVisibility(true)
                }
            })
    }

    /**
     * Creates the group on first use only; with a null map and no group yet it returns null.
     */
    private fun obtainCollisionGroup(mMap: Map?): CollisionGroup? {
        if (mMap != null && collisionGroup == null) {
            collisionGroup = mMap.addCollisionGroup(CollisionGroupOption())
        }
        return collisionGroup
    }

    /**
     * The cast assumes every cache entry was stored with a SearchPoiDataPair as extra, which
     * addMarkerWithIcon does.
     */
    private fun getSelectedPair(): SearchPoiDataPair? {
        val info = elementCache.getInfo(selectedTag) ?: return null
        return info.extra as SearchPoiDataPair
    }


    /**
     * Builds the same label placements as addMarkerWithIcon, but sized against the loaded icon:
     * top always, plus right and left when not selected. If the top bitmap fails the list stays
     * empty, even when side bitmaps could be made.
     */
    private fun createIconDescriptors(
        context: Context?,
        text: String,
        iconAnchor: Anchor,
        iconWidth: Int,
        iconHeight: Int,
        isSelected: Boolean
    ): List<AnchorBitmapDescriptor> {
        var list = listOf<AnchorBitmapDescriptor>()
        val topBitmap = createTextBitmap(context, text, Gravity.CENTER_HORIZONTAL)
        topBitmap?.let {
            list = mutableListOf<AnchorBitmapDescriptor>().apply {
                val topAnchor = AnchorUtils.getTopAnchor(
                    iconAnchor,
                    iconWidth,
                    iconHeight,
                    it.width,
                    it.height
                )
                add(
                    AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(
                            it
                        ), topAnchor.anchorU, topAnchor.anchorV
                    )
                )

                if (!isSelected) {
                    //top_end
                    createTextBitmap(context, text, Gravity.END)?.let {
                        val rightAnchor = AnchorUtils.getRightAnchor(
                            iconAnchor, iconWidth, iconHeight,
                            it.width, it.height
                        )
                        add(
                            AnchorBitmapDescriptor(
                                BitmapDescriptorFactory.fromBitmap(
                                    it
                                ), rightAnchor.anchorU, rightAnchor.anchorV
                            )
                        )
                    }

                    //text top_start
                    createTextBitmap(context, text, Gravity.START)?.let {
                        val leftAnchor = AnchorUtils.getLeftAnchor(
                            iconAnchor, iconWidth, iconHeight,
                            it.width, it.height
                        )
                        add(
                            AnchorBitmapDescriptor(
                                BitmapDescriptorFactory.fromBitmap(
                                    it
                                ), leftAnchor.anchorU, leftAnchor.anchorV
                            )
                        )
                    }
                }
            }
        }
        return list
    }
    
    /**
     * Exact match only, so "en" or null are treated as non-English.
     */
    private fun isEnglishLanguage(): Boolean {
        return TextUtils.equals(language, "en-US")
    }
    /**
     * Drops the collision group and all cached elements but not poiDataPairsByTag or icon loaders.
     */
    private fun clearAll() {
        collisionGroup?.remove()
        collisionGroup = null
        elementCache.clear()
    }
    
    /**
     * Returns false and changes nothing when the tag has no cached elements. Only CollisionMarker
     * elements are removed from the map, then the tag leaves both the cache and poiDataPairsByTag.
     */
    private fun removeMarkers(tag: String): Boolean {
        val elements = elementCache.getElements(tag)
        if (elements.isNullOrEmpty()) return false
        elements.forEach {
            when (it) {
                is CollisionMarker -> it.remove()
            }
        }
        elementCache.remove(tag)
        poiDataPairsByTag.remove(tag)
        return true
    }

    /**
     * Goes over a snapshot of the cache, so it affects every element drawn at that moment,
     * selected or not.
     */
    private fun updateElementsVisibility(visible: Boolean) {
        elementCache.snapshot().values.forEach { cacheInfo ->
            cacheInfo.elements.forEach { 
                it.setVisible(visible)
            }
        }
    }
}
