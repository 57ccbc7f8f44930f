/*
 * Declares both sides of a trip-reminder settings screen. The presenter loads the settings, takes
 * start and end remind-time changes as an old string and a nullable new one, toggles the
 * abnormal-remind and daily-taxi switches, and saves both switches with a completion callback. The
 * view shows the times, the summaries, the switch states, loading and the save outcome.
 */
package com.sdk.address.commute.presenter

interface ITripRemindContract {

    interface IView {

        fun isViewDestroyed(): Boolean

        fun showLoading(cancelable: Boolean)

        fun hideLoading()

        fun showStartRemindTime(time: CharSequence)

        fun showEndRemindTime(time: CharSequence)

        fun setSummaryVisible(visible: Boolean)

        fun showAbnormalRemindSummary(summary: CharSequence)

        fun setAbnormalRemindChecked(isChecked: Boolean)

        fun showDailyTaxiSummary(summary: CharSequence)

        fun setDailyTaxiChecked(isChecked: Boolean)

        fun onSaveResult(success: Boolean)

    }

    interface IPresenter {

        fun updateStartRemindTime(oldTime: String, newTime: String?)

        fun updateEndRemindTime(oldTime: String, newTime: String?)

        fun setAbnormalRemindSwitch(isChecked: Boolean)

        fun setDailyTaxiSwitch(isChecked: Boolean)

        fun loadTripRemindSettings()

        fun saveRemindSettings(abnormalRemindSwitch: Boolean, dailyTaxiSwitch: Boolean, onComplete: (Boolean) -> Unit)

    }

}
