/*
 * Renders a passenger payment card from a UniversalViewModel and switches between three panels: a
 * full-screen loading or success state, an error state, and the content panel. update() stores the
 * model and then fills the title, total-fee rows, fee messages, platform and outside pay-method
 * lists, jump list, pay button and goods section in a fixed order. User actions go outward only
 * through mainListener, so setMainListener must be called before update() or before any click.
 * Shared state carries over between calls: lastAction is set by showLoading and read by
 * showSuccess. expanded keeps the outside list unfolded across updates. topAreaView is the fee row
 * whose spinner follows goods-list loading. The pay-button helpers also write the model's pay
 * state.
 */
package com.didi.universal.pay.onecar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.universal.pay.biz.model.ErrorMessage;
import com.didi.universal.pay.biz.model.UniversalPayItemModel;
import com.didi.universal.pay.biz.model.UniversalViewModel;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.biz.ui.UniversalTitleView;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.didi.universal.pay.onecar.view.listener.OnPayMethodClickListener;
import com.didi.universal.pay.onecar.view.listener.UniversalGoodsListener;
import com.didi.universal.pay.onecar.view.listener.UniversalPayViewMainListener;
import com.didi.universal.pay.onecar.view.onecar.UniversalPayGoodsView;
import com.didi.universal.pay.sdk.util.LogUtil;

import java.util.List;

/**
 * Touch blocking goes through setViewEnabled, which maps to the base layout's setIntercept.
 * Disabled means touches are intercepted.
 */
public class UniversalPsngerPaymentView extends UniversalPaymentBaseLinearLayout implements IUniversalPayMainView {
    private static final String TAG = "PsngerPaymentView";
    private UniversalPayGoodsView goodsView;
    private UniversalTitleView titleView;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout contentLayout;
    private LinearLayout topLayout;
    private TextView aboveFeeView;
    private TextView feeView;
    private TextView belowFeeView;
    private LinearLayout jumpListLayout;
    private LinearLayout payListPlatformLayout;
    private UniversalPayMethodView platformPayMethodView;
    private UniversalPayMethodView outsidePayMethodView;
    private TextView moreView;
    private TextView payButton;
    private ImageView payButtonLoading;

    private UniversalPayViewMainListener mainListener;
    /**
     * The last model passed to update(). The pay-button helpers change its mPayModel.state
     * directly, so it must be set before showPayLoading can record state 3.
     */
    private UniversalViewModel viewModel;
    /**
     * Becomes true once the "more" entry has been tapped. updatePayMethods then clears isHidden on
     * every outside item of later models, so the list stays unfolded across updates.
     */
    private boolean expanded;
    /**
     * The action from the latest showLoading call. showSuccess uses it to pick between a
     * pay-button success and a full success panel.
     */
    private IUniversalPayView.Action lastAction;
    /**
     * The total-fee row whose item type is 1. It shows a spinner during CHANGE_GOODS_LIST loading
     * and hides it again in showContent. It stays null until a type-1 row is built.
     */
    private UniversalTopAreaView topAreaView;

    public UniversalPsngerPaymentView(Context context) {
        this(context, null);
    }

    public UniversalPsngerPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this view and caches every child. It fixes the goods view at style
     * 2 and sends the title's close icon to onPayCancel.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_payment_psnger, this);
        titleView = findViewById(R.id.universal_payment_title);
        loadingLayout = findViewById(R.id.universal_payment_loading_layout);
        goodsView = findViewById(R.id.universal_payment_goods);
        goodsView.setGoodsViewStyle(2);
        errorLayout = findViewById(R.id.universal_payment_error_layout);
        contentLayout = findViewById(R.id.universal_payment_content_layout);
        topLayout = findViewById(R.id.universal_payment_top_layout);
        aboveFeeView = findViewById(R.id.universal_payment_message);
        feeView = findViewById(R.id.universal_payment_fee);
        // If the font asset is missing or unreadable, the exception is only logged and the fee
        // text keeps the typeface from the layout.
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Barlow_Medium.ttf");
            feeView.setTypeface(typeface);
        } catch (Exception e) {
            LogUtil.fi(TAG, "set price typeface failed. " + Log.getStackTraceString(e));
        }
        belowFeeView = findViewById(R.id.universal_payment_desc);
        jumpListLayout = findViewById(R.id.universal_payment_jumplist_layout);
        payListPlatformLayout = findViewById(R.id.universal_payment_paylist_platform_layout);

        platformPayMethodView = findViewById(R.id.universal_payment_paylist_platform);
        outsidePayMethodView = findViewById(R.id.universal_payment_paylist_outside);

        moreView = findViewById(R.id.universal_payment_paylist_more);
        payButton = findViewById(R.id.universal_payment_paybtn);
        payButtonLoading = findViewById(R.id.universal_payment_paybtn_loading);

        titleView.setCloseIconListener(new UniversalTitleView.CardTitleCloseBtnListener() {
            @Override
            public void onCloseClick() {
                if (mainListener != null) {
                    mainListener.onPayCancel();
                }
            }
        });
    }

    @Override
    public void setGoodsListener(UniversalGoodsListener goodsListener) {
        if (goodsView != null) {
            goodsView.setGoodsListener(goodsListener);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Leaves any loading or error state: touch is re-enabled, only the content panel is shown, the
     * coupon-row spinner is hidden, and the pay button returns to enabled. That last step also
     * turns a stored pay state of 3 back into 1.
     */
    @Override
    public void showContent() {
        setViewEnabled(true);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (null != topAreaView) {
            topAreaView.hideLoading();
        }
        showPayButtonEnabled();

    }

    @Override
    public void showLoading(IUniversalPayView.Action action, String message) {
        setViewEnabled(false);

        lastAction = action;
        if (action == IUniversalPayView.Action.CLICK_PAY_BTN) {
            showPayLoading();
        } else if (action == IUniversalPayView.Action.CHANGE_GOODS_LIST) {
            if (topAreaView != null) {
                topAreaView.showLoading();
            }
            showPayLoading();
        } else {

            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);

            // Reuses the existing loading view when it is the panel's only child, so repeated
            // calls only change its state and text. Otherwise the panel is cleared and a fresh
            // loading view is added.
            if (loadingLayout.getChildCount() == 1 && loadingLayout.getChildAt(0) instanceof UniversalLoadingStateView) {

                UniversalLoadingStateView loadingStateView = (UniversalLoadingStateView) loadingLayout.getChildAt(0);
                loadingStateView.setState(UniversalLoadingStateView.State.LOADING_STATE);
                loadingStateView.setText(message);

            } else {

                loadingLayout.removeAllViews();
                UniversalLoadingStateView loadingStateView = new UniversalLoadingStateView(getContext());
                loadingStateView.setState(UniversalLoadingStateView.State.LOADING_STATE);
                loadingStateView.setText(message);
                loadingLayout.addView(loadingStateView);
            }
        }
    }

    @Override
    public void showError(ErrorMessage errorMessage) {
        setViewEnabled(true);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        errorLayout.removeAllViews();
        UniversalFailStateView errorSuccessView = new UniversalFailStateView(getContext());
        errorSuccessView.setupView(errorMessage);
        errorLayout.addView(errorSuccessView);

    }

    @Override
    public void showSuccess() {

        if (lastAction == IUniversalPayView.Action.CLICK_PAY_BTN) {
            showPaySuccess();
        } else {
            if (loadingLayout.getVisibility() == View.VISIBLE &&
                    loadingLayout.getChildCount() == 1) {
                UniversalLoadingStateView loadingStateView = (UniversalLoadingStateView) loadingLayout.getChildAt(0);
                loadingStateView.setState(UniversalLoadingStateView.State.SUCCESS_STATE);
                loadingStateView.setText(getResources().getString(R.string.universal_pay_success) + "!");
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                loadingLayout.removeAllViews();
                UniversalLoadingStateView loadingStateView = new UniversalLoadingStateView(getContext());
                loadingStateView.setState(UniversalLoadingStateView.State.SUCCESS_STATE);
                loadingStateView.setText(getResources().getString(R.string.universal_pay_success) + "!");
                loadingLayout.addView(loadingStateView);
            }
        }

    }

    @Override
    public void update(final UniversalViewModel viewModel) {
        setViewEnabled(true);
        this.viewModel = viewModel;

        setTitle(viewModel.title);
        updateTotalFee(viewModel);
        updateAboveFee(viewModel);
        updateFee(viewModel);
        updateBelowFee(viewModel);
        updatePlatformMethods(viewModel);
        updatePayMethods(viewModel);
        updateJumpList(viewModel);
        updatePayButton(viewModel);
        updateGoods(viewModel);
    }

    /**
     * The goods impression event fires only when the section goes from GONE to visible, so
     * repeated updates with goods already shown do not resend it.
     */
    private void updateGoods(UniversalViewModel viewModel) {
        if (viewModel.mGoodsList == null) {
            goodsView.setVisibility(View.GONE);
        } else {
            if (goodsView.getVisibility() == View.GONE) {
                mainListener.doOmegaEvent("cashier_pkgsug_sw");
            }
            goodsView.bindGoods(viewModel.mGoodsList);
            goodsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMainListener(UniversalPayViewMainListener mainListener) {
        this.mainListener = mainListener;
    }

    @Override
    public IUniversalPayView.Action getLastAction() {
        return lastAction;
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        setIntercept(!enabled);
    }

    private void setTitle(String title) {
        titleView.setTitle(title);
    }

    /**
     * Rebuilds every total-fee row from scratch. A row with a non-empty url gets an arrow and a
     * click that calls onMainPayResult with its type, extra and url. A type-1 row becomes the
     * spinner target and logs its impression event. If several rows have type 1, the last one
     * wins.
     */
    private void updateTotalFee(UniversalViewModel viewModel) {
        topLayout.removeAllViews();

        List<UniversalViewModel.TotalFeeItem> totalFeeList = viewModel.mTotalFeeList;
        if (totalFeeList != null && totalFeeList.size() != 0) {

            for (final UniversalViewModel.TotalFeeItem totalFee : totalFeeList) {

                UniversalTopAreaView topAreaView = new UniversalTopAreaView(getContext());
                if (!TextUtils.isEmpty(totalFee.url)) {
                    topAreaView.setData(totalFee.label, totalFee.labelInfo, totalFee.value, totalFee.desc, totalFee.style, true,
                            totalFee.tag, totalFee.hasNew);
                    topAreaView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainListener.onMainPayResult(totalFee.type, totalFee.extra, totalFee.url);
                        }
                    });
                } else {
                    topAreaView.setData(totalFee.label, totalFee.labelInfo, totalFee.value, totalFee.desc, totalFee.style, false,
                            totalFee.tag, totalFee.hasNew);
                }

                topLayout.addView(topAreaView);
                if (totalFee.type == 1) {
                    this.topAreaView = topAreaView;
                    mainListener.doOmegaEvent("payCard_switchCoupon_sw");
                }
            }
        }
    }

    private void updateAboveFee(UniversalViewModel viewModel) {
        final UniversalViewModel.AboveFeeItem aboveFee = viewModel.mAboveFeeMessage;
        if (aboveFee == null) {

            aboveFeeView.setVisibility(View.GONE);

        } else {

            // Style 2 adds the orange text, marked background and right icon. Other styles only
            // set the text and visibility here.
            if (aboveFee.style == 2) {
                aboveFeeView.setTextColor(getResources().getColor(R.color.color_FC9153));

                aboveFeeView.setCompoundDrawablePadding(5);
                aboveFeeView.setBackgroundResource(R.drawable.universal_payment_marking_bg);
                Drawable drawable = getResources().getDrawable(R.mipmap.universal_payment_above_right2);
                // setCompoundDrawables draws the drawable only within the bounds it already has,
                // so its size is set to the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                aboveFeeView.setCompoundDrawables(null, null, drawable, null);
            }
            aboveFeeView.setVisibility(View.VISIBLE);
            aboveFeeView.setText(aboveFee.text);
            if (mainListener != null) {
                mainListener.doOmegaEvent("payCard_coupon_sw");
            }
            // The tap handler is attached only when a url is present, and it opens the url through
            // onMainNavigate.
            if (!TextUtils.isEmpty(aboveFee.url)) {
                aboveFeeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mainListener != null) {
                            mainListener.onMainNavigate(aboveFee.url);
                        }
                    }
                });
            }
        }
    }

    private void updateFee(UniversalViewModel viewModel) {
        // Kept as a CharSequence so any spans built into the fee text reach the TextView.
        CharSequence price = viewModel.mShowPayFee;
        feeView.setText(price);
    }

    private void updateBelowFee(UniversalViewModel viewModel) {
        final UniversalViewModel.AboveFeeItem belowFee = viewModel.mBelowFeeMessage;
        if (belowFee == null) {
            belowFeeView.setVisibility(View.GONE);
        } else {
            belowFeeView.setVisibility(View.VISIBLE);
            belowFeeView.setText(belowFee.text);
            // Tapping goes to onMainCardSelect with the url, not the navigation callback used for
            // the message above the fee.
            if (!TextUtils.isEmpty(belowFee.url)) {
                belowFeeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mainListener != null) {
                            mainListener.onMainCardSelect(belowFee.url);
                        }
                    }
                });
            }

        }
    }

    /**
     * Shows the platform pay list only when the model has at least one platform item. A click acts
     * on the item's state. State 1 sends a deselect (false) only if the item can be cancelled.
     * State 2 sends a select (true). State 3 reports failure with the item's url. The clicked row
     * shows a spinner only when a listener is present to answer.
     */
    private void updatePlatformMethods(UniversalViewModel viewModel) {
        List<UniversalPayItemModel> payItems = UniversalViewModel.getPlatformPayItems(viewModel.paychannelsModel);
        if (payItems == null || payItems.size() == 0) {
            payListPlatformLayout.setVisibility(View.GONE);
        } else {
            payListPlatformLayout.setVisibility(View.VISIBLE);
            platformPayMethodView.setItems(payItems);

            platformPayMethodView.setOnPayMethodClickListener(new OnPayMethodClickListener() {
                @Override
                public void onPayMethodClick(int position, UniversalPayItemModel item) {
                    switch (item.getState()) {
                        case 1:
                            if (item.canCancel) {
                                if (mainListener != null) {
                                    platformPayMethodView.setLoadingItem(position);
                                    mainListener.onPayStateChanged(item.id, false);
                                }

                            }
                            break;
                        case 2:
                            if (mainListener != null) {
                                platformPayMethodView.setLoadingItem(position);
                                mainListener.onPayStateChanged(item.id, true);
                            }
                            break;
                        case 3:
                            if (mainListener != null) {
                                mainListener.onPayFailed(item.id, item.url);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Same click rules as the platform list, applied to outside channels. The listener is attached
     * before setItems. hasHiddenItem is checked afterwards, so the "more" entry reflects the items
     * just bound.
     */
    private void updatePayMethods(UniversalViewModel viewModel) {
        final List<UniversalPayItemModel> payItems = UniversalViewModel.getOutsidePayItems(viewModel.paychannelsModel);

        if (payItems == null || payItems.size() == 0) {
            outsidePayMethodView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        } else {

            // After an earlier expand, the new items are unhidden before binding, so no "more"
            // entry reappears.
            if (expanded) {
                for (UniversalPayItemModel item : payItems) {
                    item.isHidden = false;
                }
            }

            outsidePayMethodView.setVisibility(View.VISIBLE);
            outsidePayMethodView.setOnPayMethodClickListener(new OnPayMethodClickListener() {
                @Override
                public void onPayMethodClick(int position, UniversalPayItemModel item) {
                    switch (item.getState()) {
                        case 1:
                            if (item.canCancel) {
                                outsidePayMethodView.setLoadingItem(position);
                                mainListener.onPayStateChanged(item.id, false);
                            }
                            break;
                        case 2:
                            if (mainListener != null) {
                                outsidePayMethodView.setLoadingItem(position);
                                mainListener.onPayStateChanged(item.id, true);
                            }
                            break;
                        case 3:
                            if (mainListener != null) {
                                mainListener.onPayFailed(item.id, item.url);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            outsidePayMethodView.setItems(payItems);

            // Tapping "more" logs the event, hides the entry, clears isHidden on the same item
            // list, rebinds it and sets expanded for later updates.
            if (outsidePayMethodView.hasHiddenItem()) {
                mainListener.doOmegaEvent("payCard_morepamt_sw");
                moreView.setVisibility(View.VISIBLE);
                moreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainListener.doOmegaEvent("payCard_morepamt_ck");
                        moreView.setVisibility(View.GONE);

                        for (UniversalPayItemModel item : payItems) {
                            item.isHidden = false;
                        }

                        outsidePayMethodView.setItems(payItems);

                        expanded = true;
                    }
                });

            } else {
                moreView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Rebuilds the jump rows with grey text. Only rows with a url get the arrow icon, smaller text
     * and a click that calls onMainAction. For type-1 rows, an impression event is sent on every
     * update, and a second event is sent on each tap.
     */
    private void updateJumpList(UniversalViewModel viewModel) {
        List<UniversalViewModel.JumpItem> jumpItems = viewModel.mJumplistModel;
        if (jumpItems == null || jumpItems.size() == 0) {
            jumpListLayout.setVisibility(View.GONE);
        } else {
            jumpListLayout.setVisibility(View.VISIBLE);
            jumpListLayout.removeAllViews();
            for (final UniversalViewModel.JumpItem jumpItem : jumpItems) {
                UniversalJumpItemView jumpItemView = new UniversalJumpItemView(getContext());
                jumpItemView.setName(jumpItem.name);
                jumpItemView.setTextColor(Color.parseColor("#666666"));
                if (!TextUtils.isEmpty(jumpItem.url)) {
                    jumpItemView.setIconDrawables(jumpItem.icon, R.mipmap.universal_pay_icon_right_black2, true);
                    jumpItemView.setTextSize(12.0f);
                    jumpItemView.setItemClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (jumpItem.type == 1) {
                                mainListener.doOmegaEvent("payCard_detail_sw");
                            }
                            mainListener.onMainAction(jumpItem.url);
                        }
                    });
                }
                // The accessibility label is the row text followed by the jump suffix string.
                jumpItemView.setContentDescription(jumpItemView.getText() + jumpItemView.getContext().getString(R.string.contentDescription_jump));
                jumpListLayout.addView(jumpItemView);
                if (jumpItem.type == 1) {
                    mainListener.doOmegaEvent("payCard_doubt_sw");
                }
            }
        }
    }

    /**
     * A null pay model leaves the button as it is. State 3 shows the spinner, state 2 greys out
     * the button, and any other value enables it with a click that calls onViewShown.
     */
    private void updatePayButton(UniversalViewModel viewModel) {

        UniversalViewModel.PayModel payModel = viewModel.mPayModel;

        if (payModel == null) return;

        // 3: loading, 2: disabled, anything else: enabled
        if (payModel.state == 3) {
            showPayLoading();
        } else if (payModel.state == 2) {
            setPayButtonDisabled();
        } else {
            showPayButtonEnabled();
            payButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mainListener != null) {
                        mainListener.onViewShown();
                    }
                }
            });
        }

        // The text is skipped while the spinner hides the button. For example, state 3 leaves the
        // button GONE, so the old text stays until a later update makes it visible.
        if (payButton.getVisibility() == View.VISIBLE) {
            payButton.setText(payModel.text);
        }
    }

    private void setPayButtonDisabled() {
        payButtonLoading.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setEnabled(false);
    }

    /**
     * Starting the animation requires the loading image's drawable to be an AnimationDrawable. The
     * model is marked state 3 so that showPayButtonEnabled can later tell a loading button from a
     * disabled one.
     */
    private void showPayLoading() {
        payButton.setVisibility(View.GONE);
        payButtonLoading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) payButtonLoading.getDrawable()).start();
        if (viewModel != null && viewModel.mPayModel != null) {
            viewModel.mPayModel.state = 3;
        }
    }

    /**
     * Only state 3 is reset to 1. A disabled state of 2 in the model is kept even though the
     * button itself is enabled.
     */
    private void showPayButtonEnabled() {
        payButtonLoading.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setEnabled(true);
        if (viewModel != null && viewModel.mPayModel != null) {
            if (viewModel.mPayModel.state == 3) {
                viewModel.mPayModel.state = 1;
            }
        }
    }

    /**
     * Replaces the button text with the success string. The enabled flag is left as it was.
     */
    private void showPaySuccess() {
        payButtonLoading.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setText(R.string.universal_pay_success);
    }
}
