package com.mivalio.alvilix.driver.ui.order;

import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.ui.base.BaseFragment;

/**
 * The page of the served order's step by the driver's work state: 4 on the way to the
 * passenger, 5 waiting, 6 driving, 7 and 8 the fee being submitted, 10 the fee's detail. Null for
 * any other state or without the order, and the home page then asks for the state again.
 */
public final class OrderFragmentFactory {

    private OrderFragmentFactory() {
    }

    public static BaseFragment create(int state, Order order) {
        if (order == null) {
            return null;
        }
        switch (state) {
            case 4:
                return OrderStepFragment.withOrder(new OrderStepFragment.GoTarget(), order);
            case 5:
                return OrderStepFragment.withOrder(new OrderStepFragment.WaitPassenger(), order);
            case 6:
                return OrderStepFragment.withOrder(new OrderStepFragment.Driving(), order);
            case 7:
            case 8:
                return OrderStepFragment.withOrder(new OrderStepFragment.SubmittingFee(), order);
            case 10:
                return OrderStepFragment.withOrder(new OrderStepFragment.FeeDetail(), order);
            default:
                return null;
        }
    }
}
