/*
 * Header for an order's bill that shows the total and, when a company or the platform paid part of
 * it, a breakdown by payer. bindBilling stores the billing, shows the total from getTotalPrice and
 * then rebuilds the payer rows in renderPayers. The total is the base fee plus every editable fee
 * item. The platform row carries a nested list of platform-paid items, and a click on its name is
 * handled by PlatformDetailToggler.
 */
package com.mivalio.alvilix.driver.ui.order.common;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.driver.response.OrderBillingDetail;
import com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base.FeeItem;
import com.mivalio.alvilix.driver.ui.order.model.PlatformPaidItem;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.mivalio.alvilix.driver.util.DateUtil;

public class OrderBillingHeaderView extends ConstraintLayout {
    private static final String TAG = "BillingHeader";

    /**
     * Null until bindBilling runs; renderPayers and getTotalPrice read it without a check.
     */
    private OrderBillingDetail billing;
    private TextView totalMoneyView;
    private View billDetailView;

    private ViewGroup payerContainer;


    public OrderBillingHeaderView(Context context) {
        this(context, null);
    }

    public OrderBillingHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderBillingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_order_billing_header_view, this);
        totalMoneyView = (TextView) root.findViewById(R.id.tv_total_money);
        billDetailView = root.findViewById(R.id.tv_view_bill_detail);
        payerContainer = (ViewGroup) root.findViewById(R.id.ll_payer_container);
    }

    public void bindBilling(@NonNull OrderBillingDetail billing) {
        this.billing = billing;
        totalMoneyView.setText(DateUtil.formatDecimal(getTotalPrice(), 2, 0));

        renderPayers();
    }



    public void setBillDetailClickListener(View.OnClickListener detailClickListener) {
        billDetailView.setOnClickListener(detailClickListener);
    }


    private void renderPayers() {
        final double companyFee = billing.companyPaidFee;
        final double platformFee = billing.platformPaidFee;
        // Worked example: total 50, company 10 and platform 15 give a third-party share of 25, so
        // the user pays 25. With a total of 20 the difference is -5, so the user share is clamped
        // to 0.
        final double thirdPartyFee = companyFee + platformFee;
        final double userPayFee;
        if (getTotalPrice() - thirdPartyFee < 0) {
            userPayFee = 0;
        } else {
            userPayFee = getTotalPrice() - thirdPartyFee;
        }
        // Old rows are removed first, so binding again does not duplicate them.
        payerContainer.removeAllViews();
        // When nothing was paid by a third party, the container stays empty and its visibility is
        // left unchanged.
        if (thirdPartyFee > 0) {
            payerContainer.setVisibility(VISIBLE);

            // The row is inflated against the container but not attached, so it gets the
            // container's layout params; addView attaches it.
            View userPaySection = LayoutInflater.from(getContext()).inflate(R.layout.item_order_billing_payer_list, payerContainer, false);
            ((TextView) userPaySection.findViewById(R.id.text_item_name)).setText(R.string.tv_fee_detail_consumer_pay);
            ((TextView) userPaySection.findViewById(R.id.text_item_amount)).setText(DateUtil.formatDecimal(userPayFee, 2, 0));
            payerContainer.addView(userPaySection);


            if (companyFee > 0) {
                View subThirdSection = LayoutInflater.from(getContext()).inflate(R.layout.item_order_billing_payer_list, payerContainer, false);
                ((TextView) subThirdSection.findViewById(R.id.text_item_name)).setText(R.string.tv_fee_detail_company_paid);
                // The note appears only for a non-empty description; otherwise it keeps the
                // visibility set by the row layout.
                if (!TextUtils.isEmpty(billing.companyPaidFeeDesc)) {
                    TextView noteView = ((TextView) subThirdSection.findViewById(R.id.text_item_note));
                    noteView.setText(billing.companyPaidFeeDesc);
                    noteView.setVisibility(VISIBLE);
                }
                ((TextView) subThirdSection.findViewById(R.id.text_item_amount)).setText(DateUtil.formatDecimal(companyFee, 2, 0));
                payerContainer.addView(subThirdSection);
            }

            if (platformFee > 0) {
                View subThirdSection = LayoutInflater.from(getContext()).inflate(R.layout.item_order_billing_payer_list, payerContainer, false);
                ViewGroup detailListView = (ViewGroup) subThirdSection.findViewById(R.id.layout_detail_container);
                TextView nameView = (TextView) subThirdSection.findViewById(R.id.text_item_name);
                nameView.setText(R.string.tv_fee_detail_platform_paid);
                ((TextView) subThirdSection.findViewById(R.id.text_item_amount)).setText(DateUtil.formatDecimal(platformFee, 2, 0));

                // Puts the dropdown arrow at the end of the platform label to show that the row
                // expands.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0 ,0, R.drawable.ic_dropdown_arrow_selector, 0);
                // The detail container is given to the toggler, which is called when the name is
                // tapped.
                nameView.setOnClickListener(new PlatformDetailToggler(this, detailListView));


                // Cleared so a rebuilt row starts without stale detail entries.
                detailListView.removeAllViews();

                // A null item list leaves the detail container empty while the platform total
                // still shows.
                if (billing.platformPaidItems != null) {
                    for (PlatformPaidItem item : billing.platformPaidItems) {
                        View rowItem = LayoutInflater.from(getContext()).inflate(R.layout.item_platform_detail, detailListView, false);
                        ((TextView) rowItem.findViewById(R.id.text_item_name)).setText(item.label);
                        TextView itemDetailView = ((TextView) rowItem.findViewById(R.id.text_item_detail));
                        // Items without detail text hide that line with GONE, so it takes up no
                        // space.
                        if (TextUtils.isEmpty(item.detail)) {
                            itemDetailView.setVisibility(GONE);
                        } else {
                            itemDetailView.setVisibility(VISIBLE);
                            itemDetailView.setText(item.detail);
                        }

                        ((TextView) rowItem.findViewById(R.id.text_item_amount)).setText(DateUtil.formatDecimal(item.money, 2, 0));
                        detailListView.addView(rowItem);
                    }
                }

                payerContainer.addView(subThirdSection);
            }
        }
    }



    /**
     * Adds the money of each fee item with isEdit == 1 to the base totalFee; other items are left
     * out. Example: totalFee 40 with an editable item of 8 and a non-editable item of 3 gives 48.
     * A null list returns the base fee.
     */
    private double getTotalPrice() {
        double totalFee = billing.totalFee;

        if (billing.feeItems != null) {
            for (FeeItem extraItem : billing.feeItems) {
                if (extraItem.isEdit == 1) {
                    totalFee += extraItem.money;
                }
            }
        }

        return totalFee;
    }


}
