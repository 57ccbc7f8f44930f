/*
 * Shows a paged list of discounts with a back button, a usage-rules link and a load-more footer,
 * and reports choices to a CouponViewCallback. setCouponInfo rebuilds the discounts list around a
 * synthetic "do not use a coupon" entry, selecting it when nothing else is selected, and shows the
 * footer only when more pages exist. Tapping the footer increments mPage and asks the callback for
 * that page; tapping a displayable row marks it selected and passes it on. The adapter reads
 * discounts by position and styles each row from its display_type.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.didipay.R;
import com.didi.didipay.pay.listenter.CouponViewCallback;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.util.DidipayGlideUtil;
import com.didi.didipay.pay.util.ViewUtil;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class DidipayCouponView extends LinearLayout
        implements ICouponView, IResetHeight, View.OnClickListener {

    /**
     * 列表容器
     */
    public LinearLayout contentLayout;

    /**
     * 容器标题
     */
    public DidipayTitleView titleView;

    /**
     * 优惠券列表
     */
    public ListView listView;

    /**
     * 优惠券列表适配器
     */
    public CouponAdapter adapter;

    /**
     * 优惠券列表脚布局
     */
    public LinearLayout footerView;

    /**
     * 优惠券列表数据
     */
    public List<DidipayDiscount> discounts = new ArrayList<DidipayDiscount>();

    /**
     * 优惠券数据回调
     */
    public CouponViewCallback callback;

    /**
     * 当前页码
     */
    public int mPage = 1;

    public DidipayCouponView(Context context) {
        this(context, null);
    }

    /**
     * The constructors chain down to the three-argument form, which alone calls initViews.
     */
    public DidipayCouponView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DidipayCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_coupon, this);

        // 标题
        titleView = findViewById(R.id.didipay_coupon_title);
        // 布局容器
        contentLayout = findViewById(R.id.didipay_coupon_content_container);
        // 优惠券列表
        listView = findViewById(R.id.didipay_coupon_list);
        // The adapter is attached before the footer is added, and both happen after the layout is
        // inflated and the views are found.
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);
        initTitle();
        initListeners();

        footerView = (LinearLayout) View.inflate(getContext(),R.layout.didipay_coupon_footer, null);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPage starts at 1, so the first footer tap requests page 2, the next page 3.
                mPage++;
                callback.onCouponPosition(mPage);
            }
        });
        // The footer becomes the row after the last discount, at position discounts.size().
        listView.addFooterView(footerView);

        // Runs after contentLayout is assigned, which applySavedDialogHeight receives.
        resetHeight();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleView.setLeftIcon(R.drawable.didipay_title_back);
        titleView.setLeftClickListener(this);
        titleView.setTitle(getResources().getString(R.string.didipay_coupon_title));
        titleView.setRightText(this.getResources().getString(R.string.didipay_coupon_use_rule));
        titleView.setRightClickListener(this);
    }

    /**
     * 设置容器高度
     */
    @Override
    public void resetHeight() {
        ViewUtil.applySavedDialogHeight(contentLayout);
    }

    /**
     * 加载优惠券数据
     * @param couponInfo 优惠券数据 bean
     */
    @Override
    public void setCouponInfo(DidipayCouponInfo couponInfo) {
        // Clearing and refilling the same list object keeps the adapter and getDiscounts callers
        // reading the current rows.
        discounts.clear();
        // 不使用优惠券
        DidipayDiscount didipayDiscount = new DidipayDiscount();
        // A new no-coupon entry is built on every call; its selected and display_type fields are
        // set only after the selection scan below.
        didipayDiscount.info = getResources().getString(R.string.didipay_coupon_no_use);

        if(couponInfo == null || couponInfo.discount_list == null){
            // With no info or no discount list, the no-coupon entry is the only row.
            discounts.add(didipayDiscount);
        }else{
            // 可用优惠券列表
            List<DidipayDiscount> displayedDiscounts = new ArrayList<DidipayDiscount>();
            // 不可用优惠券列表
            List<DidipayDiscount> notDisplayedCoupons = new ArrayList<DidipayDiscount>();
            for (DidipayDiscount item : couponInfo.discount_list) {
                // 隐藏的优惠券, 直接跳过
                if (item.isHidden()) {
                    continue;
                }
                if (item.isDisplayed()) {
                    displayedDiscounts.add(item);
                } else {
                    notDisplayedCoupons.add(item);
                }
            }
            // Order: usable coupons, the no-coupon entry, then unusable coupons; hidden coupons
            // never appear.
            discounts.addAll(displayedDiscounts);
            discounts.add(didipayDiscount);
            discounts.addAll(notDisplayedCoupons);
        }

        // 没有任何选中的优惠券时, 选中"不使用优惠券"
        boolean isNoneSelected = true;
        for (DidipayDiscount item : discounts) {
            if (item.isSelected()) {
                isNoneSelected = false;
                break;
            }
        }

        // 最后一页时隐藏脚布局
        boolean isFinished = !(couponInfo != null
                && !TextUtils.isEmpty(couponInfo.is_last_page)
                && !"1".equals(couponInfo.is_last_page));
        // The footer stays visible only when couponInfo exists and is_last_page is non-empty and
        // not "1": "0" shows it, while "1", empty or null hides it.
        footerView.setVisibility(isFinished ? View.GONE : View.VISIBLE);

        // display_type "1" makes the adapter draw the no-coupon entry with a radio button, checked
        // only when no other coupon was selected.
        didipayDiscount.selected = isNoneSelected ? "1" : "0";
        didipayDiscount.display_type = "1";
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置优惠券回调接口
     */
    @Override
    public void setCouponCallback(CouponViewCallback callback) {
        this.callback = callback;
    }

    /**
     * 优惠券显示
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Without a callback, title taps are ignored; the two id checks are independent.
        if (callback == null) {
            return;
        }
        // 点击左侧按钮, 返回上级页面
        if (v.getId() == R.id.didipay_title_left_layout) {
            callback.onClose();
        }
        // 点击用券规则按钮
        if (v.getId() == R.id.didipay_title_right_text) {
            callback.onCouponRulesClick();
        }
    }

    /**
     * 优惠券列表点击监听
     */
    public final void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// 判断是否非法点击
            	if (position >= discounts.size()) {
            		return;
            	}
            	
                DidipayDiscount item = discounts.get(position);
                if (callback == null) {
                    return;
                }
                // Only displayed coupons react; the tapped item's selected becomes "1" before the
                // callback sees it, while other items' flags are left unchanged here.
                if (item.isDisplayed()) {
                    item.selected = "1";
                    callback.onCouponSelected(item);
                }
            }
        });
    }

    /**
     * 优惠券列表适配器
     */
    public class CouponAdapter extends BaseAdapter {

        private CouponAdapter() {}

        /**
         * 判断文本内容是否有效
         */
        public final boolean isValidText(String text) {
            // Null, empty and the literal text null in any letter case all count as invalid.
            return !TextUtils.isEmpty(text) && !text.toLowerCase().equals("null");
        }

        /**
         * 设置文本框
         */
        public final void setTextOrHide(TextView textView, String text) {
            // GONE removes the view from layout, which later decides the title's gravity.
            if (isValidText(text)) {
                textView.setVisibility(VISIBLE);
                textView.setText(text);
            } else {
                textView.setVisibility(GONE);
            }
        }

        /**
         * 获取优惠券列表数量
         */
        @Override
        public int getCount() {
            // Tracks the current discounts list, including the no-coupon entry.
            return discounts == null ? 0 : discounts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

        	
        	// 如果缓存中没有现成View, 则创建一个布局界面
            if (convertView == null) {
                // No holder is cached, so every call looks up the child views again.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.didipay_coupon_item,
                        null);
            }

            ImageView leftIcon = convertView.findViewById(R.id.didipay_coupon_item_icon_left);
            TextView titleView = convertView.findViewById(R.id.didipay_coupon_item_title);
            TextView descView = convertView.findViewById(R.id.didipay_coupon_item_desc);
            TextView tipView = convertView.findViewById(R.id.didipay_coupon_item_tip);
            ImageView rightIcon = convertView.findViewById(R.id.didipay_coupon_item_icon_right);

            final DidipayDiscount item = discounts.get(position);

            // The tip line is cleared and hidden for rows without identical_rights_info, so a
            // recycled view does not show an old tip.
            boolean hasTips = !TextUtils.isEmpty(item.identical_rights_info);
            tipView.setText(hasTips ? item.identical_rights_info : "");
            tipView.setVisibility(hasTips ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(item.icon)) {
                leftIcon.setVisibility(View.VISIBLE);
                DidipayGlideUtil.loadUrl(leftIcon, item.icon);
            } else {
                leftIcon.setVisibility(View.GONE);
            }

            // Empty info clears any text a recycled view already held.
            if (!TextUtils.isEmpty(item.info)) {
                titleView.setText(item.info);
            } else {
                titleView.setText("");
            }

            // Rows with display_type "1" get a dark title, a full-opacity icon, a radio button
            // that mirrors isSelected, and expired_time as the description. Rows with "2" get a
            // light title, the icon at alpha 0x80 of 0xFF, no right icon, and desc as the
            // description.
            if ("1".equals(item.display_type)) {
                titleView.setTextColor(getResources().getColor(R.color.color_333333));
                leftIcon.setAlpha(0xFF);
                rightIcon.setVisibility(View.VISIBLE);
                
                setTextOrHide(descView, item.expired_time);
                
                if (item.isSelected()) {
                    rightIcon.setBackgroundResource(R.drawable.didipay_radiobtn_selected);
                } else {
                    rightIcon.setBackgroundResource(R.drawable.didipay_radiobtn_normal);
                }
            } else if ("2".equals(item.display_type)) {
                titleView.setTextColor(getResources().getColor(R.color.color_999999));
                leftIcon.setAlpha(0x80);
                rightIcon.setVisibility(View.GONE);
                setTextOrHide(descView, item.desc);
            }
            // A visible description sits below the title, so the title aligns to the bottom;
            // otherwise it is centered vertically.
            if (descView.getVisibility() == View.VISIBLE) {
                titleView.setGravity(Gravity.BOTTOM);
            } else {
                titleView.setGravity(Gravity.CENTER_VERTICAL);
            }
            return convertView;
        }
    }
    
    /**
     * 获取是第几页
     */
    public static int getPage(DidipayCouponView obj) {
        return obj.mPage;
    }
    
    /**
     * 增长页码
     */
    public static int getAndIncrementPage(DidipayCouponView obj) {
        // Returns the page before the increment: when mPage goes from 1 to 2, this returns 1.
        return obj.mPage++;
    }
    
    /**
     * 优惠券数据回调
     */
    public static CouponViewCallback getCallback(DidipayCouponView obj) {
        return obj.callback;
    }
    
    /**
     * 优惠券列表
     */
    public static List getDiscounts(DidipayCouponView obj) {
        // Returns the view's own list object, which setCouponInfo clears and refills in place.
        return obj.discounts;
    }
}
