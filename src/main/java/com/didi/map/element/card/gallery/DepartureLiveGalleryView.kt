/*
 * Shows a horizontal, one-page-at-a-time gallery of departure photos and reports which photo the
 * user settles on. A RecyclerView with a PagerSnapHelperEx shows items from GalleryAdapter, and
 * each ImageHolder loads its bitmap through Glide. The scroll listener works out the snapped
 * position, stores it in lastPos, updates selection and the place name, and logs the change. The
 * flags switchByUser, dragged and isClickRecs, set by touches, item taps and switchToPosition,
 * decide which tracking events and LiveGalleryControlCallback calls fire. updateViewAndData
 * supplies the data, and destroy resets the state.
 */
package com.didi.map.element.card.gallery

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.map.element.card.MapFlowSceneParam
import com.didi.map.element.card.entity.MapFlowInputConfig
import com.didi.map.element.card.gallery.model.DepartureLiveGalleryPageId
import com.didi.map.element.draw.R
import com.didi.map.element.draw.track.DepartureLivePicTrack
import com.didi.map.element.draw.track.LivePicChangeType
import com.didi.map.element.draw.track.LivePicCloseType
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.PickupGuidePicCard
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.scene.PicsInfo

class DepartureLiveGalleryView : FrameLayout {
    companion object {
        @JvmStatic
        private val TAG: String = "DepartureLiveGalleryView"
    }

    private var pageId: DepartureLiveGalleryPageId? = null

    private var recyclerView: RecyclerView? = null

    private var galleryAdapter: GalleryAdapter? = null

    private var targetScrollPosition = -1

    private var snapView: View? = null

    private var titleTv: TextView? = null

    private var poiNameTv: TextView? = null

    private var hintTv: TextView? = null

    private var closeImageView: ImageView? = null

    private var confirmBtn: Button? = null

    /**
     * Holds the same photos passed to the adapter, so an adapter position indexes straight into
     * this list.
     */
    private var pics: List<PicsInfo> = emptyList()
    /**
     * Maps a photo's poiId to its POI; only base_info.displayname is read, to fill the place name
     * label.
     */
    private var picsRpcPoi: HashMap<String, RpcPoi> = hashMapOf()
    /**
     * The position the gallery last settled on, or -1 when nothing has settled since the latest
     * data update or destroy.
     */
    private var lastPos = -1

    /**
     * The position requested by the latest updateViewAndData call; notifyLiveGalleryDialogShow
     * reads it for the show event.
     */
    private var initPos = -1

    private var liveGalleryControlCallback: LiveGalleryControlCallback? = null

    /**
     * Set by switchToPosition, which has already logged a CLICKRECS change, so the next position
     * change skips the ROLLER log.
     */
    private var isClickRecs = false

    /**
     * Set when a drag starts; the next position change is logged as a ROLLER change, and then the
     * flag is cleared.
     */
    private var dragged = false

    /**
     * Set by any finger lift or item tap; when scrolling next goes idle with it set,
     * livePicSwitched fires once and the flag is cleared.
     */
    private var switchByUser = false

    /**
     * The setter can only hide the close button; a config without the flag, or null, leaves an
     * already hidden button hidden.
     */
    var mapFlowInputConfig: MapFlowInputConfig? = null
        set(value) {
            field = value
            if (field != null && field!!.isHideCloseButton) {
                closeImageView?.visibility = View.GONE
            }
        }


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Any ACTION_UP inside this view, including taps on the close or confirm buttons, marks the
     * next idle scroll as user-driven; the event itself is passed on unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            switchByUser = true
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initView() {
        // Inflating comes first because every findViewById below looks inside the inflated layout.
        LayoutInflater.from(context)
            .inflate(R.layout.departure_live_gallery_layout, this)
        recyclerView = findViewById(R.id.departure_live_gallery_recyclerview)
        titleTv = findViewById(R.id.departure_live_gallery_title_tv)
        poiNameTv = findViewById(R.id.departure_live_gallery_departure_name_tv)
        hintTv = findViewById(R.id.departure_live_gallery_tips_tv)
        closeImageView = findViewById(R.id.departure_live_gallery_close_image)
        confirmBtn = findViewById(R.id.departure_live_gallery_confirm_button)

        closeImageView?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                DepartureLivePicTrack.trackDepartureLiveRollerCloseCk(
                    pageId?.pageId ?: "", getPosPoi(), LivePicCloseType.CANCEL.value
                )
                liveGalleryControlCallback?.livePicClosed()
            }
        })
        confirmBtn?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                DepartureLivePicTrack.trackDepartureLiveRollerCloseCk(
                    pageId?.pageId ?: "", getPosPoi(), LivePicCloseType.CONFIRM.value
                )
                liveGalleryControlCallback?.livePicConfirmBtnClicked()
            }
        })
        // The same helper is queried in onScrolled to find which child is currently snapped.
        val pagerSnapHelperEx = PagerSnapHelperEx()
        pagerSnapHelperEx.attachToRecyclerView(recyclerView)

        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        galleryAdapter = GalleryAdapter()
        galleryAdapter?.setOnItemClickedListener(object : OnItemClickedListener{
            // Taps on the already-settled item do nothing; otherwise the gallery scrolls to the
            // tapped item, and the change is logged with that item's poiId.
            override fun switchedPosition(position: Int, poi: String) {
                if (lastPos != position) {
                    switchByUser = true
                    targetScrollPosition = position
                    recyclerView?.smoothScrollToPosition(position)
                    DepartureLivePicTrack.trackDepartureLiveRollerChangeCk(
                        pageId?.pageId ?: "", getPosPoi(position), LivePicChangeType.ROLLER.value
                    )
                }
            }

            // Tapping a photo that is not the settled one only scrolls to it; only a tap on the
            // settled photo reaches livePicClicked.
            override fun imageViewClicked(position: Int, poi: String) {
                if (position != lastPos) {
                    switchedPosition(position, poi)
                    return
                }

                liveGalleryControlCallback?.livePicClicked(position, poi)
            }
        })
        recyclerView?.adapter = galleryAdapter
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragged = true
                }
                // By the time scrolling is idle, onScrolled has already moved lastPos to the
                // settled item, so the callback reports the final photo. lastPos != -1 skips the
                // case where nothing has settled yet.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (switchByUser && lastPos != -1) {
                        switchByUser = false
                        liveGalleryControlCallback?.livePicSwitched(lastPos, pics[lastPos].poiId)
                    }
                }
            }

            // Takes the snapped child's position or, with no snap view, the first fully visible
            // item. That can be -1 when no item is fully visible, and the range check below then
            // ignores it.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager: RecyclerView.LayoutManager? =
                    recyclerView.layoutManager
                layoutManager?.let {
                    snapView = pagerSnapHelperEx.findSnapView(it)
                    val currPos = if (snapView != null) {
                        layoutManager.getPosition(snapView!!)
                    } else {
                        val linearLayoutManager: LinearLayoutManager =
                            layoutManager as LinearLayoutManager
                        linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    }
                    // Work runs only when the settled item changes, so it runs once per item
                    // change, not on every scroll pixel.
                    if (lastPos != currPos) {
                        val itemCount: Int = pics.size
                        if (currPos in 0 until itemCount ) {
                            setItemSelected(currPos)
                            picsRpcPoi[pics[currPos].poiId]?.base_info?.displayname?.let {
                                poiNameTv?.text = it
                            }
                            lastPos = currPos
                            // A programmatic switch takes precedence. The flag is used up without
                            // logging, and a pending dragged flag stays set for a later change.
                            if (isClickRecs) {
                                isClickRecs = false
                            } else if (dragged) {
                                DepartureLivePicTrack.trackDepartureLiveRollerChangeCk(
                                        pageId?.pageId ?: "", getPosPoi(currPos), LivePicChangeType.ROLLER.value
                                )
                                dragged = false
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Compares by count, then poiId in order. For example, the same two poiIds in swapped order
     * give false. Image URIs are not compared.
     */
    fun equalLastPics(newPics: List<PicsInfo>): Boolean {
        if (newPics.size != pics.size) {
            return false
        }
        pics.forEachIndexed { index, picsInfo ->
            if (picsInfo.poiId != newPics[index].poiId) {
                return false
            }
        }
        return true
    }

    /**
     * With a position, it looks up that entry; without one, it uses lastPos. It returns an empty
     * string when the index is out of range or the entry has no poiId.
     */
    fun getPosPoi(position: Int? = null): String {
        if (position != null) {
            val itemCount: Int = pics.size
            return if (position in 0 until itemCount) {
                pics[position].poiId ?: ""
            } else ""
        }
        val itemCount: Int = pics.size
        return if (lastPos in 0 until itemCount) {
            pics[lastPos].poiId ?: ""
        } else ""
    }

    /**
     * Logs a CLICKRECS change before scrolling, so onScrolled must not log it again. It leaves
     * switchByUser unset, so livePicSwitched fires only if a touch-up also set the flag.
     */
    fun switchToPosition(currPos: Int) {
        if (lastPos != currPos) {
            DepartureLivePicTrack.trackDepartureLiveRollerChangeCk(
                    pageId?.pageId ?: "", getPosPoi(currPos), LivePicChangeType.CLICKRECS.value
            )
            isClickRecs = true
            recyclerView?.smoothScrollToPosition(currPos)
        }
    }

    /**
     * Nothing is logged before data is loaded or when initPos falls outside the photo list.
     */
    fun notifyLiveGalleryDialogShow() {
        val itemCount = pics.size
        if (initPos in 0 until itemCount) {
            DepartureLivePicTrack.trackDepartureLiveRollerShow(
                pageId?.pageId ?: "", pics[initPos].poiId
            )
        }
    }

    /**
     * Every laid-out item other than the given position is cleared. Views that are not laid out
     * are cleared when they are bound again.
     */
    private fun setItemSelected(position: Int) {
        val layoutManager: RecyclerView.LayoutManager? = recyclerView?.layoutManager
        layoutManager?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i) ?: continue
                child.isSelected = it.getPosition(child) == position
            }
        }
    }

    /**
     * Assigning mapFlowInputConfig here goes through its setter, which does nothing for null. With
     * pics emptied and lastPos at -1, getPosPoi returns an empty string, and callbacks stop being
     * delivered.
     */
    fun destroy() {
        galleryAdapter = null
        snapView = null
        liveGalleryControlCallback = null
        pics = emptyList()
        picsRpcPoi = hashMapOf()
        lastPos = -1
        mapFlowInputConfig = null
        pageId = null
        initPos = -1
    }

    /**
     * Enabled and clickable are always set together, so the button cannot be in a half-enabled
     * state.
     */
    fun setConfirmBtnClickableAndEnable(clickableAndEnable: Boolean) {
        confirmBtn?.isClickable = clickableAndEnable
        confirmBtn?.isEnabled = clickableAndEnable
    }

    fun setLiveGalleryControlCallback(liveGalleryControlCallback: LiveGalleryControlCallback) {
        this.liveGalleryControlCallback = liveGalleryControlCallback
    }

    /**
     * A null value leaves the title untouched, and empty content keeps the previous text. An empty
     * color falls back to the resource color. Color.parseColor throws IllegalArgumentException on
     * a color string it cannot parse.
     */
    private fun setTitleTv(contentAndColor: ContentAndColor?) {
        contentAndColor?.let {
            if (it.content.isNotEmpty()) {
                titleTv?.text = contentAndColor.content
            }
            if (it.contentColor.isNotEmpty()) {
                titleTv?.setTextColor(Color.parseColor(contentAndColor.contentColor))
            } else {
                titleTv?.setTextColor(
                    context.resources.getColor(
                        R.color.departure_live_gallery_title_text_color
                    )
                )
            }
        }
    }

    /**
     * Works like setTitleTv, but for the hint line, and falls back to the tips text color.
     */
    private fun setHintTv(contentAndColor: ContentAndColor?) {
        contentAndColor?.let {
            if (it.content.isNotEmpty()) {
                hintTv?.text = contentAndColor.content
            }
            if (it.contentColor.isNotEmpty()) {
                hintTv?.setTextColor(Color.parseColor(contentAndColor.contentColor))
            } else {
                hintTv?.setTextColor(
                    context.resources.getColor(
                        R.color.departure_live_gallery_tips_text_color
                    )
                )
            }
        }
    }

    /**
     * Starts the gallery at the first photo.
     */
    fun updateViewAndData(picCard: PickupGuidePicCard, sceneParam: MapFlowSceneParam, picsRpcPoi: HashMap<String, RpcPoi>) {
        updateViewAndData(picCard, sceneParam, picsRpcPoi, 0)
    }

    /**
     * position must be a valid index into picCard.pics, because pics[position] is read directly
     * below.
     */
    fun updateViewAndData(picCard: PickupGuidePicCard, sceneParam: MapFlowSceneParam, picsRpcPoi: HashMap<String, RpcPoi>, position: Int) {
        mapFlowInputConfig?.let {
            if (it.isHideCloseButton) {
                closeImageView?.visibility = View.GONE
            }
        }
        setTitleTv(picCard.title)
        setHintTv(picCard.hint_text)
        // With no photos, only the title and hint change; the previous photos, page id and
        // positions stay in place.
        if (picCard.pics.isEmpty()) {
            return
        }
        pics = picCard.pics
        pageId = sceneParam.liveGalleryPageId
        initPos = position
        // lastPos is reset, so the first onScrolled after new data marks the selection and sets
        // the name even if the index is the same as before.
        lastPos = -1
        targetScrollPosition = -1
        switchByUser = false
        this.picsRpcPoi = picsRpcPoi
        galleryAdapter?.setData(picCard.pics)
        recyclerView?.smoothScrollToPosition(position)
        // The name is set at once, instead of waiting for the scroll to settle, so the label
        // matches the requested photo right away.
        picsRpcPoi[pics[position].poiId]?.base_info?.displayname?.let {
            poiNameTv?.text = it
        }
    }

    /*
     * 卡片Adapter
     */
    class GalleryAdapter : RecyclerView.Adapter<ImageHolder>() {

        // 图片列表
        private val picUrls: ArrayList<PicsInfo> = ArrayList()
        /**
         * Handed to every holder on each bind, so all items report to the same listener.
         */
        private var onItemClickedListener: OnItemClickedListener? = null

        // 设置数据
        fun setData(picUrls: List<PicsInfo>) {
            // Clears and refills its own list, so later changes to the caller's list object do not
            // alter what the adapter shows.
            this.picUrls.clear()
            this.picUrls.addAll(picUrls)
            notifyDataSetChanged()
        }

        fun setOnItemClickedListener(onItemClickedListener: OnItemClickedListener) {
            this.onItemClickedListener = onItemClickedListener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
            val itemView =
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.departure_live_gallery_item_layout,
                        parent,
                        false
                    )
            return ImageHolder(itemView)
        }

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            if (position < picUrls.size) {
                holder.itemView.isSelected = false
                holder.setOnItemClickedListener(onItemClickedListener)
                holder.bind(picUrls[position])
            }
        }

        override fun getItemCount(): Int {
            return picUrls.size
        }
    }

    /*
     * 卡片图片ViewHolder
     */
    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView
        private val loadingView: LoadingView
        private var onItemClickedListener: OnItemClickedListener? = null
        private var picsInfo: PicsInfo? = null
        /**
         * The Glide target of this holder's current request; it is cleared before a new load, so a
         * slow earlier image cannot land in a recycled holder.
         */
        private var pictureTarget: SimpleTarget<Bitmap?>? = null

        /**
         * Retry reloads the image and also asks the gallery to scroll to this item. picsInfo is
         * stored for the click listener, which reads it when a click happens.
         */
        fun bind(picsInfo: PicsInfo) {
            loadingView.setRetryListener(View.OnClickListener {
                loadPicture(picsInfo.uri)
                onItemClickedListener?.switchedPosition(adapterPosition, picsInfo.poiId)
            })
            loadPicture(picsInfo.uri)
            this.picsInfo = picsInfo
        }

        fun setOnItemClickedListener(onItemClickedListener: OnItemClickedListener?) {
            this.onItemClickedListener = onItemClickedListener
            // adapterPosition is read at click time, so the reported index follows the holder's
            // current item even after recycling.
            imageView.setOnClickListener(View.OnClickListener {
                picsInfo?.let {
                    onItemClickedListener?.imageViewClicked(adapterPosition, it.poiId)
                }

            })
        }

        /**
         * The loading state is shown first; if the Activity is destroyed, the method returns early
         * and the loading state stays on screen.
         */
        private fun loadPicture(picUrl: String) {
            loadingView.showLoading()
            val context = itemView.context ?: return
            // Skip loading when the hosting activity is already gone
            if (context is Activity && context.isDestroyed) {
                return
            }
            pictureTarget?.let { Glide.with(context).clear(it) }
            pictureTarget = Glide.with(context).asBitmap().load(picUrl)
                .into(object : SimpleTarget<Bitmap?>() {
                    // Hides the image and shows the failure state, whose retry listener was set up
                    // in bind.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        loadingView.showLoadFailed()
                        imageView.visibility = View.GONE
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        loadingView.stopLoading()
                        imageView.setImageBitmap(resource)
                        imageView.visibility = View.VISIBLE
                    }
                })
        }

        /**
         * Both views must exist in the item layout; otherwise the holder throws a
         * NullPointerException as soon as it is created.
         */
        init {
            imageView = itemView.findViewById<ImageView>(R.id.departure_live_gallery_item_image)!!
            loadingView = itemView.findViewById<LoadingView>(R.id.departure_live_gallery_item_loading)!!
        }
    }

    /**
     * Both methods get the adapter position and the poiId: switchedPosition asks the gallery to
     * scroll to an item, and imageViewClicked reports a tap on a photo.
     */
    interface OnItemClickedListener {
        fun switchedPosition(position: Int, poi: String)
        fun imageViewClicked(position: Int, poi: String)
    }
}
