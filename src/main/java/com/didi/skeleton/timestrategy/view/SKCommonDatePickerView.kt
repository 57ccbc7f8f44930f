/*
 * Shows a three-column wheel picker over a tree of ISKTimeModel nodes: the root's timeData fills
 * column 0, the chosen node's timeData fills column 1, and so on. bind builds an SKTimeStrategy,
 * takes its result as the tree, maps the configured millis to selectedIndexes, then redraws the
 * wheels and sets column weights. selectedIndexes is the shared state: buildTimeEntries walks the
 * tree along it, updatePickers draws from that walk, and a wheel scroll goes through
 * onColumnChanged, which rewrites later indexes before redrawing. Each redraw reports the current
 * timestamp to the callback when one is set.
 */
package com.didi.skeleton.timestrategy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.didi.skeleton.R
import com.didi.skeleton.dialog.picker.SKNumberPickerView
import com.didi.skeleton.timestrategy.SKDatePickerConfig
import com.didi.skeleton.timestrategy.SKPickerStyleConfig
import com.didi.skeleton.timestrategy.SKTimeStrategy
import com.didi.skeleton.timestrategy.model.ISKTimeModel
import com.didi.skeleton.timestrategy.model.SKTimeResult
import com.didi.skeleton.util.dp
import com.didi.skeleton.util.isNotEmptyCollection
import com.didi.skeleton.util.isNotEmptyText
import com.didi.skeleton.util.logRt

/**
 * Description: 时间选择器
 */
class SKCommonDatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val paddingVertical = 10.dp
    private val paddingHorizontal = 20.dp
    private var strategy: SKTimeStrategy? = null

    private var timeResult: SKTimeResult? = null
    /**
     * Held at 3; the weight and offset arrays in bindColumnStyle and the fallback IntArray(3) in
     * bind are sized to match it.
     */
    private var columnCount = 3
    private var pickers = mutableListOf<SKNumberPickerView>()

    // 有多少列就存多少数
    private var selectedIndexes = IntArray(columnCount)

    /**
     * Invoked at the end of every updatePickers, so a callback set before bind also receives the
     * initial time.
     */
    private var wheelChangedCallback: ((timestamp: Long) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        // Wheels are created once here, before any data exists; bind only refills them.
        addPickers()
    }

    // 【时间】绑定
    fun bind(datePickerConfig: SKDatePickerConfig, rnTimeResult: SKTimeResult? = null) {

        // Style 2 is chosen only when the time config has both a non-empty label and timestamps;
        // bindColumnStyle reads it for column widths and offsets.
        datePickerConfig.styleConfig.pickerStyle =
            if (datePickerConfig.timeConfig.label.isNotEmptyText() &&
                datePickerConfig.timeConfig.timestamps.isNotEmptyCollection()
            ) 2
            else
                1

        strategy = SKTimeStrategy(context, datePickerConfig.timeConfig, rnTimeResult)
        timeResult = strategy?.result

        // If no index array comes back, every column starts at its first option.
        selectedIndexes = strategy?.timeToIndexes(datePickerConfig.selectedMillis) ?: IntArray(3)

        // Redraw has to come after the tree and indexes are replaced; it also fires the wheel
        // callback.
        updatePickers(getCurrentData())
        bindColumnStyle(datePickerConfig.styleConfig)
    }

    private fun bindColumnStyle(styleConfig: SKPickerStyleConfig) {

        // Style 2 splits width 4:2:3, so the first column gets 4/9; style 1 splits 2:1:1, giving
        // the first column half.
        val weight = if (styleConfig.pickerStyle == 2) {
            arrayOf(4, 2, 3)
        } else arrayOf(2, 1, 1)
        // Only style 2 shifts the third wheel, by 18dp.
        val offsets = if (styleConfig.pickerStyle == 2) {
            arrayOf(0, 0, 18.dp)
        } else {
            arrayOf(0, 0, 0)
        }
        for (i in 0 until columnCount) {
            val item: SKNumberPickerView = pickers[i]
            item.layoutParams.let {
                // Weight is applied only when the inflated params are LinearLayout params.
                if (it is LayoutParams) {
                    it.weight = weight[i].toFloat()
                }
            }
            item.setOffsetX(offsets[i])
        }
    }

    // 【时间】设置回调
    fun setOnWheelChangedCallback(callback: ((timestamp: Long) -> Unit)) {
        this.wheelChangedCallback = callback
    }

    // 当前选中的时间戳
    fun getCurrentSelectTime(): Long {
        // Returns 0 before bind, when no strategy exists yet.
        return strategy?.indexesToTime(selectedIndexes) ?: 0
    }

    // 可选的最晚时间戳
    fun getLatestAvailableTime(): Long {
        // Returns 0 until bind supplies a result with latestAvailable set.
        return timeResult?.latestAvailable?.timeInMillis ?: 0
    }

    // 当前数据
    private fun getCurrentData(): List<TimeEntry> {
        return buildTimeEntries(selectedIndexes)
    }

    private fun addPickers() {
        for (i in 0 until columnCount) {
            val item = LayoutInflater.from(context)
                .inflate(R.layout.sk_picker_wheel, this, false) as? SKNumberPickerView
            item?.let {
                when (i) {
                    // The first wheel gets the left corner style, the last the right, and any
                    // middle one the mid style.
                    0 -> it.setSelectedBgCorner(SKNumberPickerView.CornerPosition.LEFT)
                    columnCount - 1 -> it.setSelectedBgCorner(SKNumberPickerView.CornerPosition.RIGHT)
                    else -> it.setSelectedBgCorner(SKNumberPickerView.CornerPosition.MID)
                }
                pickers.add(it)
                addView(it)
            }
            // The listener captures column i, so onColumnChanged knows which wheel moved.
            item?.setOnValueChangedListener { _, oldVal, newVal ->
                onColumnChanged(i, newVal)
                this.logRt("onWheelChanged, pickerIndex =$i, old = $oldVal, new = $newVal")
            }
        }
    }

    private fun buildTimeEntries(columnArray: IntArray): List<TimeEntry> {
        // The walk starts at the root; each step lists the current node's children as that
        // column's options, then descends into the chosen child.
        var innerData: ISKTimeModel? = timeResult
        val entryList = mutableListOf<TimeEntry>()
        // Stops at the shorter of columnCount and the array, so a prefix array builds only the
        // leading columns.
        for (i in 0 until columnCount.coerceAtMost(columnArray.size)) {
            val index = columnArray[i]
            val entry = TimeEntry()
            entry.options = innerData?.timeData
            entry.index = index
            entryList.add(entry)
            // An out-of-range index gives null, so every later entry gets null options; e.g.
            // indexes [1,5,0] under a day with 3 hours leave column 2 empty.
            innerData = innerData?.timeData?.getOrNull(index)
        }
        return entryList
    }

    // 刷新PickerView
    private fun updatePickers(data: List<TimeEntry>) {
        for (i in 0 until columnCount) {
            val entry = data[i]
            // Empty columns are cleared and left without a selection.
            if (entry.options.isNullOrEmpty()) {
                pickers[i].clearData()
                continue
            }
            pickers[i].setDisplayedData(entry.getSimpleDataArray(), entry.getRightTipsArray())
            // The index is set after the new data so it falls inside the new range.
            pickers[i].value = selectedIndexes[i]
            pickers[i].refreshView()
        }
        wheelChangedCallback?.invoke(getCurrentSelectTime())
    }

    // 数据源
    class TimeEntry {
        /**
         * Null elements become empty strings in both arrays, keeping labels and tips aligned by
         * position.
         */
        var options: List<ISKTimeModel?>? = null
        var index: Int = 0
        fun getRightTipsArray(): Array<String> {
            return mutableListOf<String>().also { list ->
                options?.forEach { list += it?.rightTips ?: "" }
            }.toTypedArray()
        }

        fun getSimpleDataArray(): Array<String> {
            return mutableListOf<String>().also { list ->
                options?.forEach { list += it?.simpleData ?: "" }
            }.toTypedArray()
        }

        fun indexOfSimpleData(data: ISKTimeModel?): Int {
            // Returns the first option with equal display text, or -1; a null node matches nothing
            // since every entry in the array is a non-null string.
            return getSimpleDataArray().indexOf(data?.simpleData)
        }
    }


    // 滚动循环逻辑
    // [今天、明天]、[8月31号、9月1号]
    // 当前列变化后，后续列按显示文本匹配原选中项；一旦某列匹配不到，则该列及之后的列全部置0
    private fun onColumnChanged(pickIndex: Int, newValue: Int) {
        // These entries reflect the indexes before this change, so they still hold each later
        // column's old options; a newValue outside the moved column's options is ignored with no
        // redraw.
        val currentTimeEntries = getCurrentData()

        // 确定当前列数还是处于有效范围
        if (pickIndex in 0 until columnCount && newValue >= 0 &&
            newValue < (currentTimeEntries[pickIndex].options?.size ?: 0)
        ) {

            selectedIndexes[pickIndex] = newValue
            // Once a column finds no match, every later column resets to 0.
            var isChangeNextPick = false
            for (i in pickIndex + 1 until columnCount) {

                if (isChangeNextPick) {
                    selectedIndexes[i] = 0
                    continue
                }

                // 原则：按显示文本在新数据中寻找原选中项的匹配位置
                if (currentTimeEntries.size > i) {
                    val entry = currentTimeEntries[i]
                    // 旧列数据
                    val oldData = entry.options?.getOrNull(selectedIndexes[i])

                    // Rebuilds only the first i+1 columns using the indexes updated so far, giving
                    // column i's options under its new parent; e.g. switching from today to
                    // tomorrow with hour '09' selected keeps '09' if tomorrow has it.
                    val newTimeResult = buildTimeEntries(selectedIndexes.copyInto(IntArray(i + 1), 0, 0, i + 1))
                    // A match moves the index to the matching position and keeps the column; -1
                    // falls through to the reset below.
                    if (newTimeResult.size == i + 1 && newTimeResult[i].indexOfSimpleData(oldData).also {
                            if (it >= 0) selectedIndexes[i] = it
                        } >= 0) {
                        continue
                    }
                }

                isChangeNextPick = true
                selectedIndexes[i] = 0
                continue

            }
            // 更新
            updatePickers(getCurrentData())
        }
    }
}
