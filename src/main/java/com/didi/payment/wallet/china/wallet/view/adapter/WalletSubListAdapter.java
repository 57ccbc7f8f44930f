/*
 * Builds each row of a second-level wallet list: a row shows a module name and description, a
 * value area that is tappable only when the module has a link, and a vertical stack of child views
 * made from the module's sub-items. getView reuses the row view through a ViewHolder kept in the
 * view's tag, then hands the row's container to bindSubItems. bindSubItems clears that container
 * and calls addSubItemView for each sub-item, putting a blank spacer between neighbouring
 * children. A tap on the value area reports the row position to the title listener, and a tap on a
 * child reports the row position and child index to the content listener; the inherited
 * bindSubItem fills each child's fields.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletSubListAdapter extends WalletBaseListAdapter {

    public WalletSubListAdapter(Context ctx, ArrayList<WalletListItem> items, OnItemTitleClickListener titleClickListener, OnItemContentClickListener contentClickListener) {
        super(ctx, items, titleClickListener, contentClickListener);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder pullViewHolder;
        View view;
        // A new row view is inflated and its child views are looked up once and cached in the tag;
        // a recycled convertView reuses that holder, so both branches give the same holder fields.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet_secondpage, parent, false);
            pullViewHolder = new ViewHolder();
            pullViewHolder.name = view.findViewById(R.id.tv_module_name);
            pullViewHolder.value = view.findViewById(R.id.tv_module_value);
            pullViewHolder.arrow = view.findViewById(R.id.iv_module_value_arrow);
            pullViewHolder.container = view.findViewById(R.id.ll_module_container);
            pullViewHolder.topEmptyLayout = view.findViewById(R.id.ll_module_top_empty);
            pullViewHolder.valueContainer = view.findViewById(R.id.ll_module_value);
            view.setTag(pullViewHolder);
        } else {
            view = convertView;
            pullViewHolder = (ViewHolder) view.getTag();
        }

        // 顶部为空的情况
        if (position == 0) {
            pullViewHolder.topEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            // The gap is hidden explicitly here because a recycled view that was last used at
            // position 0 would otherwise keep its top gap at another position.
            pullViewHolder.topEmptyLayout.setVisibility(View.GONE);
        }

        WalletListItem data = items.get(position);
        // A null entry returns early, so a recycled view keeps the previous row's text, listener
        // and children.
        if (data == null) {
            return view;
        }

        pullViewHolder.name.setHtmlText(data.moduleName);
        pullViewHolder.value.setHtmlText(data.moduleDesc);

        // Only modules with a non-empty moduleUrl show the arrow and get a listener; the listener
        // captures this row's position and passes only that position to the title listener, not
        // the URL.
        if (!TextUtils.isEmpty(data.moduleUrl)) {
            pullViewHolder.arrow.setVisibility(View.VISIBLE);
            pullViewHolder.valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleClickListener != null) {
                        titleClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            // The arrow is hidden as well as the listener cleared, because a recycled row may
            // still carry both from a module that had a link.
            pullViewHolder.arrow.setVisibility(View.GONE);
            // 清空OnClickListener
            pullViewHolder.valueContainer.setOnClickListener(null);
        }

        bindSubItems(pullViewHolder.container, data.moduleItems, position);
        return view;
    }

    /**
     * Returns without touching the container when either argument is null, so old children stay;
     * an empty list clears the container and adds nothing. For three sub-items the container ends
     * up as child, spacer, child, spacer, child.
     */
    private void bindSubItems(LinearLayout moduleItem, List<WalletListSubItem> items, int pos) {
        if (moduleItem == null || items == null) {
            return;
        }

        int size = items.size();
        // The container belongs to a recycled row view, so without this removal it would collect
        // children from every earlier binding.
        moduleItem.removeAllViews();
        for (int i = 0; i < size; i++) {
            addSubItemView(moduleItem, items.get(i), pos, i);
            // 子项之间装饰,最后一个子项没有装饰
            if (i != size - 1) {
                addDivider(moduleItem);
            }
        }
    }

    /**
     * 项目中用于装饰的为一个View(高度为6dp的空白)
     *
     * @param moduleItem 父布局
     */
    private void addDivider(ViewGroup moduleItem) {
        View v = new View(context);
        // The width matches the parent, so the gap spans the whole row, and the 6dp height is
        // converted to pixels for the current display density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PaymentTextUtil.dpToPx(context, 6f));
        moduleItem.addView(v, params);
    }

    /**
     * Inflates a fresh child view on every call and never reuses old ones, so each rebinding of a
     * row recreates all of its sub-item views.
     */
    public final void addSubItemView(ViewGroup moduleItem, WalletListSubItem subItem, final int position, final int subPos) {
        View subView = LayoutInflater.from(context)
                .inflate(R.layout.wallet_list_item_wallet_secondpage_child, null);
        subView.setBackgroundResource(R.drawable.wallet_secondpage_subitem_bg_selector);

        SubViewHolder viewHolder = new SubViewHolder();
        viewHolder.name = subView.findViewById(R.id.tv_module_item_name);
        viewHolder.icon = subView.findViewById(R.id.iv_module_item_icon);
        viewHolder.valueText = subView.findViewById(R.id.tv_module_item_value);
        viewHolder.valueIcon = subView.findViewById(R.id.iv_module_item_value);
        viewHolder.hotPointView = subView.findViewById(R.id.iv_module_item_hotpoint);

        // --------desc 1---------
        viewHolder.descContainer = subView.findViewById(R.id.ll_module_item_desc);
        viewHolder.desc1Container = subView.findViewById(R.id.ll_module_item_desc_1);
        viewHolder.desc1Value = subView.findViewById(R.id.tv_module_item_desc_value_1);
        viewHolder.desc1Icon = subView.findViewById(R.id.iv_module_item_desc_icon_1);

        // --------desc 2---------
        viewHolder.desc2Container = subView.findViewById(R.id.ll_module_item_desc_2);
        viewHolder.desc2Value = subView.findViewById(R.id.tv_module_item_desc_value_2);
        viewHolder.desc2Icon = subView.findViewById(R.id.iv_module_item_desc_icon_2);

        // The click listener captures both the row position and the sub-item index; for example,
        // the third child of row 2 reports (2, 2).
        subView.setTag(viewHolder);
        subView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener != null) {
                    contentClickListener.onContentClick(position, subPos);
                }
            }
        });

        // The holder is filled before the view is attached to the container.
        bindSubItem(viewHolder, subItem);

        moduleItem.addView(subView);
    }
}
