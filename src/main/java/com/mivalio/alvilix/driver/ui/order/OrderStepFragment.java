package com.mivalio.alvilix.driver.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.ui.base.BaseFragment2;
import com.mivalio.alvilix.driver.ui.info.PageTag;
import com.mivalio.alvilix.driver.ui.info.PageTagProvider;

/**
 * A page of the served order's flow: its step's title and the order ("ARG_ORDER"). Each step is
 * its own class so that the home page's back stack tells the steps apart.
 */
public class OrderStepFragment extends BaseFragment2 implements PageTagProvider {

    public static final String ARG_ORDER = "ARG_ORDER";

    private final int titleId;
    private final PageTag pageTag;

    protected OrderStepFragment(int titleId, PageTag pageTag) {
        this.titleId = titleId;
        this.pageTag = pageTag;
    }

    /** This step's page for that order. */
    static <T extends OrderStepFragment> T withOrder(T fragment, Order order) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_legacy_order_step;
    }

    @Override
    protected void onViewInflated(View inflateView) {
        ((TextView) inflateView.findViewById(R.id.order_step_title)).setText(titleId);
        Order order = getArguments() == null ? null : (Order) getArguments().getSerializable(ARG_ORDER);
        TextView orderView = (TextView) inflateView.findViewById(R.id.order_step_order);
        orderView.setText(order == null ? "" : getString(R.string.legacy_order_id, order.oid));
    }

    @Override
    public PageTag getPageTag() {
        return pageTag;
    }

    public static class GoTarget extends OrderStepFragment {
        public GoTarget() {
            super(R.string.legacy_order_go_target, PageTag.A3_GO_TARGET);
        }
    }

    public static class WaitPassenger extends OrderStepFragment {
        public WaitPassenger() {
            super(R.string.legacy_order_wait, PageTag.A4_WAIT_PASSENGER);
        }
    }

    public static class Driving extends OrderStepFragment {
        public Driving() {
            super(R.string.legacy_order_driving, PageTag.A5_DRIVING);
        }
    }

    public static class SubmittingFee extends OrderStepFragment {
        public SubmittingFee() {
            super(R.string.legacy_order_submitting_fee, PageTag.A6_SUBMITTING_FEE);
        }
    }

    public static class FeeDetail extends OrderStepFragment {
        public FeeDetail() {
            super(R.string.legacy_order_fee_detail, PageTag.A7_FEE_DETAIL);
        }
    }

    public static class Holding extends OrderStepFragment {
        public Holding() {
            super(R.string.legacy_order_holding, PageTag.A13_ORDER);
        }
    }
}
