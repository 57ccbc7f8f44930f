/*
 * Builds a vertical list of payment method rows. setItems copies the models, inflates one row per
 * model and calls bindItem. bindItem maps the model's icon, name, value, description lines,
 * marketing label and integer state onto the row's child views. The items list and the child views
 * share indices, which setLoadingItem relies on when it changes states and rebinds row i via
 * getChildAt(i). Clicks reach whatever listener is set at tap time, so a listener set after
 * setItems still receives them.
 */
package com.didi.universal.pay.onecar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.didipay.pay.view.widget.DidipayDeductView;
import com.didi.universal.pay.biz.model.UniversalPayItemModel;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.view.listener.OnPayMethodClickListener;
import com.didi.universal.pay.sdk.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式布局
 */

public class UniversalPayMethodView extends LinearLayout {
    /**
     * Stored by initLayout and used only to read the colors for the second description line.
     */
    private Context context;
    /**
     * 点击支付方式的监听回调
     */
    private OnPayMethodClickListener clickListener;

    /**
     * 支付方式集合对象
     */
    private List<UniversalPayItemModel> items = new ArrayList<>();

    /**
     * 构造函数
     */
    public UniversalPayMethodView(Context context) {
        this(context, null);
    }

    /**
     * Static accessor for the listener field. The row click handlers call it on every tap instead
     * of capturing the listener when the row is built.
     */
    public static OnPayMethodClickListener getClickListener(UniversalPayMethodView universalPayMethodView) {
        return universalPayMethodView.clickListener;
    }

    /**
     * 初始化布局，设置排列方向
     */
    private void initLayout(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置支付方式的图标
     *
     * @param icon 支付方式view
     * @param item 支付方式数据，按其id选择图标
     */
    private void setPayIcon(ImageView icon, UniversalPayItemModel item) {
        // Gives the bundled fallback icon when the model has no icon URL or loading one threw. The
        // first matching id wins. An id that matches no branch leaves the ImageView's current
        // image unchanged.
        if (item.id == 127
                || item.id == 133
                || item.id == 194) {
            icon.setImageResource(R.mipmap.pay_icon_wechat);
        } else if (item.id == 128
                || item.id == 134) {
            icon.setImageResource(R.mipmap.pay_icon_alipay);
        } else if (item.id == 121) {
            icon.setImageResource(R.mipmap.pay_icon_company);
        } else if (item.id == 132
                || item.id == 144) {
            icon.setImageResource(R.mipmap.pay_icon_qqwallet);
        } else if (item.id == 136
                || item.id == 135) {
            icon.setImageResource(R.mipmap.pay_icon_yiwangtong);
        } else if (item.id == 9100) {
            icon.setImageResource(R.mipmap.pay_icon_lovepay);
        } else if (item.id == 150
                || item.id == 192) {
            icon.setImageResource(R.mipmap.pay_icon_visa2);
        } else if (item.id == 161) {
            icon.setImageResource(R.mipmap.pay_icon_dd_credit);
        } else if (item.id == 162) {
            icon.setImageResource(R.mipmap.pay_icon_zhift2);
        } else if (item.id == 123) {
            icon.setImageResource(R.mipmap.pay_icon_chuxingcard);
        } else if (item.id == 126) {
            icon.setImageResource(R.mipmap.pay_icon_balance);
        } else if (item.id == 121) {
            icon.setImageResource(R.mipmap.pay_icon_company);
        } else if (item.id == 118) {
            icon.setImageResource(R.mipmap.pay_icon_yufu);
        } else if (item.id == 161) {
            icon.setImageResource(R.mipmap.pay_icon_dd_credit);
        } else if (item.id == 115) {
            icon.setImageResource(R.mipmap.pay_icon_dd_thcz);
        } else if (item.id == 108) {
            icon.setImageResource(R.mipmap.pay_icon_experience_card);
        } else if (item.id == 180) {
            icon.setImageResource(R.mipmap.pay_icon_change);
        } else if (item.id == 3001) {
            icon.setImageResource(R.mipmap.pay_icon_family);
        }
    }

    /**
     * 绑定单个支付方式条目的显示
     *
     * @param item 条目view
     * @param model 支付方式数据
     */
    private void bindItem(View item, final UniversalPayItemModel model) {
        // A null or hidden model collapses its row but keeps it as a child, so child indices still
        // match the items list.
        if (model == null || model.isHidden) {
            item.setVisibility(GONE);
            return;
        }
        //加载view样式
        item.setVisibility(VISIBLE);
        // Alpha and enabled are reset on every bind because state 0 dims and disables the row, and
        // a later rebind with another state must undo that.
        item.setAlpha(1.0f);
        item.setEnabled(true);
        //初始化
        ImageView iconView = item.findViewById(R.id.universal_outside_paymthod_icon);
        TextView nameView = item.findViewById(R.id.universal_outside_paymthod_title);
        TextView valueView = item.findViewById(R.id.universal_outside_paymthod_value);
        TextView descView = item.findViewById(R.id.universal_outside_paymthod_message);
        DidipayDeductView marketView = item.findViewById(R.id.universal_outside_paymthod_market);
        View tipsView = item.findViewById(R.id.universal_outside_paymthod_knowmore);
        View radioView = item.findViewById(R.id.universal_outside_paymthod_checkbox);
        TextView mobileTextView = item.findViewById(R.id.universal_outside_paymthod_desc);
        ProgressBar loadingView = item.findViewById(R.id.universal_outside_paymthod_loading);
        loadIcon(iconView, model);
        //设置支付显示的名称
        nameView.setText(model.name);
        //设置支付方式的值
        if (!TextUtils.isEmpty(model.value)) {
            valueView.setVisibility(VISIBLE);
            valueView.setText(model.value);
        } else {
            valueView.setVisibility(GONE);
        }
        //设置描述内容
        if (!TextUtils.isEmpty(model.descFirstLine)) {
            descView.setText(model.descFirstLine.toString());
            descView.setVisibility(VISIBLE);
        } else {
            descView.setVisibility(GONE);
        }
        //设置营销标签内容
        if (!TextUtils.isEmpty(model.marketDesc)) {
            marketView.setText(model.marketDesc.toString());
            marketView.setVisibility(VISIBLE);
        } else {
            marketView.setVisibility(GONE);
        }
        //按条目状态设置显示
        int enabled = model.getState();
        // The state drives the trailing widgets. 5 shows only the spinner. 1 and 2 show the radio,
        // selected and unselected. 0 shows an unselected radio and also dims the row to 40% and
        // disables it. 3 shows only the tips view. 4 hides all three. Any other value leaves them
        // as they were.
        switch (enabled) {
            case 5: {
                loadingView.setVisibility(VISIBLE);
                radioView.setVisibility(GONE);
                tipsView.setVisibility(GONE);
                break;
            }
            case 1: {
                loadingView.setVisibility(GONE);
                radioView.setVisibility(VISIBLE);
                tipsView.setVisibility(GONE);
                radioView.setSelected(true);
                break;
            }
            case 2: {
                loadingView.setVisibility(GONE);
                radioView.setVisibility(VISIBLE);
                tipsView.setVisibility(GONE);
                radioView.setSelected(false);
                break;
            }
            case 0: {
                loadingView.setVisibility(GONE);
                radioView.setVisibility(VISIBLE);
                tipsView.setVisibility(GONE);
                radioView.setSelected(false);
                item.setAlpha(0.4f);
                item.setEnabled(false);
                break;
            }
            case 3: {
                loadingView.setVisibility(GONE);
                radioView.setVisibility(GONE);
                tipsView.setVisibility(VISIBLE);
                break;
            }
            case 4: {
                loadingView.setVisibility(GONE);
                radioView.setVisibility(GONE);
                tipsView.setVisibility(GONE);
                break;
            }
            default:
                break;
        }
        //设置第二行描述
        if (TextUtils.isEmpty(model.descSecondLine)) {
            mobileTextView.setVisibility(View.GONE);
        } else {
            mobileTextView.setVisibility(View.VISIBLE);
            mobileTextView.setText(model.descSecondLine);
            // When state is 3, the case that shows the tips view, the second line turns orange.
            // All other states use grey.
            if (model.getState() == 3) {
                mobileTextView.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                mobileTextView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
        }
    }

    private void loadIcon(ImageView iconView, UniversalPayItemModel model) {
        // The remote icon is tried first. Any Exception or other Throwable thrown by the image
        // loader falls back to the bundled icon chosen by id.
        if (!TextUtils.isEmpty(model.iconURL)) {
            try {
                GlideUtil.loadImage(getContext(), model.iconURL, iconView);
            } catch (Exception e) {
                e.printStackTrace();
                setPayIcon(iconView, model);
            } catch (Throwable e) {
                e.printStackTrace();
                setPayIcon(iconView, model);
            }
        } else {
            setPayIcon(iconView, model);
        }
    }

    /**
     * 设置接口对象
     *
     * @param listener OnPayMethodClickListener
     */
    public void setOnPayMethodClickListener(OnPayMethodClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 判断是否包含隐藏的支付方式
     */
    public boolean hasHiddenItem() {
        // Null entries are skipped. The method returns true as soon as any model is marked hidden.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            UniversalPayItemModel item = items.get(i);
            if (item != null && item.isHidden) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有正在加载的支付方式
     */
    public boolean hasLoadingItem() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            UniversalPayItemModel item = items.get(i);
            // State 5 is the value setLoadingItem assigns to the tapped row.
            if (item != null && item.getState() == 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置条目的样式填充
     * @param payItems UniversalPayItemModel
     */
    public void setItems(List<UniversalPayItemModel> payItems) {
        // Copies into the field so that later changes to the caller's list do not affect the rows.
        // payItems must be non-null because addAll runs before any check.
        items.clear();
        items.addAll(payItems);

        // Old rows are removed first so the children match the new list one to one.
        removeAllViews();
        if (items == null || items.size() == 0) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final UniversalPayItemModel model = items.get(i);
            // The row is inflated with a null parent, so its XML root layout params are dropped
            // and addView gives it default LinearLayout params.
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.universal_outside_item, null);
            bindItem(itemView, model);
            addView(itemView);
            // index is captured per row, so the listener gets the position in items, and that
            // position counts hidden rows too.
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The accessibility description is taken from the model name on tap, not when
                    // the row is bound.
                    itemView.setContentDescription(model.name);
                    if (getClickListener(UniversalPayMethodView.this) != null) {
                        getClickListener(UniversalPayMethodView.this).onPayMethodClick(index, model);
                    }
                }
            });
        }
    }

    /**
     * 设置加载效果的出现
     *
     * @param index 选择的条目索引
     */
    public void setLoadingItem(int index) {
        // Only one row may load at a time: while any item is in state 5, the call does nothing.
        if (hasLoadingItem()) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            UniversalPayItemModel item = items.get(i);
            if (item == null) {
                continue;
            }
            View itemView = getChildAt(i);
            // Example: states [1,2,2] with setLoadingItem(2) become [2,2,5]. The target row shows
            // the spinner and the previously selected row loses its selection. Other states, such
            // as 0 or 3, are kept. With an index outside the list, no row gets state 5, but a
            // selected row still drops to 2.
            if (i == index) {
                item.setState(5);
            } else {
                if (item.getState() == 1) {
                    item.setState(2);
                }
            }
            // Every non-null row is rebound, not only the rows whose state changed.
            bindItem(itemView, item);
        }
    }

    /**
     * 构造函数
     *
     * @param context 环境句柄
     * @param attrs 布局的属性
     */
    public UniversalPayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so the context field and vertical orientation are always
        // set.
        initLayout(context);
    }
}
