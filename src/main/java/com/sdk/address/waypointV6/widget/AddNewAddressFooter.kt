/*
 * A footer row for adding a new address. Tapping its title opens the report detail page of the
 * add-new type and logs an entrance event. Each exposure logs a separate switch event. Both events
 * take the uid from the stored select param and the search id set through the setters, so call
 * `setPoiParam` and `setSearchId` before the footer is exposed or clicked. Otherwise null values
 * are logged.
 */
package com.sdk.address.waypointV6.widget

import android.app.Activity
import android.content.Context
import android.view.View
import com.didi.sdk.keyreport.ReportEntry
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.bottom.SimpleFooterView
import com.sdk.address.report.SugReportPoiWrapper
import com.sdk.poibase.PoiSelectParam

class AddNewAddressFooter(context: Context) : SimpleFooterView(context) {
    private var poiParam: PoiSelectParam<*, *>? = null
    private var searchId: String? = null

    init {
        // Registers this footer as the title's click listener. The `!!` requires the inflated
        // layout to contain the `report_add_new_title` view.
        mRoot.findViewById<View>(R.id.report_add_new_title)!!.setOnClickListener(this)
    }

    override val layoutId: Int
        get() = R.layout.layout_footer_add_new_address

    override fun onExpose() {
        AddressTrack.trackPoiReportEntranceSwitch(poiParam?.getUserInfoCallback?.getUid(),
            searchId, 1, 1)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.report_add_new_title) {
            val extras = HashMap<String, String>()
            // Falls back to an empty uid when no param or user-info callback is set.
            extras.put("userid", poiParam?.getUserInfoCallback?.getUid() ?: "")
            extras.put("location_type", "1")
            extras.put("entrance_type", "1")
            val activity = context
            // The report page opens only from an Activity context, but the entrance tracking below
            // still runs in every case.
            if (activity is Activity) {
                SugReportPoiWrapper.reportPoiDetailWithExtras(activity,
                    poiParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, extras)
            }
            AddressTrack.trackPoiReportEntrance(poiParam?.getUserInfoCallback?.getUid(), searchId,1,1)
        }
    }

    fun setPoiParam(poiSelectParam: PoiSelectParam<*, *>?) {
        poiParam = poiSelectParam
    }

    fun setSearchId(searchId: String) {
        this.searchId = searchId
    }

}
