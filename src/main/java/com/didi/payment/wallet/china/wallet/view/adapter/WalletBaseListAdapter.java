/*
 * Base for a ListView adapter whose rows are WalletListItem groups, each holding WalletListSubItem
 * entries. It supplies counting, item lookup and position-as-id, the two click-listener interfaces
 * that subclasses call back, and the view-holder classes, while getView is left to subclasses.
 * bindSubItem fills a SubViewHolder from one sub-item, handing images to loadImage and the two
 * description slots to bindValueModels.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class WalletBaseListAdapter extends BaseAdapter {
    public interface OnItemTitleClickListener {
        /**
         * group标题点击
         */
        void onItemClick(int pos);
    }

    public interface OnItemContentClickListener {
        /**
         * 内容板块点击
         */
        void onContentClick(int pos, int subPos);
    }

    /**
     * Held as passed in, not copied; getCount and getItem read it directly.
     */
    public ArrayList<WalletListItem> items;
    public Context context;
    public OnItemTitleClickListener titleClickListener;
    public OnItemContentClickListener contentClickListener;

    public WalletBaseListAdapter(Context context, ArrayList<WalletListItem> items, OnItemTitleClickListener titleClickListener, OnItemContentClickListener contentClickListener) {
        this.context = context;
        this.items = items;
        this.titleClickListener = titleClickListener;
        this.contentClickListener = contentClickListener;
    }
    @Override
    public int getCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public WalletListItem getItem(int position) {
        // Returns null when the list is null; otherwise a position out of range throws from
        // ArrayList.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds a group row's views; the subclass keeps one in each inflated row's tag.
     */
    public class ViewHolder {
        public LinearLayout root;
        public HtmlTextView name;
        public HtmlTextView value;
        public ImageView arrow;
        public LinearLayout container;
        public LinearLayout valueContainer;
        // The space over the first group of a second page.
        public LinearLayout topEmptyLayout;
    }

    /**
     * Holds the parts of one sub-item view. Fields whose ids are absent from the inflated layout
     * come back null from findViewById, which is why bindSubItem checks subName and valueIcon.
     */
    public class SubViewHolder {
        public ImageView backgroundImage;
        public HtmlTextView name;
        public HtmlTextView subName;
        public ImageView icon;
        public HtmlTextView valueText;
        public ImageView valueIcon;
        public ImageView hotPointView;
        public LinearLayout descContainer;
        public LinearLayout desc1Container;
        public LinearLayout desc2Container;
        public HtmlTextView desc1Value;
        public HtmlTextView desc2Value;
        public ImageView desc1Icon;
        public ImageView desc2Icon;
    }

    /**
     * Loads the url into the view with Glide. An empty or null url clears the bitmap so the view
     * shows no picture, and a null view is ignored.
     */
    public void loadImage(ImageView iv, String url) {
        if (iv == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(iv);
        } else {
            iv.setImageBitmap(null);
        }
    }

    /**
     * Only descContainer is checked for null, so the two slot containers, texts and icons must be
     * set whenever it is.
     */
    public void bindValueModels(SubViewHolder subViewHolder, List<WalletListSubItem.ValueModel> descModels) {
        if (subViewHolder == null || subViewHolder.descContainer == null) {
            return;
        }

        if (descModels == null) {
            subViewHolder.descContainer.setVisibility(View.GONE);
            return;
        }

        WalletListSubItem.ValueModel descLeft = null;
        WalletListSubItem.ValueModel descRight = null;

        // Only sizes 1 and 2 fill a slot: one model goes left and two fill both. An empty list, or
        // three or more models, leaves both null, so the whole block stays hidden; for example,
        // three models show nothing.
        if (descModels.size() == 1) {
            descLeft = descModels.get(0);
            descRight = null;
        }

        if (descModels.size() == 2) {
            descLeft = descModels.get(0);
            descRight = descModels.get(1);
        }


        // Everything is hidden first and then shown slot by slot, so a container is visible only
        // when its slot has a model.
        subViewHolder.descContainer.setVisibility(View.GONE);

        subViewHolder.desc1Container.setVisibility(View.GONE);
        subViewHolder.desc2Container.setVisibility(View.GONE);

        if (descLeft != null) {
            subViewHolder.descContainer.setVisibility(View.VISIBLE);
            subViewHolder.desc1Container.setVisibility(View.VISIBLE);
            subViewHolder.desc1Value.setHtmlText(descLeft.text);

            if (!TextUtils.isEmpty(descLeft.icon)) {
                subViewHolder.desc1Icon.setVisibility(View.VISIBLE);
                loadImage(subViewHolder.desc1Icon, descLeft.icon);
            } else {
                subViewHolder.desc1Icon.setVisibility(View.GONE);
            }
        }

        if (descRight != null) {
            subViewHolder.descContainer.setVisibility(View.VISIBLE);
            subViewHolder.desc2Container.setVisibility(View.VISIBLE);
            subViewHolder.desc2Value.setHtmlText(descRight.text);

            if (!TextUtils.isEmpty(descRight.icon)) {
                subViewHolder.desc2Icon.setVisibility(View.VISIBLE);
                loadImage(subViewHolder.desc2Icon, descRight.icon);
            } else {
                subViewHolder.desc2Icon.setVisibility(View.GONE);
            }
        }
    }

    public void bindSubItem(SubViewHolder viewHolder, final WalletListSubItem item) {
        if (viewHolder == null || item == null) {
            return;
        }

        // The background and icon always go through loadImage, so an empty url clears them.
        loadImage(viewHolder.backgroundImage, item.bgImg);
        viewHolder.name.setHtmlText(item.name);
        loadImage(viewHolder.icon, item.icon);

        // An empty subName leaves the view's text as it was; only a non-empty value is written.
        if (viewHolder.subName != null && !TextUtils.isEmpty(item.subName)) {
            viewHolder.subName.setHtmlText(item.subName);
        }

        if (item.hotPoint) {
            viewHolder.hotPointView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotPointView.setVisibility(View.GONE);
        }

        // A null value blanks the text and hides the value icon. Otherwise the icon shows only
        // when its url is non-empty.
        if (item.value == null) {
            viewHolder.valueText.setHtmlText("");
            if (viewHolder.valueIcon != null) {
                viewHolder.valueIcon.setVisibility(View.GONE);
            }

        } else {
            viewHolder.valueText.setHtmlText(item.value.text);
            if (viewHolder.valueIcon != null) {
                if (!TextUtils.isEmpty(item.value.icon)) {
                    viewHolder.valueIcon.setVisibility(View.VISIBLE);
                    loadImage(viewHolder.valueIcon, item.value.icon);
                } else {
                    viewHolder.valueIcon.setVisibility(View.GONE);
                }
            }
        }

        // Descriptions are bound last through bindValueModels, which hides the block when the list
        // is null.
        bindValueModels(viewHolder, item.desc);
    }
}
