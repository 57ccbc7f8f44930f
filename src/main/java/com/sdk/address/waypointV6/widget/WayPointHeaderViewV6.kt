/*
 * Shows a reorderable, editable list of route address entries (WayPointDataPair) inside a
 * ConstraintLayout, with an add-entry button, a tips line and a complete card. setParam or
 * applyParam stores the PoiSelectParam, generateAddressItems builds the entry list from it, hands
 * the list to WayPointCityAndAddressAdapter and then focuses an input after a delay. An
 * ItemTouchHelper lets editable entries be dragged up and down by swapping the adapter's items
 * list in place. Its touch listener is swapped by reflection for one that withholds drag handling
 * while the touch goes down inside the focused address EditText. mPoiSelectParam is lateinit, so
 * setParam or applyParam must run before generateAddressItems, setFocus or an add click.
 */
package com.sdk.address.waypointV6.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.util.UiThreadHandler
import com.sdk.address.R
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.waypointV6.listener.WayPointHeaderListener
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.WayPointDataPair

import java.util.Collections

/**
 * Every holder in the list is cast to WayPointCityAndAddressHolder, so the adapter must only
 * produce that holder type.
 */
class WayPointHeaderViewV6 : ConstraintLayout {
    private lateinit var mWayPointContainerRV: RecyclerView
    private var adapter: WayPointCityAndAddressAdapter? = null
    private lateinit var completeView: CardView
    private lateinit var mWayPointAddView: LinearLayout
    private lateinit var mWayPointAddTipsTv: TextView
    private lateinit var mWayPointAddIcon: ImageView
    private lateinit var mWayPointAddTv: TextView
    /**
     * Scratch buffer for getLocationOnScreen, reused on each ACTION_DOWN instead of allocating per
     * touch event.
     */
    private val location = IntArray(2)
    /**
     * Screen-space bounds of the focused address EditText, refilled on each ACTION_DOWN and tested
     * against the raw touch point.
     */
    private val touchRect = android.graphics.Rect()
    /**
     * Read by the add click, generateAddressItems and setFocus; reading it before
     * setParam/applyParam throws UninitializedPropertyAccessException.
     */
    private lateinit var mPoiSelectParam: PoiSelectParam<*, *>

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

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.way_point_city_address_header_v6, this)
        mWayPointContainerRV = findViewById<RecyclerView>(R.id.way_point_address_container)!!
        completeView = findViewById<CardView>(R.id.way_point_complete_view)!!
        mWayPointAddView = findViewById<LinearLayout>(R.id.way_point_add_way_point_view)!!
        mWayPointAddTipsTv = findViewById<TextView>(R.id.way_point_add_way_point_tips)!!
        mWayPointAddIcon = findViewById<ImageView>(R.id.way_point_add_way_point_icon)!!
        mWayPointAddTv = findViewById<TextView>(R.id.way_point_add_way_point_tv)!!

        // Vertical orientation matches the UP/DOWN-only drag flags below, so entries only move
        // along the list axis.
        mWayPointContainerRV.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = WayPointCityAndAddressAdapter().also {
            mWayPointContainerRV.adapter = it
        }

        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            /**
             * 只允许上下拖动
             */
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Drag is allowed up and down; swipe flags are 0, so onSwiped is never reached.
                val upFlag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                return makeMovementFlags(upFlag, 0)
            }

            override fun canDropOver(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // An entry may pass another only when both are editable, so a fixed entry can
                // never be moved or jumped over.
                val currentHolder  = current as WayPointCityAndAddressHolder
                val targetHolder = target as WayPointCityAndAddressHolder
                return currentHolder.dataPair.isEnableEdit && targetHolder.dataPair.isEnableEdit
            }

            /**
             * 不处理滑动事件
             */
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // Clamps the vertical drag offset before drawing, so the dragged item cannot cross
                // a non-editable neighbour or leave the list bounds.
                var adjustDy = dY
                val previousHolder: RecyclerView.ViewHolder? =
                    recyclerView.findViewHolderForAdapterPosition(viewHolder.adapterPosition - 1)
                val nextHolder: RecyclerView.ViewHolder? =
                    recyclerView.findViewHolderForAdapterPosition(viewHolder.adapterPosition + 1)
                val dragUp = dY < 0
                val dragDown = dY > 0
                // If the neighbour in the drag direction is a fixed entry, the offset becomes 0
                // and the item stays put while the finger keeps moving.
                val noUpLimit = dragUp && previousHolder != null
                        && !canDropOver(recyclerView, viewHolder, previousHolder)
                val noDownLimit = dragDown && nextHolder != null
                        && !canDropOver(recyclerView, viewHolder, nextHolder)
                if (noUpLimit || noDownLimit) {
                    // 如果要移动的地址item前面不可添加 || 后面不可添加
                    adjustDy = 0f
                } else if (nextHolder == null && dragDown) {
                    // 即将移动到最后一个item处，此时如果再继续移动，会出现空白item
                    if (viewHolder.itemView.top + viewHolder.itemView.measuredHeight + dY > recyclerView.measuredHeight) {
                        // Worked case: item top 100, height 60, list height 200, dY 70 gives 230 >
                        // 200, so dY is cut to 200 - 100 - 60 = 40 and the item stops flush with
                        // the bottom.
                        adjustDy = (recyclerView.measuredHeight - viewHolder.itemView.top - viewHolder.itemView.measuredHeight).toFloat()
                    }
                } else if (previousHolder == null && dragUp) {
                    // 即将移动到第一个item处，此时如果再继续移动，会出现空白item
                    if (viewHolder.itemView.top + dY < 0) {
                        // Worked case: item top 20 and dY -50 goes below 0, so dY becomes -20 and
                        // the item stops at the top edge.
                        adjustDy = -viewHolder.itemView.top.toFloat()
                    }
                }
                super.onChildDraw(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    adjustDy,
                    actionState,
                    isCurrentlyActive
                )
            }

            /**
             * 当某个itemView的位置发生变化时调用
             */
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // ItemTouchHelper calls this each time the dragged item passes a target; the data
                // swap and notifyItemMoved must happen together so items and views stay in the
                // same order.
                val fromPosition = viewHolder.adapterPosition//得到拖动ViewHolder的position
                val toPosition = target.adapterPosition//得到目标ViewHolder的position
                if (fromPosition != toPosition) {
                    adapter?.let {
                        // 使用Collections.swap()函数调换调items中的数据位置（数据集合），然后notifyItemMoved()函数调换具体View的位置
                        Collections.swap(it.items, fromPosition, toPosition)
                        it.notifyItemMoved(fromPosition, toPosition)
                    }
                    callVibrate()
                }
                // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking
                // the new position.
                return true
            }

            /**
             * 选择item
             */
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // On drag start the dragged holder is flagged, the adapter's current holder loses
                // address focus so no keyboard stays open, and the device vibrates.
                if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    val holder = viewHolder as WayPointCityAndAddressHolder
                    holder.setDragging(true)
                    adapter?.holder?.clearAddressFocus()
                    callVibrate()
                }
                // Drag ended: the list is fully rebound, and after a further 50 ms the first empty
                // editable entry gets focus; with editable false nothing is focused if every entry
                // is filled.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    callVibrate()
                    // 拖动结束后刷新列表，再延时设置焦点
                    UiThreadHandler.post(Runnable {
                        adapter?.notifyDataSetChanged()
                        UiThreadHandler.postDelayed(Runnable {
                            setFocusInFirstEmptyItem(false)
                        }, 50)
                    })
                }
                super.onSelectedChanged(viewHolder, actionState)
            }
        })
        // Attaching must come first: replaceTouchListener reads the listener that attachment
        // registered and replaces it.
        itemTouchHelper.attachToRecyclerView(mWayPointContainerRV)
        replaceTouchListener(itemTouchHelper)

        // Inserts a new type 5 entry taking its city from the first entry, then asks the header
        // listener 50 ms later through onCancelClick.
        mWayPointAddView.setOnClickListener {
            adapter?.let {adapter->
                adapter.releaseHolder()
                WayPointTrackV6.trackHalfwayEntrance(mPoiSelectParam)
                val pair = WayPointDataPair().also { newPair->
                    newPair.addressType = 5
                    // items.first() throws NoSuchElementException on an empty list, so this relies
                    // on the list never being empty when the add view is clickable.
                    newPair.rpcCity = adapter.items.first().rpcCity
                }
                // With one entry [A] the new pair goes first, giving [new, A]; otherwise it goes
                // second, so [A, B] becomes [A, new, B].
                if (adapter.itemCount == 1) {
                    adapter.items.add(0, pair)
                } else {
                    adapter.items.add(1, pair)
                }
                adapter.notifyDataSetChanged()
                postDelayed(Runnable {
                    adapter.headerListener?.onCancelClick()
                }, 50)

            }
        }


    }


    /**
     * Mirrors the adapter's enabled flag, false when no adapter exists.
     */
    fun getCompleteBtnShowed(): Boolean {
        return adapter?.enabled ?: false
    }

    fun getCurrentFocusCityAddressItem(): WayPointCityAndAddressHolder? {
        return adapter?.holder
    }

    /**
     * Returns the adapter's items, or a fresh empty list when the adapter is null.
     */
    fun getWayPointPairList(): ArrayList<WayPointDataPair> {
        return adapter?.items ?: ArrayList<WayPointDataPair>()
    }


    /**
     * Appends one editable type 2 pair with the city of poiSelectPointPair. As a side effect it
     * fills poiSelectPointPair.rpcCity from its rpcPoi base_info when the city was missing.
     */
    fun appendEditablePair(
        dataPairList: ArrayList<WayPointDataPair>,
        poiSelectPointPair: PoiSelectPointPair?
    ) {
        val pair = WayPointDataPair().also { newPair ->
            newPair.addressType = 2
            newPair.isEnableEdit = true
            if (poiSelectPointPair?.rpcCity == null && poiSelectPointPair?.rpcPoi != null) {
                poiSelectPointPair.rpcCity =
                    PoiSelectUtils.baseInfoToCity(poiSelectPointPair.rpcPoi!!.base_info)
            }
            newPair.rpcCity = poiSelectPointPair?.rpcCity
        }
        dataPairList.add(pair)
    }

    /**
     * 替换ItemTouchHelper的touch监听，用于修复已选点的EditText不能粘贴复制的问题
     */
    private fun replaceTouchListener(itemTouchHelper: ItemTouchHelper) {
        // Reads ItemTouchHelper's private field by name; any failure (field renamed, wrong type)
        // is caught and only logged, so dragging keeps the stock behaviour when the swap cannot
        // happen.
        try {
            val field = itemTouchHelper.javaClass.getDeclaredField("mOnItemTouchListener")
            field.isAccessible = true
            val listener = field.get(itemTouchHelper) as? RecyclerView.OnItemTouchListener
            if (listener != null) {
                // The stock listener is removed and only called through the wrapper, so the
                // wrapper decides which events it sees.
                mWayPointContainerRV.removeOnItemTouchListener(listener)
            }
            // Shared across the events of one gesture: true means the gesture went down inside the
            // focused EditText, and it stays true until ACTION_UP or ACTION_CANCEL.
            var currentIsTouchUpOrCancel = false
            mWayPointContainerRV.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    var result = false
                    val currentFocusItem = getCurrentFocusCityAddressItem()?.getSearchAddressEditText()
                    // With 0 or 1 entries there is nothing to reorder, so touches are never
                    // intercepted.
                    if ((adapter?.itemCount ?: 0) <= 1) {
                        // 只有一个item的时候，不能进行拖动排序，不拦截
                        return false
                    }
                    // 有焦点item存在时反制拖动排序，否则交给原有的拖动处理方法，进入下一个流程
                    currentFocusItem?.run {
                        if (hasFocus()) {
                            when(e.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    // getLocationOnScreen and rawX/rawY both use screen
                                    // coordinates, so the containment test is made in one
                                    // coordinate space.
                                    currentFocusItem.getLocationOnScreen(location)
                                    touchRect.set(location[0], location[1], location[0] + currentFocusItem.measuredWidth, location[1] + currentFocusItem.measuredHeight)
                                    if (touchRect.contains(e.rawX.toInt(), e.rawY.toInt())) {
                                        // 仅重置touch down事件相关状态，move和up只做拦截，不做点击相关的逻辑
                                        currentIsTouchUpOrCancel = true
                                    } else {
                                        currentIsTouchUpOrCancel = false
                                    }
                                }
                            }
                            // While the gesture started inside the EditText, the drag listener
                            // sees none of its events, so long-press selection, copy and paste
                            // stay with the EditText.
                            if (!currentIsTouchUpOrCancel) {
                                // 按下位置不在EditText内时，才交给原有的拖动处理方法，
                                // 避免输入框的点击和RecyclerView的拖动冲突
                                result = listener?.onInterceptTouchEvent(rv, e) ?: false
                            }
                            // The flag is cleared at gesture end so the next gesture starts in the
                            // drag-enabled state.
                            if (e.action == MotionEvent.ACTION_CANCEL || e.action == MotionEvent.ACTION_UP) {
                                if (currentIsTouchUpOrCancel) {
                                    currentIsTouchUpOrCancel = false
                                }
                            }
                        } else {
                            // The focused input does not hold focus, so the drag listener handles
                            // the event.
                            result = listener?.onInterceptTouchEvent(rv, e) ?: false
                        }
                    } ?: kotlin.run {
                        // No focused entry, so every event goes to the drag listener.
                        result = listener?.onInterceptTouchEvent(rv, e) ?: false
                    }
                    return result
                }

                // Touch and disallow-intercept calls are passed straight through; when the
                // reflected listener is null they do nothing.
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    listener?.onTouchEvent(rv, e)
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    listener?.onRequestDisallowInterceptTouchEvent(disallowIntercept)
                }
            })
        } catch (e: Exception) {
            PoiBaseBamaiLog.info(TAG, "fixEditTextCanNotCopyAndPaste:${e.message}")
        }
    }

    /**
     * 依据传入的途经点和终点生成Adapter数据
     * @param wayPointDataPairList 途经点和终点
     * @param poiSelectPointPair 用来获取城市信息
     */
    fun generateAddressItems(
        wayPointDataPairList: ArrayList<WayPointDataPair>?,
        poiSelectPointPair: PoiSelectPointPair?
    ) {
        // Builds the adapter list. For an empty or null input it holds one editable type 2 pair.
        // With restrainWaypointAction it holds only that pair and the given entries are dropped.
        // Otherwise it copies the input and appends an editable type 2 pair only if no type 2
        // entry exists; [type5 X] becomes [X, new type2], while [type5 X, type2 Y] stays as given.
        val pairList = ArrayList<WayPointDataPair>()
        PoiBaseBamaiLog.info(
            TAG, "generateAddressItem ==" +
                    if (!CollectionUtil.isEmpty(wayPointDataPairList)) PoiSelectUtils.joinWayPointPairs(
                        wayPointDataPairList
                    ) else "PairList is empty"
        )
        if(poiSelectPointPair?.rpcCity == null){
            PoiBaseBamaiLog.info(TAG, "generateAddressItem == error case poiSelectPointPair or rpcCity is null...")
        }

        // The size limit is only logged; an oversized list is still used unchanged.
        if(wayPointDataPairList != null && wayPointDataPairList.size > mPoiSelectParam.wayPointMaxNum + 1){
            PoiBaseBamaiLog.info(TAG, "generateAddressItem == error case wayPointDataPairList.size is over max count...")
        }

        if (!CollectionUtil.isEmpty(wayPointDataPairList)) {
            PoiBaseBamaiLog.info(TAG, "generateAddressItem == wayPointDataPairList.size not empty...")
            if(mPoiSelectParam.restrainWaypointAction){
                appendEditablePair(pairList,poiSelectPointPair)
            }else{
                var isAppendWayPoint = false
                wayPointDataPairList?.let {
                    for(pair in it){
                        if(pair.addressType == 2){
                            isAppendWayPoint = true
                        }
                    }
                }
                // pairList内容是从wayPointDataPairList内容得来的，主要添加途经点和终点
                wayPointDataPairList?.run { pairList.addAll(this) }
                if (!isAppendWayPoint) {
                    val editablePair = WayPointDataPair()
                    editablePair.addressType = 2
                    editablePair.rpcCity = poiSelectPointPair?.rpcCity
                    editablePair.isEnableEdit = true
                    pairList.add(editablePair)
                }
            }
        } else {
            // 兜底情况，途经点数据为空时，只添加一个可编辑的空点
            PoiBaseBamaiLog.info(TAG, "generateAddressItem == error case wayPointDataPairList.size is zero...")
            appendEditablePair(pairList,poiSelectPointPair)
        }
        // Inserts an extra type 5 pair only when the list has 1 entry (placed first) or 2 entries
        // (placed second); larger lists get none. Its city comes from the first entry's rpcCity,
        // else from that entry's rpcPoi base info.
        if (mPoiSelectParam.isAutoAddWayPoint) {
            // 兜底，当外部配置了自动显示途经点添加入口后，就强制显示
            val wayPointPair = WayPointDataPair().also {
                it.addressType = 5
            }
            if(pairList.first().rpcCity!=null){
                wayPointPair.rpcCity = pairList.first().rpcCity
            } else if(pairList.first().rpcPoi!=null){
                wayPointPair.rpcCity = PoiSelectUtils.baseInfoToCity(pairList.first().rpcPoi!!.base_info)
            }
            when (pairList.size) {
                1 -> {
                    pairList.add(0, wayPointPair)
                }
                2 -> {
                    pairList.add(1, wayPointPair)
                }
            }
        }
        // setFocus only posts its work, so the adapter has the new data before focus is chosen.
        adapter?.setData(pairList, mPoiSelectParam)
        setFocus()
    }


    /**
     * Vibrates for 70 ms; the non-null cast throws if the system returns no vibrator service.
     */
    private fun callVibrate() {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(70)
    }

    fun setParam(param: PoiSelectParam<*, *>) {
        applyParam(param)
    }

    /**
     * Index of the first editable entry, or -1 when there is none or no adapter.
     */
    private fun getFirstEditableChildIndex(): Int {
        adapter?.let {
            for ((index, pair) in it.items.withIndex()) {
                if (pair.isEnableEdit) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * 找到adapter列表中第一个空item
     */
    private fun getFirstEmptyChildIndex(): Int {
        adapter?.let {
            for ((index, pair) in it.items.withIndex()) {
                if (pair.rpcPoi == null && pair.isEnableEdit) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Counts type 5 entries only; entries of other types are ignored.
     */
    private fun getWayPointCount(): Int {
        var count = 0
        adapter?.let {
            for (pair in it.items) {
                if (pair.addressType == 5) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * 校验是否填写完全部途径点和终点
     */
    fun isAllFilled(): Boolean {
        // Also true for an empty list or a missing adapter, because the finder then returns
        // NO_INDEX.
        return getFirstEmptyChildIndex() == NO_INDEX
    }

    /**
     * 校验是否添加了途经点
     */
    fun hasWayPoints(): Boolean {
        return getWayPointCount() > 0
    }


    /**
     * Stores the param and writes a default of 2 back into it when wayPointMaxNum is -1, so the
     * caller's object changes too.
     */
    fun applyParam(param: PoiSelectParam<*, *>) {
        mPoiSelectParam = param
        if (mPoiSelectParam.wayPointMaxNum == -1){
            mPoiSelectParam.wayPointMaxNum = 2
        }
        val wayPointDataPairList = param.wayPointDataPairList

        // The end pair is used for its city when its rpcPoi is valid; otherwise the start pair is
        // used.
        val poiSelectPointPair = param.endPoiAddressPair.run {
            if (this?.isRpcPoiValid() == true) param.endPoiAddressPair else param.startPoiAddressPair
        }
        generateAddressItems(
            wayPointDataPairList,
            poiSelectPointPair
        )
        // Runs right away on whichever holder the adapter currently has, before setFocus's delayed
        // focus runs.
        refreshFocusedItem()
    }

    fun setCompleteBtnShowed(isShow: Boolean) {
        adapter?.enabled = isShow
    }


    /**
     * With every entry filled and editable true it calls focusFirstEmptyItem, whose -1 index is
     * coerced to 0, so the first entry gets focus. findViewHolderForAdapterPosition returns null
     * for items not laid out yet, and then nothing is focused.
     */
    fun setFocusInFirstEmptyItem(editable: Boolean) {
        adapter?.let { adapter->
            if (adapter.itemCount > 0) {
                if (getFirstEmptyChildIndex() == NO_INDEX) {
                    // 当所有的item都有选点时，焦点落到第一个item
                    if (editable) {
                        focusFirstEmptyItem()
                    }
                } else {
                    val index = getFirstEmptyChildIndex().coerceIn(0, adapter.itemCount - 1)
                    val holder = mWayPointContainerRV.findViewHolderForAdapterPosition(index)
                    holder?.let {
                        (it as WayPointCityAndAddressHolder).requestAddressFocus()
                    }
                }
            } else {
                PoiBaseBamaiLog.info(TAG, "setFocusInFirstEmptyItem -> it.itemCount is 0")
            }
        }
    }

    fun setPoiSelectHeaderViewListener(listener: WayPointHeaderListener){
        adapter?.headerListener = listener
    }

    /**
     * Writes the key into the focused entry's input, passing isEnableQury on to it, then selects
     * the whole text.
     */
    fun searchKey(key: String, isEnableQury: Boolean) {
        adapter?.let {
            it.holder?.setAddressText(key, isEnableQury)
        }
        adapter?.let {
            it.holder?.selectAllAddress()
        }
    }


    /**
     * 延时为地址输入框请求焦点
     */
    fun setFocus() {
        // Runs after a delay from PoiSelectApollo (default 50 ms) so the RecyclerView has bound
        // its holders. forceWayPointFocusIndex is 1-based: with 3 filled entries, 2 focuses index
        // 1 and 5 gives 4, clamped to 2. An empty entry wins over the forced index.
        adapter?.let { adapter->
            postDelayed(Runnable {
                if (mPoiSelectParam.forceWayPointFocusIndex > 0) {
                    // 外部指定了焦点位置时，直接选中输入框，方便续接输入
                    // 这里会有2种情况，
                    if (getFirstEmptyChildIndex() == NO_INDEX && adapter.itemCount > 0) {
                        // 1、当所有的途经点都被填充时，选中外部传来的forceWayPointFocusIndex
                        val index = (mPoiSelectParam.forceWayPointFocusIndex - 1).coerceIn(
                            0,
                            adapter.itemCount - 1
                        )
                        val holder = mWayPointContainerRV.findViewHolderForAdapterPosition(index)
                        holder?.let {
                            (it as WayPointCityAndAddressHolder).requestAddressFocus()
                        }
                    } else if (getFirstEmptyChildIndex() != NO_INDEX && adapter.itemCount > 0) {
                        // 2、当还有途经点没有填充时，直接选中第一个空item，此时优先级更高
                        val index = getFirstEmptyChildIndex().coerceIn(0, adapter.itemCount - 1)
                        val holder = mWayPointContainerRV.findViewHolderForAdapterPosition(index)
                        holder?.let {
                            (it as WayPointCityAndAddressHolder).requestAddressFocus()
                        }
                    }
                } else {
                    setFocusInFirstEmptyItem(true)
                }
                // If no entry ended up focused, the listener gets onPoiSelected with 2 and an
                // empty string.
                if (this@WayPointHeaderViewV6.adapter?.holder == null) {
                    this@WayPointHeaderViewV6.adapter?.headerListener?.onPoiSelected(
                        2, mPoiSelectParam, ""
                    )
                }
                // The forced index is reset to 0 afterwards, so later focus passes fall back to
                // the first empty entry.
                refreshFocusedItem()
                // 设置完成后重置参数
                mPoiSelectParam.forceWayPointFocusIndex = 0
            }, PoiSelectApollo.getInputShowDelayTime(50).toLong())
        }



    }

    /**
     * Does nothing unless some entry is editable; when none is empty the -1 index is clamped to 0
     * and the first entry is focused.
     */
    fun focusFirstEmptyItem() {
        adapter?.let {
            if (it.itemCount > 0 && getFirstEditableChildIndex() != NO_INDEX) {
                val index = getFirstEmptyChildIndex().coerceIn(0, it.itemCount - 1)
                val holder = mWayPointContainerRV.findViewHolderForAdapterPosition(index)
                holder?.let {
                    (it as WayPointCityAndAddressHolder).requestAddressFocus()
                }
            }
        }
    }

    fun refreshFocusedItem() {
        // Acts on the adapter's current holder only; nothing happens when there is none.
        adapter?.holder?.showKeyboardDelayed()
    }


    /**
     * Disabled hides the button and tips. Enabled shows them active with 1 or 2 entries, and grey
     * and unclickable with 0 or 3 or more. Nothing changes while the adapter is null.
     */
    fun setAddViewEnabled(enable: Boolean) {
        adapter?.let {
            if (!enable) {
                mWayPointAddView.visibility = View.GONE
                mWayPointAddTipsTv.visibility = View.GONE
            } else {
                if (it.itemCount == 2 || it.itemCount == 1) {
                    // 列表项数量大于2的时候，不能添加新的途经点
                    mWayPointAddView.visibility = View.VISIBLE
                    mWayPointAddTipsTv.visibility = View.VISIBLE
                    mWayPointAddIcon.setImageResource(R.drawable.poi_one_address_way_point_add_icon)
                    mWayPointAddTv.setTextColor(Color.parseColor("#333333"))
                    mWayPointAddView.isEnabled = true
                } else {
                    mWayPointAddView.visibility = View.VISIBLE
                    mWayPointAddTipsTv.visibility = View.VISIBLE
                    mWayPointAddIcon.setImageResource(R.drawable.poi_one_address_way_point_add_icon_gray)
                    mWayPointAddTv.setTextColor(Color.parseColor("#CCCCCC"))
                    mWayPointAddView.isEnabled = false
                }
            }
        }
    }

    fun updateAddTips() {
        adapter?.let {
            // Worked case: 1 entry gives 3 - 1 = 2 and the two text, 2 entries give the one text,
            // and any other count (0 or 3 or more) gives the zero text.
            val canAddCount = 3 - it.itemCount
            val string = when(canAddCount){
                2 -> {
                    resources.getString(R.string.way_point_add_point_tips_text_two)
                }
                1 -> {
                    resources.getString(R.string.way_point_add_point_tips_text_one)
                }
                else -> {
                    resources.getString(R.string.way_point_add_point_tips_text_zero)
                }
            }
            val str = SpannableString(string)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#FF7F41"))
            val isJp = TextUtils.equals(LocaleCodeHolder.getInstance().currentLang, "en-US")

            // For locale code "en-US" with text over 11 chars, chars 8 to 10 are coloured;
            // otherwise, with text over 5 chars, only the char at index 4 is coloured.
            if(isJp && str.length > 11){
                str.setSpan(colorSpan,8,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else if (1 + 4 < str.length){
                str.setSpan(colorSpan,4,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            mWayPointAddTipsTv.text = str
        }
    }

    companion object {
        /**
         * Matches the -1 returned by the index finders above.
         */
        private const val NO_INDEX = -1
        const val TAG = "WayPointHeaderViewV6"
    }
}
