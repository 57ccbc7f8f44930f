/*
 * Inflates a layout with three tappable rows and dispatches their taps by view id. The work and
 * home rows open a web page whose address is a configured base URL plus a route type, and the
 * message row navigates to a fixed deep link. The ids wired to this listener in inflateView must
 * match the branches in onClick, or taps fall through silently.
 */
package com.sdk.address.commute.container

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.didi.sdk.keyreport.tools.KeyReportWebUtil
import com.didi.sdk.util.ExtAbilityUtils
import com.sdk.address.R
import com.sdk.address.commute.ICommuteItemContract
import com.sdk.address.util.LogUtils
import com.sdk.address.util.PoiSelectApollo
import com.sdk.poibase.AddressParam

/**
 * 通勤路线 Container
 */
internal class CommutingRoutesContainer(hostActivity: ICommuteItemContract.ICommuteActivity)
    : BaseCommuteContainer(hostActivity), View.OnClickListener {

    /**
     * The two route values are appended verbatim as the routetype query parameter in goToRouteWeb.
     */
    companion object {
        private const val TAG = "CommutingRoutesContainer"

        /** 去公司 */
        private const val ROUTE_TO_COMPANY = "tocompany"
        /** 去家里 */
        private const val ROUTE_TO_HOME = "tohome"

        /** 推送消息的跳转页面 */
        private const val PUSH_MESSAGE_URL = "OneTravel://casper/page/activity?card_id=na_page_push_message&page_origin=6"
    }

    override fun inflateView(inflate: LayoutInflater, parent: LinearLayout, addressParam: AddressParam<*, *>) {
        super.inflateView(inflate, parent, addressParam)

        val contentView = inflate.inflate(R.layout.commute_container_commuting_routes, parent)

        // The `!!` throws at inflation if the layout lacks this id.
        contentView.findViewById<View>(R.id.commuting_routes_work_route_view)!!.setOnClickListener(this)
        contentView.findViewById<View>(R.id.commuting_routes_home_route_view)!!.setOnClickListener(this)
        contentView.findViewById<View>(R.id.commuting_msg_remind_view)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch and does nothing.
        when (v?.id) {
            R.id.commuting_routes_work_route_view -> {
                goToRouteWeb(ROUTE_TO_COMPANY)
            }
            R.id.commuting_routes_home_route_view -> {
                goToRouteWeb(ROUTE_TO_HOME)
            }
            R.id.commuting_msg_remind_view -> {
                ExtAbilityUtils.navigate(PUSH_MESSAGE_URL)
            }
        }
    }

    /**
     * 跳转到通勤路线 H5 页面
     * @param type  tocompany:去公司; tohome:回家
     */
    private fun goToRouteWeb(type: String) {
        // The code joins with `&` and assumes the configured URL already has a query part, e.g. a
        // base ending in `?a=1` becomes `?a=1&routetype=tohome`.
        val routesUrl = "${PoiSelectApollo.getCommuteRoutesUrl()}&routetype=$type"
        LogUtils.log(TAG, "gotoWeb() url== $routesUrl")
        // The web page opens from the host's activity.
        KeyReportWebUtil.goToWeb(hostActivity.activity, Uri.parse(routesUrl))
    }

}
