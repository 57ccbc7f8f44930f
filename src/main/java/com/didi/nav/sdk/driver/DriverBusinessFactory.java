/*
 * Chooses the business presenter, and the view it drives, for the current order phase from the
 * runtime type of the contract passed to createPresenter. The order id and stage are stored on the
 * factory by the setters and copied into each presenter, so they must be set before
 * createPresenter runs. Two switches from XApolloSPI shape the choice: isEnabled selects the V2
 * presenter for pickup and for the status-0 trip of carpool and prospect, and isXTripAllowed
 * selects the X-prefixed view. Every view wraps the same internal map-router view given to the
 * constructor, and a contract that matches no branch yields null.
 */
package com.didi.nav.sdk.driver;

import android.content.Context;

import com.didi.nav.sdk.BusinessFactory;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.common.BaseBusinessPresenter;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.carpool.trip.CarpoolTripBusinessPresenter;
import com.didi.nav.sdk.driver.carpool.trip.CarpoolTripBusinessPresenterV2;
import com.didi.nav.sdk.driver.carpool.trip.CarpoolTripView;
import com.didi.nav.sdk.driver.carpool.wait.CarpoolWaitBusinessPresenter;
import com.didi.nav.sdk.driver.carpool.wait.CarpoolWaitView;
import com.didi.nav.sdk.driver.prospect.trip.ProspectTripBusinessPresenter;
import com.didi.nav.sdk.driver.prospect.trip.ProspectTripBusinessPresenterV2;
import com.didi.nav.sdk.driver.prospect.trip.ProspectView;
import com.didi.nav.sdk.driver.prospect.wait.ProspectWaitBusinessPresenter;
import com.didi.nav.sdk.driver.prospect.wait.ProspectWaitView;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.nav.sdk.driver.staticorder.cruise.CruisePickupBusinessPresenter;
import com.didi.nav.sdk.driver.staticorder.cruise.CruisePickupView;
import com.didi.nav.sdk.driver.staticorder.cruise.XCruisePickupView;
import com.didi.nav.sdk.driver.staticorder.playorder.PlayOrderBusinessPresenter;
import com.didi.nav.sdk.driver.staticorder.playorder.PlayOrderView;
import com.didi.nav.sdk.driver.staticorder.wait.WaitBusinessPresenter;
import com.didi.nav.sdk.driver.staticorder.wait.WaitView;
import com.didi.nav.sdk.driver.triporder.pickup.PickupBusinessPresenter;
import com.didi.nav.sdk.driver.triporder.pickup.PickupBusinessPresenterV2;
import com.didi.nav.sdk.driver.triporder.pickup.PickupView;
import com.didi.nav.sdk.driver.triporder.sendoff.SendoffBusinessPresenter;
import com.didi.nav.sdk.driver.triporder.sendoff.SendoffView;
import com.didi.nav.sdk.driver.triporder.sendoff_ex.SendoffExBusinessPresenter;
import com.didi.nav.sdk.driver.triporder.sendoff_ex.SendoffExView;
import com.didi.nav.sdk.driver.utils.XApolloSPI;
import com.didi.nav.sdk.driver.xorder.XCarpoolTripView;
import com.didi.nav.sdk.driver.xorder.XCarpoolWaitView;
import com.didi.nav.sdk.driver.xorder.XPickupView;
import com.didi.nav.sdk.driver.xorder.XProspectView;
import com.didi.nav.sdk.driver.xorder.XProspectWaitView;
import com.didi.nav.sdk.driver.xorder.XSendoffExView;
import com.didi.nav.sdk.driver.xorder.XSendoffView;
import com.didi.nav.sdk.driver.xorder.XWaitView;
import com.didichuxing.map.maprouter.sdk.base.ICarpoolContract;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.ICruisePickUpContract;
import com.didichuxing.map.maprouter.sdk.base.IOrderContract;
import com.didichuxing.map.maprouter.sdk.base.IPIckupContract;
import com.didichuxing.map.maprouter.sdk.base.IProspectContract;
import com.didichuxing.map.maprouter.sdk.base.ISctxContract;
import com.didichuxing.map.maprouter.sdk.base.ISendoffContract;
import com.didichuxing.map.maprouter.sdk.base.ISendoffExContract;
import com.didichuxing.map.maprouter.sdk.base.IWaitContract;

public class DriverBusinessFactory implements BusinessFactory {
	/**
	 * The trailing space is part of the tag and shows in every log line.
	 */
	public static final String LOG_TAG = "DriverBusinessFactory ";
	/**
	 * Starts as an empty string rather than null; setOrderId accepts any value, null included.
	 */
	public String orderId = "";
	public int orderStage;
	public IMapRouterContract.IViewInternal view;

	public DriverBusinessFactory(IMapRouterContract.IViewInternal view) {
		this.view = view;
	}

	@Override
	public BaseBusinessPresenter createPresenter(Context context, IContract iContract) {
		MR2Log.d(LOG_TAG, "makePresenter orderId:" + orderId + ", orderStage:" + orderStage);
		// Page id "5" is set on every call before the type checks, even when the call ends in
		// null.
		ReportManagerV2.getInstance().setPageId("5");
		// The checks run in this order, so a contract that implements more than one of these
		// interfaces gets the first matching branch; an order contract wins over all the rest.
		if (iContract instanceof IOrderContract) {
			return new PlayOrderBusinessPresenter(new PlayOrderView(view), orderId, orderStage);
		} else if (iContract instanceof IPIckupContract) { //接单途中
			// Pickup and wait set order status 1, send-off sets 2; the other branches leave
			// whatever status was set last.
			ReportManagerV2.getInstance().setOrderStatus(1);
			// The X view is considered only when isEnabled is true; with it false the old
			// presenter always gets the plain PickupView, even if X trips are allowed.
			if (XApolloSPI.getInstance().isEnabled()) {
				if (XApolloSPI.getInstance().isXTripAllowed()) {
					return new PickupBusinessPresenterV2(new XPickupView(view), orderId, orderStage);
				} else {
					return new PickupBusinessPresenterV2(new PickupView(view), orderId, orderStage);
				}
			} else {
				return new PickupBusinessPresenter(new PickupView(view), orderId, orderStage);
			}
		} else if (iContract instanceof IWaitContract) { // 等待乘客
			ReportManagerV2.getInstance().setOrderStatus(1);
			if (XApolloSPI.getInstance().isXTripAllowed()) {
				return new WaitBusinessPresenter(new XWaitView(view), orderId, orderStage);
			} else {
				return new WaitBusinessPresenter(new WaitView(view), orderId, orderStage);
			}
		} else if (iContract instanceof ISendoffContract) {// 送乘客
			ReportManagerV2.getInstance().setOrderStatus(2);
			if (XApolloSPI.getInstance().isXTripAllowed()) {
				return new SendoffBusinessPresenter(new XSendoffView(view), orderId, orderStage);
			} else {
				return new SendoffBusinessPresenter(new SendoffView(view), orderId, orderStage);
			}
		} else if (iContract instanceof ICarpoolContract) { // 拼车
			// Status 1 means waiting for a passenger, 0 the trip, and any other value falls to the
			// last else; getStatus may be called twice.
			final ISctxContract carpoolContract = (ICarpoolContract) iContract;
			if (carpoolContract.getStatus() == 1) { // 等待乘客
				if (XApolloSPI.getInstance().isXTripAllowed()) {
					return new CarpoolWaitBusinessPresenter(new XCarpoolWaitView(view), orderId, orderStage);
				} else {
					return new CarpoolWaitBusinessPresenter(new CarpoolWaitView(view), orderId, orderStage);
				}
			} else if (carpoolContract.getStatus() == 0) {
				if (XApolloSPI.getInstance().isEnabled()) {
					if (XApolloSPI.getInstance().isXTripAllowed()) {
						return new CarpoolTripBusinessPresenterV2(new XCarpoolTripView(view), orderId, orderStage);
					} else {
						return new CarpoolTripBusinessPresenterV2(new CarpoolTripView(view), orderId, orderStage);
					}
				} else {
					return new CarpoolTripBusinessPresenter(new CarpoolTripView(view), orderId, orderStage);
				}
			} else {
				// For a status such as 2 isEnabled is skipped: X trips allowed gives the V2
				// presenter with the X view, otherwise the old presenter with the plain view.
				if (XApolloSPI.getInstance().isXTripAllowed()) {
					return new CarpoolTripBusinessPresenterV2(new XCarpoolTripView(view), orderId, orderStage);
				} else {
					return new CarpoolTripBusinessPresenter(new CarpoolTripView(view), orderId, orderStage);
				}
			}
		} else if (iContract instanceof ISendoffExContract) {
			if (XApolloSPI.getInstance().isXTripAllowed()) {
				// This presenter receives only the view, not the order id or stage, and no order
				// status is set on this path.
				return new SendoffExBusinessPresenter(new XSendoffExView(view));
			} else {
				return new SendoffExBusinessPresenter(new SendoffExView(view));
			}
		} else if (iContract instanceof IProspectContract) {
			// Same choice as carpool for statuses 0 and 1, but only 2 has a further branch; a
			// status such as 3 matches none and falls through to the final null.
			final ISctxContract prospectContract = (IProspectContract) iContract;
			if (prospectContract.getStatus() == 1) {
				if (XApolloSPI.getInstance().isXTripAllowed()) {
					return new ProspectWaitBusinessPresenter(new XProspectWaitView(view), orderId, orderStage);
				} else {
					return new ProspectWaitBusinessPresenter(new ProspectWaitView(view), orderId, orderStage);
				}
			} else if (prospectContract.getStatus() == 0) {
				if (XApolloSPI.getInstance().isEnabled()) {
					if (XApolloSPI.getInstance().isXTripAllowed()) {
						return new ProspectTripBusinessPresenterV2(new XProspectView(view), orderId, orderStage);
					} else {
						return new ProspectTripBusinessPresenterV2(new ProspectView(view), orderId, orderStage);
					}
				} else {
					return new ProspectTripBusinessPresenter(new ProspectView(view), orderId, orderStage);
				}
			} else if (prospectContract.getStatus() == 2) {
				if (XApolloSPI.getInstance().isXTripAllowed()) {
					return new ProspectTripBusinessPresenterV2(new XProspectView(view), orderId, orderStage);
				} else {
					return new ProspectTripBusinessPresenter(new ProspectView(view), orderId, orderStage);
				}
			}
		} else if (iContract instanceof ICruisePickUpContract){
			if (XApolloSPI.getInstance().isXTripAllowed()) {
				return new CruisePickupBusinessPresenter(new XCruisePickupView(view), orderId, orderStage);
			} else {
				return new CruisePickupBusinessPresenter(new CruisePickupView(view), orderId, orderStage);
			}
		}
		// Reached for a null contract (instanceof is false for null), an unmatched type, or a
		// prospect status outside 0 to 2, so callers must handle null.
		return null;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderStage(int orderStage) {
		this.orderStage = orderStage;
	}
}
