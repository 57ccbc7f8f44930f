/*
 * Shows a titled list of payment methods and routes taps on it to a CardListViewCallback.
 * Subclasses supply the title bar setup and the conversion of a raw data object into
 * DidipayCardItem rows. setData stores those rows in cardItems, which the inner adapter and the
 * item click listener both read by position. The adapter's getView picks icons, radio state, text
 * colors and the description line from each item's bind-card, displayed, need-sign and selected
 * flags. The back button and row taps do nothing until setCallback has supplied a callback.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.didi.didipay.R;
import com.didi.didipay.pay.listenter.CardListViewCallback;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.util.DidipayGlideUtil;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.view.widget.DidipayCardItemView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款方式列表组件
 */
public abstract class DidipayCardBaseView extends LinearLayout implements ICardListView, View.OnClickListener {

    /**
     * 布局容器
     */
    public LinearLayout contentLayout;

    /**
     * 标题栏
     */
    public DidipayTitleView titleView;

    /**
     * 付款方式列表
     */
    public ListView listView;

    /**
     * 付款方式列表适配器
     */
    public CardListAdapter adapter;

    /**
     * 付款方式列表 数据bean
     */
    public List<DidipayCardItem> cardItems = new ArrayList<DidipayCardItem>();

    /**
     * 付款方式列表 数据处理回调接口
     */
    public CardListViewCallback callback;
    
    /**
     * Delegates to the two-argument constructor with no attributes, so both constructors end in
     * initViews.
     */
    public DidipayCardBaseView(Context context) {
        this(context, null);
    }
    
    public DidipayCardBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation, adapter wiring and the subclass title setup all run inside the constructor,
        // so an override of initTitleBar runs before the subclass's own constructor body and field
        // initializers.
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself; every findViewById below depends on the layout already
        // being attached here.
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_cardlist, this);
        contentLayout = findViewById(R.id.didipay_cardlist_content);

        titleView = findViewById(R.id.didipay_cardlist_title);
        titleView.setLeftClickListener(this);

        listView = findViewById(R.id.didipay_cardlist_list);
        adapter = new CardListAdapter();
        listView.setAdapter(adapter);
        // initTitleBar must come after contentLayout, titleView and listView are assigned, because
        // subclasses use them there; DidipayCardListView's version reads contentLayout through
        // resetHeight.
        initTitleBar();
        initListeners();
    }

    @Override
    public void setCallback(CardListViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setData(Object object) {
        // A null object leaves the current rows and the adapter untouched.
        if (object == null) {
            return;
        }
        cardItems.clear();
        // parseCardItems replaces the list object, so the adapter reads cardItems through the
        // field and sees the new list. The adapter is refreshed even when the result is empty.
        cardItems = parseCardItems(object);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean hasCards() {
        // A null or empty list gives false; otherwise the result is true only if at least one row
        // is displayed or selected, so a list whose rows are neither also counts as having no
        // cards.
        if (cardItems == null || cardItems.size() == 0) {
            return false;
        }
        for (DidipayCardItem item : cardItems) {
            if (item.isDisplayed() || item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView() {
        return DidipayCardBaseView.this;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, taps on the back button are ignored.
        if (callback == null) {
            return;
        }
        // 点击左侧返回
        if (v.getId() == R.id.didipay_title_left_layout) {
            callback.onClose();
        }
    }

    /**
     * 解析付款方式列表数据
     */
    public abstract List<DidipayCardItem> parseCardItems(Object object);

    /**
     * 设置标题栏
     */
    public abstract void initTitleBar();
     
    /**
     * 列表点击事件
     */
    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cardItems directly; no header or footer is added to this
                // ListView here, so positions and list indexes match.
                DidipayCardItem mCardItem = cardItems.get(position);
                if (mCardItem == null || callback == null) {
                    return;
                }
                // The bind-card row is tracked and opens the add-card flow. Other rows react only
                // when displayed: a need-sign card passes its card_id to onCardError, any other
                // displayed card goes to onCardSelected, and rows that are not displayed ignore
                // taps.
                if (mCardItem.isBindCard()) {
                	// 添加付款方式
                    OmegaUtils.trackEvent("fin_pay_addcard_ck", OmegaUtils.getMapWithPrePayId());
                    callback.onAddCard();
                } else {
                    // 在显示状态的付款方式支持选择, 其他只显示不支持选择
                    if (mCardItem.isDisplayed()) {
                        // 需要签约的卡
                        if (mCardItem.isNeedSign()) {
                            callback.onCardError(mCardItem.card_id);
                        } else {
                            // 可直接选择的卡
                            callback.onCardSelected(cardItems.get(position));
                        }
                    }
                }
            }
        });
    }

    public class CardListAdapter extends BaseAdapter {
        public class CardItemViewHolder {
            public ImageView iconLeft;
            public TextView descView;
            public ImageView iconRight;
            public DidipayCardItemView cardItemView;
            public ColorStateList descDefaultColors;
        }

        private CardListAdapter() {}

        /**
         * Treats null, empty and the literal text null in any letter case as missing; for example
         * "Null" counts as invalid.
         */
        public final boolean isValidText(String text) {
            return !TextUtils.isEmpty(text) && !text.toLowerCase().equals("null");
        }

        /**
         * Invalid text removes the view from layout with GONE instead of leaving it visible, so a
         * recycled row never keeps showing the previous row's text.
         */
        public final void setTextOrHide(TextView textView, String text) {
            if (isValidText(text)) {
                textView.setVisibility(VISIBLE);
                textView.setText(text);
            } else {
                textView.setVisibility(GONE);
            }
        }

        @Override
        public int getCount() {
            // Tracks the current cardItems field, so the count follows each list that setData
            // installs.
            return cardItems == null ? 0 : cardItems.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; getView and the click listener read
            // cardItems by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Needed because removeRule on RelativeLayout.LayoutParams, used below, exists only from
         * API 17.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.didipay_cardlist_item, null);
            }

            CardItemViewHolder holder;
            // The holder is stored as the view's tag once, so recycled rows skip the findViewById
            // lookups. descDefaultColors is captured here from the freshly inflated layout, before
            // any special-hint color is applied, and later serves as the reset value.
            if (convertView.getTag() == null) {
                holder = new CardItemViewHolder();
                holder.iconLeft = convertView.findViewById(R.id.didipay_cardlist_item_icon_left);
                holder.descView = convertView.findViewById(R.id.didipay_cardlist_item_desc);
                holder.iconRight = convertView.findViewById(R.id.didipay_cardlist_item_icon_right);
                holder.cardItemView = convertView.findViewById(R.id.didipay_card_item_view);
                holder.descDefaultColors = holder.descView.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (CardItemViewHolder) convertView.getTag();
            }

            // card
            final DidipayCardItem item = cardItems.get(position);
            String cardTitle = item.dispay_name;
            // These params are changed in place below: 12dp for the arrow on the bind-card and
            // need-sign rows, 18dp for the radio button on directly selectable rows.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconRight
                    .getLayoutParams();
            // The add-card row always shows both icons at full opacity; it falls back to the
            // new-card drawable when no icon URL is given and to the use-new-card string when it
            // has no name.
            if (item.isBindCard()) {
                holder.iconLeft.setVisibility(View.VISIBLE);
                holder.iconLeft.setAlpha(0xFF);
                holder.iconRight.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.icon)) {
                    DidipayGlideUtil.loadUrl(holder.iconLeft, item.icon);
                } else {
                	holder.iconLeft.setBackgroundResource(R.drawable.didipay_ic_newcard);
                }
                if (TextUtils.isEmpty(cardTitle)) {
                    cardTitle = getResources().getString(R.string.didipay_card_use_newcard);
                }
                holder.iconRight.setBackgroundResource(R.drawable.didipay_ic_flag_right_normal);
                params.width = (int) getResources().getDimension(R.dimen.ddpay_12dp);
                params.height = (int) getResources().getDimension(R.dimen.ddpay_12dp);
            } else {
                // Other rows hide the left icon entirely when there is no icon URL.
                if (TextUtils.isEmpty(item.icon)) {
                    holder.iconLeft.setVisibility(View.GONE);
                } else {
                    holder.iconLeft.setVisibility(View.VISIBLE);
                    DidipayGlideUtil.loadUrl(holder.iconLeft, item.icon);
                }
                // Displayed rows get full icon opacity and either an arrow or a radio button that
                // mirrors isSelected. Display-type-two rows get the left icon at alpha 0x80, which
                // is 128 of 255, about half opacity, and no right icon.
                if (item.isDisplayed()) {
                    holder.cardItemView.setTextColor(R.color.color_333333);
                    holder.iconLeft.setAlpha(0xFF);
                    holder.iconRight.setVisibility(View.VISIBLE);
                    // 需要签约时显示右箭头, 不显示单选按钮
                    if (item.isNeedSign()) {
                        holder.iconRight.setBackgroundResource(R.drawable.didipay_ic_flag_right_normal);
                        params.width = (int) getResources().getDimension(R.dimen.ddpay_12dp);
                        params.height = (int) getResources().getDimension(R.dimen.ddpay_12dp);
                    } else {
                        params.width = (int) getResources().getDimension(R.dimen.ddpay_18dp);
                        params.height = (int) getResources().getDimension(R.dimen.ddpay_18dp);
                        if (item.isSelected()) {
                            holder.iconRight.setBackgroundResource(R.drawable.didipay_radiobtn_selected);
                        } else {
                            holder.iconRight.setBackgroundResource(R.drawable.didipay_radiobtn_normal);
                        }
                    }
                } else if (item.isDisplayTypeTwo()) {
                    holder.cardItemView.setTextColor(R.color.color_999999);
                    holder.iconLeft.setAlpha(0x80);
                    holder.iconRight.setVisibility(View.GONE);
                }
            }

            // cardTitle may be the fallback string chosen above for the add-card row.
            holder.cardItemView.setCardInfo(cardTitle, item.info);

            // desc
            if (!TextUtils.isEmpty(item.special)) {
                // 有特别提示时优先显示特别提示
                setTextOrHide(holder.descView, item.special);
                // The red color set for a special hint is reset to the default when a recycled
                // row later shows plain desc.
                holder.descView.setTextColor(getResources().getColor(R.color.color_FF5B60));
            } else {
                setTextOrHide(holder.descView, item.desc);
                holder.descView.setTextColor(holder.descDefaultColors);
            }

            RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams)holder.cardItemView.getLayoutParams();
            // The card text sits at the bottom when a description line is visible beneath it and
            // is centered vertically otherwise. Each branch removes the opposite rule first
            // because a recycled row may still carry it.
            if (holder.descView.getVisibility() == View.VISIBLE) {
                cardParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                cardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                cardParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                cardParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            return convertView;
        }
    }

    /**
     * 获取付款方式列表
     */
    public static List getCardItems(DidipayCardBaseView view) {
    	// Returns the view's own list object, so callers see the live rows; setData replaces that
    	// object on each call with non-null data.
    	return view.cardItems;
    }
    
    /**
     * 获取CardListViewCallback
     */
    public static CardListViewCallback getCallback(DidipayCardBaseView view) {
        return view.callback;
    }

}
