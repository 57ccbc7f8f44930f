/*
 * Binds a list of pay items into fixed-size cards in a RecyclerView, showing each item's icon,
 * title and up to two description lines and styling the card by the item's numeric state. setItems
 * replaces the list and clears the cached card height. onBindViewHolder restyles each recycled
 * card from scratch and forwards clicks, with the bound position and item, to the registered
 * listener. updateSelection moves the items' states so that the tapped card shows a spinner. All
 * cards share one computed height, which is recomputed only after the list is replaced.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.universal.pay.biz.model.UniversalPayItemModel;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.view.listener.OnPayMethodClickListener;
import com.didi.universal.pay.sdk.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalPayThirdAdapter extends RecyclerView.Adapter<UniversalPayThirdAdapter.ThirdPayViewHolder> {

    /**
     * Stored by reference by setItems, not copied; updateSelection changes the models' states in
     * place.
     */
    private List<UniversalPayItemModel> items = new ArrayList<>();
    /**
     * Card height shared by every item; null means not yet computed, and setItems resets it.
     */
    private Integer cachedItemWidth;
    /**
     * Read at click time, so a listener set after binding still applies; while it is null, clicks
     * do nothing.
     */
    private OnPayMethodClickListener listener;

    public void setListener(OnPayMethodClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ThirdPayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.universal_pay_third_item, parent, false);
        return new ThirdPayViewHolder(itemView);
    }

    /**
     * Truncates toward zero: 70dp at density 2.625 is 183.75 px, returned as 183.
     */
    private int getDimenPixels(@NonNull Context context, @DimenRes int res) {
        return (int) ((context.getResources().getDimension(res)));
    }

    /**
     * Despite its name, the result is used as the card height. It is cached after the first real
     * computation; a null context or an empty list gives 0 without caching. The default is dp_70,
     * raised to dp_85 at the first item that shows a second line plus either a market text or a
     * first line. Example: with items [second line only, first and second line], the height stays
     * dp_70 at the first item and ends at dp_85 at the second.
     */
    private int computeItemWidth(Context context) {

        if (null != cachedItemWidth) {
            return cachedItemWidth;
        }
        if (null == context) {
            return 0;
        }

        if (null == items || items.size() <= 0) {
            return 0;
        }

        cachedItemWidth = getDimenPixels(context, R.dimen.dp_70);
        for (UniversalPayItemModel item : items) {
            if (TextUtils.isEmpty(item.descSecondLine)) {

            } else if (TextUtils.isEmpty(item.marketDesc) && TextUtils.isEmpty(item.descFirstLine)) {

            } else {
                // change size
                cachedItemWidth = getDimenPixels(context, R.dimen.dp_85);
                break;
            }
        }
        return cachedItemWidth;

    }


    /**
     * Maps a pay type id to a bundled icon; the first matching branch wins, and an unlisted id
     * leaves the view's current drawable untouched.
     */
    private void setFallbackIcon(ImageView imageView, int payType) {
        // default
        if (payType == 127 || payType == 133 || payType == 194) {
            // 默认微信支付
            imageView.setImageResource(R.mipmap.pay_icon_wechat);
        } else if (payType == 128 || payType == 134) {
            // 默认支付宝支付
            imageView.setImageResource(R.mipmap.pay_icon_alipay);
        } else if (payType == 121) {
            // 默认公务支付
            imageView.setImageResource(R.mipmap.pay_icon_company);
        } else if (payType == 132 || payType == 144) {
            imageView.setImageResource(R.mipmap.pay_icon_qqwallet);
        } else if (payType == 136 || payType == 135) {
            imageView.setImageResource(R.mipmap.pay_icon_yiwangtong);
        } else if (payType == 9100) {
            imageView.setImageResource(R.mipmap.pay_icon_lovepay);
        } else if (payType == 150) {
            imageView.setImageResource(R.mipmap.pay_icon_visa2);
        } else if (payType == 161) {
            imageView.setImageResource(R.mipmap.pay_icon_dd_credit);
        } else if (payType == 162) {
            imageView.setImageResource(R.mipmap.pay_icon_zhift2);
        } else if (payType == 123) {
            imageView.setImageResource(R.mipmap.pay_icon_chuxingcard);
        } else if (payType == 126) {
            imageView.setImageResource(R.mipmap.pay_icon_balance);
        } else if (payType == 121) {
            imageView.setImageResource(R.mipmap.pay_icon_company);
        } else if (payType == 118) {
            imageView.setImageResource(R.mipmap.pay_icon_yufu);
        } else if (payType == 161) {
            imageView.setImageResource(R.mipmap.pay_icon_dd_credit);
        } else if (payType == 115) {
            imageView.setImageResource(R.mipmap.pay_icon_dd_thcz);
        } else if (payType == 108) {
            imageView.setImageResource(R.mipmap.pay_icon_experience_card);
        } else if (payType == 180) {
            imageView.setImageResource(R.mipmap.pay_icon_change);
        } else if (payType == 3001) {
            imageView.setImageResource(R.mipmap.pay_icon_family);
        }
    }

    /**
     * Uses the remote icon URL through GlideUtil; an empty URL, or an exception thrown by that
     * call, falls back to the bundled icon for item.id.
     */
    private void loadIcon(ImageView imageView, UniversalPayItemModel item) {
        String iconUrl = item.iconURL;
        if (!TextUtils.isEmpty(iconUrl)) {
            try {
                GlideUtil.loadImage(imageView.getContext(), iconUrl, imageView);
            } catch (Exception e) {
                e.printStackTrace();
                setFallbackIcon(imageView, item.id);
            }
        } else {
            setFallbackIcon(imageView, item.id);
        }
    }

    /**
     * GONE, not INVISIBLE, so an empty line takes no space; null counts as empty.
     */
    private void setTextOrHide(TextView targetTextView, final CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            targetTextView.setVisibility(View.VISIBLE);
            targetTextView.setText(text);
        } else {
            targetTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ThirdPayViewHolder holder, final int position) {

        final UniversalPayItemModel item = items.get(position);
        if (null == holder || null == item) {
            return;
        }

        final Context context = ThirdPayViewHolder.getRootView(holder).getContext();

        ThirdPayViewHolder.getRootView(holder).setVisibility(View.VISIBLE);
        ThirdPayViewHolder.getRootView(holder).setEnabled(true);
        ThirdPayViewHolder.getRootView(holder).setSelected(false);
        ThirdPayViewHolder.getRootView(holder).setContentDescription(item.name);

        ThirdPayViewHolder.getIconView(holder).setImageAlpha(255);
        ThirdPayViewHolder.getTitleView(holder).setTextColor(context.getResources().getColor(R.color.color_333333));
        // Restores the colors captured when the holder was built, which the disabled state
        // overwrites.
        ThirdPayViewHolder.getSecondDescView(holder).setTextColor(holder.secondDescDefaultColors);

        loadIcon(ThirdPayViewHolder.getIconView(holder), item);

        // title
        setTextOrHide(ThirdPayViewHolder.getTitleView(holder), item.name);

        // First Desc
        if (!TextUtils.isEmpty(item.descFirstLine)) {
            // desc First
            ThirdPayViewHolder.getFirstDescView(holder).setTextColor(context.getResources().getColor(R.color.color_757575));
            // descFirstLine wins over marketDesc; each branch sets its own color because both
            // texts share one view, and with neither present the view is hidden.
            setTextOrHide(ThirdPayViewHolder.getFirstDescView(holder), item.descFirstLine);
        } else if (!TextUtils.isEmpty(item.marketDesc)) {
            // desc market
            ThirdPayViewHolder.getFirstDescView(holder).setTextColor(context.getResources().getColor(R.color.color_FF7F41));
            setTextOrHide(ThirdPayViewHolder.getFirstDescView(holder), item.marketDesc);
        } else {
            setTextOrHide(ThirdPayViewHolder.getFirstDescView(holder), null);
        }

        setTextOrHide(ThirdPayViewHolder.getSecondDescView(holder), item.descSecondLine);


        // State 1 selects the card; 0 dims the icon to alpha 102 of 255 (about 40%), grays all
        // text and disables the root; 5 shows the spinner; and 2, 3 and 4 just hide it.
        switch (item.getState()) {
            case 1:
                // selected
                ThirdPayViewHolder.getLoadingView(holder).setVisibility(View.GONE);
                ThirdPayViewHolder.getRootView(holder).setSelected(true);
                break;
            case 0:
                // disabled
                ThirdPayViewHolder.getLoadingView(holder).setVisibility(View.GONE);
                ThirdPayViewHolder.getIconView(holder).setImageAlpha(102);
                ThirdPayViewHolder.getTitleView(holder).setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
                ThirdPayViewHolder.getFirstDescView(holder).setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
                ThirdPayViewHolder.getSecondDescView(holder).setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
                // A disabled view does not run its click listener, so taps on this card never
                // reach onPayMethodClick.
                ThirdPayViewHolder.getRootView(holder).setEnabled(false);
                break;
            case 5:
                // loading
                ThirdPayViewHolder.getLoadingView(holder).setVisibility(View.VISIBLE);
                break;
            case 2:
                ThirdPayViewHolder.getLoadingView(holder).setVisibility(View.GONE);
                break;
            case 3:
                ThirdPayViewHolder.getLoadingView(holder).setVisibility(View.GONE);
                break;
            case 4:
                ThirdPayViewHolder.getLoadingView(holder).setVisibility(View.GONE);
                break;
        }

        // item size
        ThirdPayViewHolder.getRootView(holder).setLayoutParams(new FrameLayout.LayoutParams(getDimenPixels(context, R.dimen.dp_75), computeItemWidth(context)));

        // click
        ThirdPayViewHolder.getRootView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; setItems and updateSelection rebind
                // every card, which refreshes it.
                if (null != getListener(UniversalPayThirdAdapter.this)) {
                    getListener(UniversalPayThirdAdapter.this).onPayMethodClick(position, item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cached height is cleared first so the next bind recomputes it for the new list; a full
     * rebind follows.
     */
    public void setItems(List<UniversalPayItemModel> list) {
        this.cachedItemWidth = null;
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Puts the given position into loading (5) and demotes any selected item (1) to 2; other
     * states stay as they are. Example: states [1, 0, 2] with position 2 become [2, 0, 5]. Every
     * index is notified. A position outside the list still demotes but marks nothing as loading.
     */
    public void updateSelection(int position) {

        int count = items.size();
        for (int i = 0; i < count; i++) {
            UniversalPayItemModel item = items.get(i);
            if (i == position) {
                item.setState(5);
            } else {
                int status = item.getState();
                if (status == 1) {
                    // 之前被选中的item，现在取消选中
                    item.setState(2);
                }
            }
            notifyItemChanged(i);
        }
    }

    public static OnPayMethodClickListener getListener(UniversalPayThirdAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Finds the card's child views once and keeps them for every later bind of this holder.
     */
    public class ThirdPayViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout rootView;
        private ImageView iconView;
        private TextView titleView, firstDescView, secondDescView;
        private ProgressBar loadingView;
        private ColorStateList secondDescDefaultColors;

        public ThirdPayViewHolder(View itemView) {
            super(itemView);
            rootView = (FrameLayout) itemView.findViewById(R.id.universal_pay_third_item_root);
            iconView = (ImageView) itemView.findViewById(R.id.universal_pay_third_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.universal_pay_third_item_title);
            firstDescView = (TextView) itemView.findViewById(R.id.universal_pay_third_item_first_desc);
            secondDescView = (TextView) itemView.findViewById(R.id.universal_pay_third_item_second_desc);
            // Captured before any bind can gray the text, so it holds the layout's default colors.
            secondDescDefaultColors = secondDescView.getTextColors();
            loadingView = (ProgressBar) itemView.findViewById(R.id.universal_pay_third_item_loading);
        }

        public static FrameLayout getRootView(ThirdPayViewHolder thirdPayViewHolder) {
            return thirdPayViewHolder.rootView;
        }

        public static ImageView getIconView(ThirdPayViewHolder thirdPayViewHolder) {
            return thirdPayViewHolder.iconView;
        }

        public static TextView getTitleView(ThirdPayViewHolder thirdPayViewHolder) {
            return thirdPayViewHolder.titleView;
        }

        public static TextView getFirstDescView(ThirdPayViewHolder thirdPayViewHolder) {
            return thirdPayViewHolder.firstDescView;
        }

        public static TextView getSecondDescView(ThirdPayViewHolder thirdPayViewHolder) {
            return thirdPayViewHolder.secondDescView;
        }

        public static ProgressBar getLoadingView(ThirdPayViewHolder thirdPayViewHolder) {
            return thirdPayViewHolder.loadingView;
        }
    }
}
