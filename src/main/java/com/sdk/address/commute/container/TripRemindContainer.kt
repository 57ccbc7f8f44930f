/*
 * Shows four commute-reminder rows (work time, home time, abnormal-trip switch, daily taxi switch)
 * and serves as the view half of a presenter pair. inflateView must run first, because it looks up
 * the rows and creates the TripRemindPresenter. Until then the presenter is null and every
 * presenter call is skipped. User edits flow from the row listeners into presenter calls. The
 * presenter pushes state back through the IView overrides, which write into the rows, and save
 * outcomes reach the host through onSaveResult. closeCommuteRemind reads the current switch states
 * and hands them to the presenter to save.
 */
package com.sdk.address.commute.container

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.sdk.address.R
import com.sdk.address.commute.ICommuteItemContract
import com.sdk.address.commute.dialog.CommonExplainDialog
import com.sdk.address.commute.dialog.TimePickerDialog
import com.sdk.address.commute.presenter.ITripRemindContract
import com.sdk.address.commute.presenter.TripRemindPresenter
import com.sdk.address.commute.view.CommuteQuickItemView
import com.sdk.address.util.LogUtils
import com.sdk.address.util.TimeUtil
import com.sdk.poibase.AddressParam

/**
 * 通勤提醒 Container
 */
internal class TripRemindContainer(hostActivity: ICommuteItemContract.ICommuteActivity)
    : BaseCommuteContainer(hostActivity), ITripRemindContract.IView {

    companion object {
        private const val TAG = "TripRemindContainer"

        /**
         * The fragment tags under which the dialogs are shown. Both time pickers share the first
         * tag.
         */
        private const val TAG_SELECT_COMMUTE_TIME = "tag_select_commute_time"
        private const val TAG_ABNORMAL_REMIND_EXPLAIN = "tag_abnormal_remind_explain"

        /** 上班提醒时间默认取早上 8:00. */
        private const val DEFAULT_WORK_HOUR = 8
        /** 下班提醒时间默认取下午 18:00. */
        private const val DEFAULT_HOME_HOUR = 18
    }

    /** 通勤提醒：上班时间选择 */
    private var workTimeView: CommuteQuickItemView? = null
    /** 通勤提醒：下班时间选择 */
    private var homeTimeView: CommuteQuickItemView? = null
    /** 通勤提醒：异常提醒 */
    private var abnormalRemindView: CommuteQuickItemView? = null
    /** 通勤提醒：日常打车 */
    private var dailyTaxiView: CommuteQuickItemView? = null

    /** P 层 */
    private var presenter: ITripRemindContract.IPresenter? = null

    /**
     * The load happens as a side effect, and the method always reports true. If it is called
     * before inflateView, nothing is loaded.
     */
    override fun needsLoad(): Boolean {
        presenter?.loadTripRemindSettings()
        return true
    }

    override fun inflateView(inflate: LayoutInflater, parent: LinearLayout, addressParam: AddressParam<*, *>) {
        super.inflateView(inflate, parent, addressParam)

        val contentView = inflate.inflate(R.layout.commute_container_trip_remind, parent)

        workTimeView = contentView.findViewById(R.id.trip_remind_work_time_view)
        homeTimeView = contentView.findViewById(R.id.trip_remind_home_time_view)
        abnormalRemindView = contentView.findViewById(R.id.trip_remind_abnormal_remind_view)
        dailyTaxiView = contentView.findViewById(R.id.trip_remind_daily_taxi_view)

        // The presenter receives this container as its view, so its callbacks land in the
        // overrides below.
        presenter = TripRemindPresenter(this, parent.context, addressParam)

        workTimeView?.setOnClickContentListener(object : CommuteQuickItemView.IClickContentListener {
            override fun onContentClicked(content: String) {
                // The row's current text seeds the picker and is also passed to the presenter with
                // the newly chosen time.
                showSelectTimeDialog(content, DEFAULT_WORK_HOUR, R.string.commute_text_select_work_time) { newTimeStr ->
                    presenter?.updateStartRemindTime(content, newTimeStr)
                }
            }
        })
        homeTimeView?.setOnClickContentListener(object : CommuteQuickItemView.IClickContentListener {
            override fun onContentClicked(content: String) {
                showSelectTimeDialog(content, DEFAULT_HOME_HOUR, R.string.commute_text_select_home_time) { newTimeStr ->
                    presenter?.updateEndRemindTime(content, newTimeStr)
                }
            }
        })
        abnormalRemindView?.setOnClickSwitchListener(object : CommuteQuickItemView.IClickSwitchListener {
            override fun onSwitchChanged(switchStatus: Boolean) {
                presenter?.setAbnormalRemindSwitch(switchStatus)
            }
        })
        // A new explain dialog is built on every tap of the icon.
        abnormalRemindView?.setOnClickExplainIconListener(View.OnClickListener {
            val explainDialog = CommonExplainDialog.Builder()
                    .setTitleResId(R.string.commute_text_abnormal_remind_explain)
                    .setSummaryResId(R.string.commute_text_abnormal_remind_detail_explain)
                    .build()
            explainDialog.show(hostActivity.getSupportFragmentManager(), TAG_ABNORMAL_REMIND_EXPLAIN)
        })
        dailyTaxiView?.setOnClickSwitchListener(object : CommuteQuickItemView.IClickSwitchListener {
            override fun onSwitchChanged(switchStatus: Boolean) {
                presenter?.setDailyTaxiSwitch(switchStatus)
            }
        })
    }

    override fun showStartRemindTime(time: CharSequence) {
        LogUtils.log(TAG, "updateWorkTime() time== $time")
        workTimeView?.setContentStr(time)
    }

    override fun showEndRemindTime(time: CharSequence) {
        LogUtils.log(TAG, "updateHomeTime() time== $time")
        homeTimeView?.setContentStr(time)
    }

    override fun setAbnormalRemindChecked(checked: Boolean) {
        LogUtils.log(TAG, "updateAbnormalRemindSwitch() switch== $checked")
        abnormalRemindView?.setSwitchStatus(checked)
    }

    override fun setDailyTaxiChecked(checked: Boolean) {
        LogUtils.log(TAG, "updateDailyTaxiSwitch() switch== $checked")
        dailyTaxiView?.setSwitchStatus(checked)
    }

    override fun showAbnormalRemindSummary(summary: CharSequence) {
        LogUtils.log(TAG, "updateAbnormalRemindSummary() summary== $summary")
        abnormalRemindView?.setSummaryStr(summary)
    }

    override fun showDailyTaxiSummary(summary: CharSequence) {
        LogUtils.log(TAG, "updateDailyTaxiSummary() summary== $summary")
        dailyTaxiView?.setSummaryStr(summary)
    }

    /**
     * Both switch rows are shown or hidden together. GONE also frees their layout space.
     */
    override fun setSummaryVisible(visible: Boolean) {
        LogUtils.log(TAG, "updateRemindVisible() visible== $visible")

        val visibility = if (visible) View.VISIBLE else View.GONE
        abnormalRemindView?.visibility = visibility
        dailyTaxiView?.visibility = visibility
    }

    /**
     * Loading UI belongs to the host, so the host decides what cancelable means.
     */
    override fun showLoading(cancelable: Boolean) {
        LogUtils.log(TAG, "showLoadingView() cancelable== $cancelable")
        hostActivity.showLoadingView(cancelable)
    }

    override fun hideLoading() {
        LogUtils.log(TAG, "hideLoadingView()")
        hostActivity.dismissProgress()
    }

    /**
     * Passes this container so the host can tell which item finished.
     */
    override fun onSaveResult(success: Boolean) {
        hostActivity.onItemLoadResult(this, success)
    }

    /**
     * A switch whose view was never inflated counts as off. The onComplete callback is handed to
     * the presenter unchanged, so the presenter decides when it runs.
     */
    fun closeCommuteRemind(onComplete: (Boolean) -> Unit) {
        LogUtils.log(TAG, "closeCommuteRemind()")
        presenter?.saveRemindSettings(
                abnormalRemindView?.getSwitchStatus() ?: false,
                dailyTaxiView?.getSwitchStatus() ?: false,
                onComplete
        )
    }

    /**
     * 显示选择时间的 Dialog
     * @param timeStr   当前设置的提醒已设置的时间字符串.
     * @param defHour   当前选时间 Dialog 默认显示的时间，小时.
     * @param titleRes  选时间 Dialog 上的提示名称资源.
     * @param selectResult  时间选择结果回调.
     */
    private fun showSelectTimeDialog(
            timeStr: String, defHour: Int, @StringRes titleRes: Int, selectResult: (String) -> Unit) {
        // These are the fallback start values for the picker.
        var hourOfDay = defHour
        var minute = 0
        val timeList = TimeUtil.parseTime(timeStr)
        // The parsed values replace the defaults only when exactly two of them come back.
        // Otherwise the picker opens at defHour:00, e.g. 18:00 for the home row.
        if (timeList != null && timeList.size == 2) {
            hourOfDay = timeList[0]
            minute = timeList[1]
        }

        LogUtils.log(TAG, "showSelectWorkTimeDialog() timeStr== $timeStr" +
                "  hourOfDay== $hourOfDay  minute== $minute")

        val dialog = TimePickerDialog.Builder()
                .setTitleResId(titleRes)
                .setInitTime(hourOfDay, minute)
                .setListener(object : TimePickerDialog.ITimeSelectedListener {
                    override fun onTimeSelected2(dialog: DialogFragment, hourOfDay: Int, minute: Int) {
                        LogUtils.log(TAG, "onTimeSelected() 上班时间: hourOfDay== $hourOfDay minute== $minute")
                        // If formatting yields null, the callback receives an empty string
                        // instead.
                        selectResult(TimeUtil.formatTime(hourOfDay, minute) ?: "")
                    }
                })
                .build()
        // Shown on the host's fragment manager, so it shares the fragment stack with the explain
        // dialog.
        dialog.show(hostActivity.getSupportFragmentManager(), TAG_SELECT_COMMUTE_TIME)
    }

}
