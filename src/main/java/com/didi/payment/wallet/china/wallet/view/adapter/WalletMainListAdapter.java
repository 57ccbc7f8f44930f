/*
 * Builds each group row of the wallet main list by hand. getView inflates or reuses the group
 * layout, fills its title and description, and wires the title click only when the group has a
 * url. bindSubItems then clears the row's container, and for every sub-item addSubItemView
 * inflates a layout picked by its template, fills it via the base class's bindSubItem and adds it.
 * addDivider places lines between consecutive template-1 entries. Clicks report the group position
 * and sub-item index to the listeners held by the base class.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

public class WalletMainListAdapter extends WalletBaseListAdapter {
    public WalletMainListAdapter(Context context, ArrayList<WalletListItem> items, OnItemTitleClickListener titleClickListener, OnItemContentClickListener contentClickListener) {
        super(context, items, titleClickListener, contentClickListener);
    }

    /**
     * Templates 2 and 3 pick their own layouts; 1 and any other number fall to the first layout.
     */
    public final void addSubItemView(ViewGroup container, WalletListSubItem subItem, final int pos, final int subPos, int count) {
        int id;

        switch (subItem.template) {
            case 1:
            default:
                id = R.layout.wallet_list_item_wallet_mainpage_child_1;
                break;

            case 2:
                id = R.layout.wallet_list_item_wallet_mainpage_child_2;
                break;

            case 3:
                id = R.layout.wallet_list_item_wallet_mainpage_child_3;
                break;

        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with container as parent, without attaching, gives the view layout params
        // built by that container. The LinearLayout cast further down relies on this, so container
        // must be a LinearLayout.
        View itemView = inflater.inflate(id, container, false);
        SubViewHolder viewHolder = new SubViewHolder();
        viewHolder.backgroundImage = (ImageView) itemView.findViewById(R.id.iv_module_main_bg);
        viewHolder.name = (HtmlTextView) itemView.findViewById(R.id.tv_module_item_name);
        viewHolder.subName = (HtmlTextView) itemView.findViewById(R.id.tv_module_item_subname);
        viewHolder.icon = (ImageView) itemView.findViewById(R.id.iv_module_item_icon);
        viewHolder.valueText = (HtmlTextView) itemView.findViewById(R.id.tv_module_item_value);
        viewHolder.valueIcon = (ImageView) itemView.findViewById(R.id.iv_module_item_value);
        viewHolder.hotPointView = itemView.findViewById(R.id.iv_module_item_hotpoint);
        viewHolder.descContainer = itemView.findViewById(R.id.ll_module_item_desc);
        viewHolder.desc1Container = itemView.findViewById(R.id.ll_module_item_desc_1);
        viewHolder.desc1Value = itemView.findViewById(R.id.tv_module_item_desc_value_1);
        viewHolder.desc1Icon = itemView.findViewById(R.id.iv_module_item_desc_icon_1);
        viewHolder.desc2Container = itemView.findViewById(R.id.ll_module_item_desc_2);
        viewHolder.desc2Value = itemView.findViewById(R.id.tv_module_item_desc_value_2);
        viewHolder.desc2Icon = itemView.findViewById(R.id.iv_module_item_desc_icon_2);
        // The tag keeps the holder with the view. The listener captures pos and subPos, so each
        // click reports the indices this view was built for.
        itemView.setTag(viewHolder);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentClickListener != null) {
                    contentClickListener.onContentClick(pos, subPos);
                }
            }
        });
        bindSubItem(viewHolder, subItem);

        // Template-1 views keep the layout's own params and are separated by lines. Other
        // templates get margins: 18dp on top for the first item and 10dp for later ones, and 18dp
        // at the bottom for the last item and 0 for the rest. With count 3 the top/bottom pairs
        // are 18/0, 10/0 and 10/18; a single item gets 18 on both sides.
        if (subItem.template == 1) {
            container.addView(itemView);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = subPos == 0 ? PaymentTextUtil.dpToPx(context, 18f) : PaymentTextUtil.dpToPx(context, 10f);
            layoutParams.bottomMargin = subPos == count - 1 ? PaymentTextUtil.dpToPx(context, 18f) : 0;
            container.addView(itemView, layoutParams);
        }
    }

    /**
     * Adds a line spanning the container's width, inset 16dp on each side, used between template-1
     * sub-items.
     */
    public final void addDivider(ViewGroup container) {
        View line = new View(context);
        line.setBackgroundColor(0x1A000000);
        // The height is 1 pixel.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = PaymentTextUtil.dpToPx(context, 16f);
        params.rightMargin = PaymentTextUtil.dpToPx(context, 16f);
        container.addView(line, params);
    }

    public final void bindSubItems(LinearLayout container, List<WalletListSubItem> list, final int pos) {
        if (container == null) {
            return;
        }

        // Sub-item views are rebuilt on every bind rather than reused, so the old ones are removed
        // first; a null list leaves the container empty.
        container.removeAllViews();
        if (list == null) {
            return;
        }
        int count = list.size();

        for (int i = 0; i < count; i++) {
            WalletListSubItem subItem = list.get(i);
            addSubItemView(container, subItem, pos, i, count);

            // A divider follows each template-1 item except the last. For three template-1 items
            // the order is item, line, item, line, item.
            if (subItem.template == 1 && i != count - 1) {
                addDivider(container);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated only when there is nothing to reuse. Its views are found once and
        // kept in the tag, which later binds read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet_mainpage, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (HtmlTextView) convertView.findViewById(R.id.tv_module_name);
            viewHolder.value = (HtmlTextView) convertView.findViewById(R.id.tv_module_value);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_module_value_arrow);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_module_container);
            viewHolder.valueContainer = (LinearLayout) convertView.findViewById(R.id.ll_module_value);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WalletListItem item = items.get(position);

        // A null group returns the row without binding anything to it.
        if (item == null) {
            return convertView;
        }

        viewHolder.name.setHtmlText(item.moduleName);
        viewHolder.value.setHtmlText(item.moduleDesc);

        // With a url the arrow shows and the value area reports this position. Without one the
        // listener is cleared, so a reused row does not report a click for the group it showed
        // before.
        if (!TextUtils.isEmpty(item.moduleUrl)) {
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (titleClickListener != null) {
                        titleClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            viewHolder.arrow.setVisibility(View.GONE);
            viewHolder.valueContainer.setOnClickListener(null);
        }

        // The position is passed down so sub-item clicks identify the group as well as the index.
        bindSubItems(viewHolder.container, item.moduleItems, position);
        return convertView;
    }
}
