package com.mivalio.alvilix.driver.ui.order.common;

import android.view.View;

/**
 * A tap on the platform row's name of {@link OrderBillingHeaderView} opens or closes the row's
 * detail list; the name is selected while the list is open, which turns its arrow.
 */
class PlatformDetailToggler implements View.OnClickListener {

    private final OrderBillingHeaderView headerView;
    private final View detailListView;

    PlatformDetailToggler(OrderBillingHeaderView headerView, View detailListView) {
        this.headerView = headerView;
        this.detailListView = detailListView;
    }

    @Override
    public void onClick(View v) {
        boolean open = detailListView.getVisibility() != View.VISIBLE;
        detailListView.setVisibility(open ? View.VISIBLE : View.GONE);
        v.setSelected(open);
    }
}
