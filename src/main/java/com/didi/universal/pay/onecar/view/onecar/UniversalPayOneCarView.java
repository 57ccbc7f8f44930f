/*
 * Drives a payment sheet that inflates one fixed layout and then switches the infoRoot container
 * between a content panel, a loading or success state view and an error view as the host calls
 * showLoading, showContent, showSuccess and showError. update copies a UniversalViewModel into the
 * title, fee rows, jump items, payable amount, platform and third-party method lists, pay button
 * and goods area. The pay button helpers also write their state back into the held model's
 * PayModel. showLoading records the action that started it, and showSuccess reads that record to
 * decide whether success shows on the pay button or as a full-page state.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.universal.pay.biz.model.ErrorMessage;
import com.didi.universal.pay.biz.model.UniversalPayItemModel;
import com.didi.universal.pay.biz.model.UniversalViewModel;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.util.CheckNullUtil;
import com.didi.universal.pay.onecar.view.UniversalFailStateView;
import com.didi.universal.pay.onecar.view.UniversalJumpItemView;
import com.didi.universal.pay.onecar.view.UniversalLoadingStateView;
import com.didi.universal.pay.onecar.view.UniversalPayMethodView;
import com.didi.universal.pay.onecar.view.UniversalPaymentBaseLinearLayout;
import com.didi.universal.pay.onecar.view.UniversalTopAreaView;
import com.didi.universal.pay.onecar.view.listener.IUniversalBillView;
import com.didi.universal.pay.onecar.view.listener.IUniversalPayOneCarView;
import com.didi.universal.pay.onecar.view.listener.OnPayMethodClickListener;
import com.didi.universal.pay.onecar.view.listener.UniversalBillListener;
import com.didi.universal.pay.onecar.view.listener.UniversalGoodsListener;
import com.didi.universal.pay.onecar.view.listener.UniversalPayOneCarListener;
import com.didi.universal.pay.sdk.method.model.GoodList;
import com.didi.universal.pay.sdk.util.LogUtil;
import com.didi.universal.pay.sdk.util.UIUtils;

import java.util.List;

// 支付弹层页面
public class UniversalPayOneCarView extends UniversalPaymentBaseLinearLayout implements IUniversalPayOneCarView {

    private TextView              titleText;            // 顶部标题
    private RelativeLayout        closeLayout;          // 顶部关闭按钮
    private UniversalPayBillView  billView;             // 账单
    private UniversalPayGoodsView goodsView;            // 商品套餐

    private LinearLayout          infoRoot;             // 页面顶级容器
    private LinearLayout          contentLayout;        // 页面内容主容器
    private LinearLayout          couponLayout;         // 价格列表
    private RollNumberTextView    feeTextView;          // 应付金额
    private LinearLayout          actionLayout;         // 动作条
    private UniversalPayMethodView internalPayView;   // 内部支付
    private UniversalPayThirdView    thirdPayView;      // 第三方支付
    private UniversalPayExpandView   expandView;        // 展开更多支付
    private View                  payButton;            // 支付按钮
    private TextView              payBtnText;           // 支付按钮文案
    private ImageView             payBtnLoading;        // 支付按钮loading

    /**
     * Set when the expand row is clicked and never cleared in this class; while true, every later
     * update un-hides all third-party items so they stay listed.
     */
    private boolean               expanded = false;    // 已展开隐藏支付方式

    /**
     * Receives user actions; update and several click handlers call it without a guard, so it must
     * be set before the first update.
     */
    private UniversalPayOneCarListener listener;
    /**
     * Latest model passed to update; showPayLoading and showEnabledPayButton write PayModel.state
     * back into it.
     */
    private UniversalViewModel viewModel;
    /**
     * Row from an update whose fee item has type 1; showLoading for CHANGE_GOODS_LIST and
     * showContent toggle its loading. It stays null until such a row exists and keeps the previous
     * row if a later update has none.
     */
    private UniversalTopAreaView topAreaView;  // 优惠区域
    // 支付时所带的动作
    private IUniversalPayView.Action lastAction;

    public UniversalPayOneCarView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so every view reference is looked up by initViews before any
     * other method can run.
     */
    public UniversalPayOneCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setGoodsListener(UniversalGoodsListener listener) {
        if (null != goodsView) {
            goodsView.setGoodsListener(listener);
        }
    }

    @Override
    public void setOneCarListener(UniversalPayOneCarListener listener) {
        this.listener = listener;
    }

    @Override
    public void setBillListener(UniversalBillListener listener) {
        if (null != billView) {
            billView.setListener(listener);
        }
    }

    @Override
    public IUniversalBillView getBillView() {
        return this.billView;
    }

    @Override
    public IUniversalPayView.Action getLastAction() {
        return lastAction;
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        // Enabling passes false to setIntercept and disabling passes true; showLoading disables,
        // while showContent, showError and update re-enable.
        this.setIntercept(!enabled);
    }

    @Override
    public void showContent() {
        setViewEnabled(true);
        payButton.setVisibility(VISIBLE);

        // Clearing infoRoot first drops any loading or error view left from an earlier state, so
        // the content panel is put back as its only child.
        infoRoot.removeAllViews();
        contentLayout.setVisibility(VISIBLE);
        infoRoot.addView(contentLayout);
        if (topAreaView != null) {
            topAreaView.hideLoading();
        }

        // Also turns a PayModel left in state 3 by showPayLoading back to 1.
        showEnabledPayButton();
    }

    @Override
    public void showError(ErrorMessage error) {
        setViewEnabled(true);
        // The pay button is hidden because the error view replaces the whole content panel.
        payButton.setVisibility(GONE);

        infoRoot.removeAllViews();
        UniversalFailStateView errorView = new UniversalFailStateView(getContext());
        errorView.setupView(error);
        infoRoot.addView(errorView);
    }

    @Override
    public void showLoading(IUniversalPayView.Action action, String loadingText) {
        setViewEnabled(false);
        // Stored so showSuccess and getLastAction know which flow this loading belongs to.
        lastAction = action;

        // CLICK_PAY_BTN only spins the pay button and CHANGE_GOODS_LIST only the tracked fee row,
        // leaving the content in place; any other action, null included, fills infoRoot with a
        // full-page loading view.
        if (action == IUniversalPayView.Action.CLICK_PAY_BTN) {  // 点击了支付按钮
            payButton.setVisibility(VISIBLE);
            showPayLoading();
        } else if (action == IUniversalPayView.Action.CHANGE_GOODS_LIST) {
            if (topAreaView != null) {
                topAreaView.showLoading();
            }
        } else {                                                    // 初始化加载
            payButton.setVisibility(GONE);

            // A lone loading view already in infoRoot is reused and only its state and text
            // change, so repeated calls do not stack new views.
            if (infoRoot.getChildCount() == 1 && infoRoot.getChildAt(0) instanceof UniversalLoadingStateView) {
                UniversalLoadingStateView loadingStateView = (UniversalLoadingStateView) infoRoot.getChildAt(0);
                loadingStateView.setState(UniversalLoadingStateView.State.LOADING_STATE);
                loadingStateView.setText(loadingText);
            } else {
                infoRoot.removeAllViews();

                UniversalLoadingStateView loadingView = new UniversalLoadingStateView(getContext());
                loadingView.setState(UniversalLoadingStateView.State.LOADING_STATE);
                loadingView.setText(loadingText);
                infoRoot.addView(loadingView);
            }
        }
    }

    @Override
    public void showSuccess() {
        // Any lastAction other than CLICK_PAY_BTN, including null before any loading, shows
        // success as a full-page state instead.
        if (lastAction == IUniversalPayView.Action.CLICK_PAY_BTN) { // 点击了支付按钮
            payButton.setVisibility(VISIBLE);
            showPaySuccess();
        } else {                                                    // 初始化加载
            payButton.setVisibility(GONE);

            // Reuses the loading view when it is the only child, switching it to SUCCESS_STATE,
            // otherwise builds a new one; either way the text is the success string followed by an
            // exclamation mark.
            if (infoRoot.getChildCount() == 1 && infoRoot.getChildAt(0) instanceof UniversalLoadingStateView) {
                UniversalLoadingStateView loadingStateView = (UniversalLoadingStateView) infoRoot.getChildAt(0);
                loadingStateView.setState(UniversalLoadingStateView.State.SUCCESS_STATE);
                loadingStateView.setText(getResources().getString(R.string.universal_pay_success) + "!");
            } else {
                infoRoot.removeAllViews();

                UniversalLoadingStateView loadingView = new UniversalLoadingStateView(getContext());
                loadingView.setState(UniversalLoadingStateView.State.SUCCESS_STATE);
                loadingView.setText(getResources().getString(R.string.universal_pay_success) + "!");
                infoRoot.addView(loadingView);
            }
        }
    }

    @Override
    public void update(UniversalViewModel viewModel) {
        // The steps run in this order because updateFee reads the visibility that updateTotalFee
        // and updateJumpItems have just set on couponLayout and actionLayout to choose its
        // margins.
        setViewEnabled(true);
        this.viewModel = viewModel;

        // 1 更新标题
        updateTitle(viewModel.title);

        // 2 价格列表
        updateTotalFee(viewModel);

        // 3 跳转项
        updateJumpItems(viewModel);

        // 4 应付金额
        updateFee(viewModel);

        // 5 内部支付方式
        updatePayMethods(viewModel);

        // 6 三方支付方式
        updateThirdPayMethods(viewModel);

        // 7 支付按钮
        updatePayInfo(viewModel);

        // 8 商品套餐区
        updateGoods(viewModel);
    }

    /**
     * 更新标题
     *
     * @param title
     */
    private void updateTitle(String title) {
        // An empty or null title leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    // 初始化页面
    private void initViews() {
        // Inflating with this view as root attaches the layout's views directly under it, so the
        // findViewById calls below search within it.
        LayoutInflater.from(getContext()).inflate(R.layout.universal_payment_view, this);
        titleText = (TextView) findViewById(R.id.universal_pay_onecar_title);
        closeLayout = (RelativeLayout) findViewById(R.id.universal_pay_onecar_close);
        billView = (UniversalPayBillView) findViewById(R.id.universal_pay_onecar_bill);
        goodsView = (UniversalPayGoodsView) findViewById(R.id.universal_payment_onecar_goods);

        infoRoot = (LinearLayout) findViewById(R.id.universal_pay_info_root);
        contentLayout = (LinearLayout) findViewById(R.id.universal_payment_onecar_content);
        couponLayout = (LinearLayout) findViewById(R.id.universal_payment_onecar_coupon);
        feeTextView = (RollNumberTextView) findViewById(R.id.universal_payment_onecar_fee);
        actionLayout = (LinearLayout) findViewById(R.id.universal_payment_onecar_action);
        internalPayView = (UniversalPayMethodView) findViewById(R.id.universal_pay_onecar_internal);
        thirdPayView = (UniversalPayThirdView) findViewById(R.id.universal_pay_onecar_third);
        expandView = (UniversalPayExpandView) findViewById(R.id.universal_pay_onecar_more);
        payButton = findViewById(R.id.universal_pay_onecar_button);
        payBtnText = (TextView) findViewById(R.id.universal_payment_paybtn);
        payBtnLoading = (ImageView) findViewById(R.id.universal_payment_paybtn_loading);

        // If the font asset cannot be loaded the exception is only logged and the fee keeps its
        // default typeface.
        try {
            Typeface plain = Typeface.createFromAsset(getContext().getAssets(), "Barlow_Medium.ttf");
            feeTextView.setTypeface(plain);
        } catch (Exception e) {
            LogUtil.fi("PayOneCarView", "set price typeface failed. " + Log.getStackTraceString(e));
        }

        // The close area reports onPayCancel and does nothing while no listener is set.
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayCancel();
                }
            }
        });
    }

    /**
     * 更新动作条,里面的点击跳转项
     *
     * @param viewModel
     */
    private void updateJumpItems(UniversalViewModel viewModel) {
        final List<UniversalViewModel.JumpItem> list = viewModel.mJumplistModel;
        // A null or empty list hides the action bar; otherwise its views are rebuilt from scratch
        // on each update.
        if (null != list && list.size() != 0) {
            actionLayout.setVisibility(View.VISIBLE);
            actionLayout.removeAllViews();
            for (final UniversalViewModel.JumpItem jumpItem : list) {
                UniversalJumpItemView jumpView = new UniversalJumpItemView(getContext());
                jumpView.setName(jumpItem.name);
                // Only items with a URL get an arrow and a click handler that reports onPageJump
                // with that URL; items without one are shown as plain text.
                if (!TextUtils.isEmpty(jumpItem.url)) {
                    jumpView.setIconWithArrow(jumpItem.icon, true);
                    jumpView.setItemClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (jumpItem.type == 1) {
                                listener.doOmegaEvent("payCard_detail_sw");
                            }
                            listener.onPageJump(jumpItem.url);
                        }
                    });
                }
                // The accessibility description is the item text followed by the jump string
                // resource.
                jumpView.setContentDescription(jumpView.getText() + jumpView.getContext().getString(R.string.contentDescription_jump));
                actionLayout.addView(jumpView);
                // Type 1 items log an exposure event each time they are built, separate from the
                // event logged on click.
                if (jumpItem.type == 1) {
                    listener.doOmegaEvent("payCard_doubt_sw");
                }
            }
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    private void updateTotalFee(final UniversalViewModel viewModel) {
        // Rows are rebuilt on every update, and topAreaView only changes when a new row has type
        // 1.
        couponLayout.removeAllViews();
        final List<UniversalViewModel.TotalFeeItem> list = viewModel.mTotalFeeList;
        if (null != list && list.size() != 0) {
            // The first entry is removed from the model's own list, so it is never shown and the
            // list stays one shorter afterward. For example three items give two rows plus a
            // divider, while a single item leaves an empty list, so the divider is added but the
            // visibility check below hides the layout.
            list.remove(0); // 跳过第一项
            for (final UniversalViewModel.TotalFeeItem feeItem : list) {
                final UniversalTopAreaView topArea = new UniversalTopAreaView(getContext());
                if (!TextUtils.isEmpty(feeItem.url)) {
                    topArea.setData(feeItem.label, feeItem.labelInfo, feeItem.value, feeItem.desc, feeItem.style, true, feeItem.tag, feeItem.hasNew);

                    topArea.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking re-applies the same data with 0 in place of hasNew before
                            // reporting onPayResult with the item's type, extra and URL.
                            topArea.setData(feeItem.label, feeItem.labelInfo, feeItem.value, feeItem.desc, feeItem.style, true, feeItem.tag, 0);
                            listener.onPayResult(feeItem.type, feeItem.extra, feeItem.url);
                        }
                    });
                } else {
                    topArea.setData(feeItem.label, feeItem.labelInfo, feeItem.value, feeItem.desc, feeItem.style, false, feeItem.tag, feeItem.hasNew);
                }
                // Each row is full width and as tall as the dp_35 dimension.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.dp_35));
                couponLayout.addView(topArea, params);
                if (feeItem.type == 1) {
                    topAreaView = topArea;
                    listener.doOmegaEvent("payCard_switchCoupon_sw");
                }
            }
            UniverSalPayDividerLine divider = new UniverSalPayDividerLine(getContext());
            couponLayout.addView(divider);
        }
        // Checked after the removal above, so a list that held only one item hides the layout.
        couponLayout.setVisibility(null == list || list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新应付金额
     *
     * @param viewModel
     */
    private void updateFee(UniversalViewModel viewModel) {
        CharSequence payFee = viewModel.mShowPayFee;
        // If the rolling animation throws, the amount is set directly without animation.
        try {
            feeTextView.rollToText(payFee).start();
        } catch (Exception e) {
            feeTextView.setText(payFee);
        }

        // Fresh params replace whatever the layout gave the fee view; the params read back on the
        // next line are that new object, so only the margins remain to set.
        feeTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) feeTextView.getLayoutParams();
        feeTextView.setGravity(Gravity.CENTER_HORIZONTAL);

        // With neither fee rows nor jump items visible the amount gets 34dp above and below;
        // otherwise 15dp above and none below, with 20dp at both sides in each case.
        if (couponLayout.getVisibility() == View.GONE && actionLayout.getVisibility() == View.GONE) {
            params.setMargins(UIUtils.dip2pxInt(getContext(), 20), UIUtils.dip2pxInt(getContext(), 34), UIUtils.dip2pxInt(getContext(), 20), UIUtils.dip2pxInt(getContext(), 34));
            feeTextView.setLayoutParams(params);
        } else {
            params.setMargins(UIUtils.dip2pxInt(getContext(), 20), UIUtils.dip2pxInt(getContext(), 15), UIUtils.dip2pxInt(getContext(), 20), UIUtils.dip2pxInt(getContext(), 0));
            feeTextView.setLayoutParams(params);
        }
    }

    /**
     * 更新支付方式
     *
     * @param viewModel
     */
    private void updatePayMethods(UniversalViewModel viewModel) {
        // Only platform items are taken from the channel model here; third-party ones are handled
        // by updateThirdPayMethods.
        List<UniversalPayItemModel> list = UniversalViewModel.getPlatformPayItems(viewModel.paychannelsModel);
        if (CheckNullUtil.checkListEmpty(list)) {
            internalPayView.setVisibility(View.GONE);
            // Hides the shared divider line; updateThirdPayMethods hides the same line when its
            // own list is empty, and neither method shows it again.
            this.findViewById(R.id.universal_pay_method_line).setVisibility(View.GONE);
            return;
        } else {
            internalPayView.setVisibility(View.VISIBLE);
        }
        internalPayView.setItems(list);
        internalPayView.setOnPayMethodClickListener(new OnPayMethodClickListener() {
            @Override
            public void onPayMethodClick(int position, UniversalPayItemModel item) {
                // State 1 with canCancel asks the listener to turn the item off and state 2 to
                // turn it on, both after showing a spinner on that row; state 3 reports
                // onPayFailed with the item's URL, and other states do nothing.
                switch (item.getState()) {
                    case 1:
                        if (item.canCancel && listener != null) {
                            internalPayView.setLoadingItem(position);
                            listener.onPayStateChanged(item.id, false);
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            internalPayView.setLoadingItem(position);
                            listener.onPayStateChanged(item.id, true);
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onPayFailed(item.id, item.url);
                        }
                        break;

                    default:
                }
            }
        });
    }

    /**
     * 更新支付按钮信息
     */
    private void updatePayInfo(UniversalViewModel viewModel) {
        final UniversalViewModel.PayModel payModel = viewModel.mPayModel;
        // With no PayModel the button keeps whatever state and text it had.
        if (payModel == null) {
            return;
        }
        // State 3 shows the spinner, state 2 a disabled button, and any other value an enabled
        // button whose label click reports onViewShown.
        if (payModel.state == 3) {          // 支付中
            showPayLoading();
        } else if (payModel.state == 2) {   // 不可支付
            showDisabledPayButton();
        } else {
            showEnabledPayButton();
            payBtnText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onViewShown();
                    }
                }
            });
        }

        // The text is set only when the label is visible, so in the spinner state the new text is
        // not applied.
        if (payBtnText.getVisibility() == VISIBLE) {
            payBtnText.setText(payModel.text);
        }
    }

    private void updateGoods(UniversalViewModel viewModel) {
        GoodList list = viewModel.mGoodsList;
        if (null != list) {
            // Only goods lists of type 1 or 2 are bound; any other type or a null list hides the
            // area.
            if (list.type == 1 || list.type == 2) {
                // The exposure event is logged only when the area goes from hidden to shown, not
                // on every update.
                if (goodsView.getVisibility() == GONE) {
                    listener.doOmegaEvent("cashier_pkgsug_sw");
                }
                goodsView.bindGoods(viewModel.mGoodsList);
                goodsView.setVisibility(VISIBLE);
                return;
            }
        }
        goodsView.setVisibility(GONE);
    }

    /**
     * 更新三方支付
     *
     * @param viewModel 数据模型
     */
    private void updateThirdPayMethods(final UniversalViewModel viewModel) {
        final List<UniversalPayItemModel> payItems = UniversalViewModel.getOutsidePayItems(viewModel.paychannelsModel);
        // When checkListEmpty reports no items, both the third-party list and the expand row are
        // hidden.
        if (CheckNullUtil.checkListEmpty(payItems)) {
            thirdPayView.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
            this.findViewById(R.id.universal_pay_method_line).setVisibility(View.GONE);
            return;
        }
        // Once expanded, items are un-hidden in the model before the visibility check, so the
        // expand row does not come back on later updates.
        if (expanded) {
            for (UniversalPayItemModel item : payItems) {
                item.isHidden = false;
            }
        }
        // If at least one item is not hidden the list is shown at once; only when all are hidden
        // does the expand row appear, and clicking it un-hides every item, sets expanded and shows
        // the list.
        if (hasVisibleItem(payItems)) {
            expandView.setVisibility(View.GONE);
            thirdPayView.setVisibility(View.VISIBLE);
            thirdPayView.setPayItems(payItems);
        } else {
            listener.doOmegaEvent("payCard_morepamt_sw");
            expandView.setVisibility(View.VISIBLE);
            thirdPayView.setVisibility(View.GONE);
            expandView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.doOmegaEvent("payCard_morepamt_ck");
                    expanded = true;
                    for (UniversalPayItemModel item : payItems) {
                        item.isHidden = false;
                    }
                    expandView.setVisibility(View.GONE);
                    thirdPayView.setVisibility(View.VISIBLE);
                    thirdPayView.setPayItems(payItems);
                }
            });
        }
        // Same state mapping as the platform list in updatePayMethods, applied to rows of the
        // third-party view.
        thirdPayView.setPayMethodClickListener(new OnPayMethodClickListener() {
            @Override
            public void onPayMethodClick(int position, UniversalPayItemModel item) {
                switch (item.getState()) {
                    case 1:
                        if (item.canCancel) {
                            thirdPayView.setLoadingItem(position);
                            listener.onPayStateChanged(item.id, false);
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            thirdPayView.setLoadingItem(position);
                            listener.onPayStateChanged(item.id, true);
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onPayFailed(item.id, item.url);
                        }
                        break;

                    default:
                }
            }
        });
    }

    // 校验有没有可见项
    private boolean hasVisibleItem(List<UniversalPayItemModel> payItems) {
        // The loop checks every item and the result is true when any one has isHidden false; for
        // example hidden, shown, hidden gives true, and an empty list gives false.
        boolean allHidden = true;
        for (UniversalPayItemModel item : payItems) {
            if (!item.isHidden) {
                allHidden = false;
            }
        }
        return !allHidden;
    }

    // 显示不可用的支付按钮
    private void showDisabledPayButton() {
        payBtnLoading.setVisibility(View.GONE);
        payBtnText.setVisibility(View.VISIBLE);
        // The label stays visible but disabled, with the spinner hidden.
        payBtnText.setEnabled(false);
    }

    // 显示支付loading
    private void showPayLoading() {
        payBtnText.setVisibility(View.GONE);
        payBtnLoading.setVisibility(View.VISIBLE);
        // The loading image's drawable must be an AnimationDrawable for this cast to succeed.
        AnimationDrawable animationDrawable = (AnimationDrawable) payBtnLoading.getDrawable();
        animationDrawable.start();
        if (viewModel != null) {
            final UniversalViewModel.PayModel payModel = viewModel.mPayModel;
            if (payModel != null) {
                // Writes state 3 into the held model so it matches the spinner;
                // showEnabledPayButton turns it back to 1.
                payModel.state = 3;
            }
        }
    }

    // 显示可用的支付按钮
    private void showEnabledPayButton() {
        payBtnLoading.setVisibility(View.GONE);
        payBtnText.setVisibility(View.VISIBLE);
        payBtnText.setEnabled(true);
        if (viewModel != null) {
            final UniversalViewModel.PayModel payModel = viewModel.mPayModel;
            // Only state 3 is reset to 1; state 2 and other values are left unchanged.
            if (payModel != null && payModel.state == 3) {
                payModel.state = 1;
            }
        }
    }

    // 显示支付成功
    private void showPaySuccess() {
        payBtnLoading.setVisibility(View.GONE);
        payBtnText.setVisibility(View.VISIBLE);
        // Only the label text changes, without the exclamation mark used by the full-page state;
        // the enabled flag is left as it was.
        payBtnText.setText(R.string.universal_pay_success);
    }
}
