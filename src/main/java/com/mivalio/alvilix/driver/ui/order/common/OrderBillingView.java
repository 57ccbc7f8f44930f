/*
 * Order billing panel that combines an OrderBillingHeaderView with a single extra-fee row. bind
 * copies the billing's fee items, builds that row from the first editable item and then binds the
 * header with the same billing. If that item has a positive amount, an editable row shows its
 * label, detail, description and amount and opens editing on click. Otherwise an add-extra-fee row
 * is shown, and its click goes to AddExtraFeeClickListener. setOnModifyClickListener stores the
 * listener in modifyListener.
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
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.bridge.manager.http.driver.response.OrderBillingDetail;
import com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base.FeeDetailBlock;
import com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base.FeeItem;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.mivalio.alvilix.driver.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderBillingView extends ConstraintLayout {
    private static final String TAG = "OrderBillingView";

    private List<FeeItem> feeItems;
    private ViewGroup feeItemContainer;
    FeeModifyListener modifyListener;
    private OrderBillingHeaderView headerView;



    public OrderBillingView(Context context) {
        this(context, null);
    }

    public OrderBillingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderBillingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_order_billing_view, this);
        headerView = (OrderBillingHeaderView)root.findViewById(R.id.billing_header);
        feeItemContainer = (ViewGroup) root.findViewById(R.id.fee_item_container);
    }

    public void bind(@NonNull Order order, @NonNull OrderBillingDetail billing) {
        // billing.feeItems must be non-null, because the ArrayList copy constructor throws
        // NullPointerException for null. The copy keeps later changes to the billing's list out of
        // this view.
        feeItems = new ArrayList<FeeItem>(billing.feeItems);
        feeItemContainer.setVisibility(VISIBLE);
        // The fee row is rendered before the header; the header reads the same billing on its own.
        renderFeeItems();
        headerView.bindBilling(billing);
    }

    public void setOnModifyClickListener(FeeModifyListener modifyClickListener) {
        this.modifyListener = modifyClickListener;
    }

    public void setBillDetailClickListener(View.OnClickListener detailClickListener) {
        headerView.setBillDetailClickListener(detailClickListener);
    }

    /**
     * Set by renderFeeItems to the first fee item with isEdit == 1.
     */
    FeeItem selectedFeeItem;

    private void renderFeeItems() {
        feeItemContainer.removeAllViews();


        // Example: items [A isEdit 0 money 5, B isEdit 1 money 0, C isEdit 1 money 3] select B;
        // because B's money is 0, the add row is shown and C is never looked at.
        boolean showRealFeeItem = false;

        // only the first editable fee item is considered
        for (FeeItem feeItem : feeItems) {
            if (feeItem.isEdit == 1) {
                selectedFeeItem = feeItem;
                if (feeItem.money > 0) {
                    showRealFeeItem = true;

                }
                break;
            }
        }

        if (showRealFeeItem) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_normal_fee_detail_editable, feeItemContainer, false);
            FeeItemHolder holder = new ExtraFeeHolder(selectedFeeItem, view);
            feeItemContainer.addView(view);

            holder.nameView.setText(selectedFeeItem.label);
            if (!TextUtils.isEmpty(selectedFeeItem.detail)) {
                // The detail is appended after a space, so the name reads as label followed by
                // detail on one line.
                holder.nameView.append(" ");
                holder.nameView.append(selectedFeeItem.detail);
            }

            // findViewById returns null when the layout has no tv_money view, and the amount is
            // then skipped.
            if (holder.amountView != null) {
                holder.amountView.setText(DateUtil.formatDecimal(selectedFeeItem.money, 2, 0));
            }
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_normal_fee_add_extra, feeItemContainer, false);
            view.setOnClickListener(new AddExtraFeeClickListener(this));
            feeItemContainer.addView(view);
        }
    }

    public interface FeeModifyListener {
        void onModify(FeeItem feeItem);
    }

    /**
     * Row holder for the editable extra fee. Its modify label uses the edit string for a positive
     * amount and the add string otherwise. A description is shown only when it is non-empty. The
     * click listener is set on the modify text's parent, so the whole enclosing group is tappable
     * and gets this holder, the outer view and the fee item.
     */
    class ExtraFeeHolder extends FeeItemHolder {
        TextView descView;
        TextView modifyView;

        public ExtraFeeHolder(FeeItem feeItem, View v) {
            super(feeItem, v);

            descView = (TextView) v.findViewById(R.id.tv_desc);
            modifyView = (TextView) v.findViewById(R.id.tv_modify_fee);

            if (feeItem.money > 0) {
                modifyView.setText(R.string.tv_edit_extra_fee);
            } else {
                modifyView.setText(R.string.tv_add_extra_fee);
            }

            if (TextUtils.isEmpty(feeItem.desc)) {
                descView.setVisibility(GONE);
            } else {
                descView.setVisibility(VISIBLE);
                descView.setText(feeItem.desc);
            }


            ((ViewGroup)modifyView.getParent()).setOnClickListener(new EditExtraFeeClickListener(this, OrderBillingView.this, feeItem));
        }

    }



    public static class DetailRowHolder {
        TextView labelView;
        TextView summaryView;

        public DetailRowHolder(View rowView) {
            labelView = (TextView) rowView.findViewById(R.id.tv_label);
            summaryView = (TextView) rowView.findViewById(R.id.tv_summary);
        }

        /**
         * Joins the labelDetail entries, placing a full-width comma after each even-index entry
         * and a newline after each odd-index entry, with nothing after the last. Example: [a, b,
         * c, d, e] becomes "a，b\nc，d\ne", which is two entries per line.
         */
        public void bind(FeeDetailBlock detailBlock) {
            labelView.setText(detailBlock.label);
            // A null or empty list hides the summary entirely.
            if (detailBlock.labelDetail == null || detailBlock.labelDetail.isEmpty()) {
                summaryView.setVisibility(GONE);
            } else {
                summaryView.setVisibility(VISIBLE);
                StringBuilder summaryBuilder = new StringBuilder();
                for (int i = 0; i < detailBlock.labelDetail.size(); i++) {
                    summaryBuilder.append(detailBlock.labelDetail.get(i));
                    if (i < detailBlock.labelDetail.size() - 1) {
                        if (i % 2 == 1) {
                            summaryBuilder.append("\n");
                        } else {
                            summaryBuilder.append( "，");
                        }

                    }
                }

                summaryView.setText(summaryBuilder.toString());
            }
        }
    }

    /**
     * Looks up the name, amount and container views by id; each may be null when the inflated
     * layout lacks it.
     */
    public static class FeeItemHolder {
        public TextView nameView;
        public TextView amountView;
        public ViewGroup container;
        public FeeItem feeItem;

        public FeeItemHolder(FeeItem feeItem, View v) {
            this.feeItem = feeItem;
            nameView = (TextView)v.findViewById(R.id.tv_fee_name);
            amountView = (TextView)v.findViewById(R.id.tv_money);
            container = (ViewGroup)v.findViewById(R.id.item_container);
        }


    }


}
