/*
 * Runs the payment confirmation screen as a vertical layout that switches between content,
 * loading, error and result panels by changing their visibility. setPayInfo is the main entry
 * point. It stores a height mode, reapplies the saved dialog height and shows content, then binds
 * the amount and discount rows, the selected bank card and the agreement switch from one pay-info
 * object. Agreement and balance choices go into a shared cache as numeric state codes. Clicks and
 * switch changes are forwarded to the MainViewCallback given to setCallback, and onClick ignores
 * every click until that callback is set.
 */
package com.didi.didipay.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.didipay.R;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.MainViewCallback;
import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.DidipayOrderInfo;
import com.didi.didipay.pay.model.PayLoadState;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.ContractUtil;
import com.didi.didipay.pay.util.DidiPayTransformUtls;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayMoneyTextUtil;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.ViewUtil;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;
import com.didi.didipay.pay.view.password.PsdUtil;
import com.didi.didipay.pay.view.widget.DidiPayContractItemView;
import com.didi.didipay.pay.view.widget.DidipayPayItemView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

import java.util.HashMap;
import java.util.List;

/**
 * Description:首页View
 * <p>
 */
public class DidipayMainView extends LinearLayout implements IPayMainView, IResetHeight, View.OnClickListener {

    /**
     * Shows the crossed-out original price; bindOrderInfo makes it INVISIBLE (still taking space)
     * when origin_info is empty.
     */
    public TextView discountTipView;
    public DidipayPayItemView payMethodItem;

    /**
     * Receives the user actions this view forwards; set through setCallback.
     */
    public MainViewCallback callback;
    public TextView amountView;
    public DidipayPayItemView orderItem;
    public DidipayPayItemView discountItem;
    public DidipayPayItemView changeItem;
    public DidiPayContractItemView contractItem;
    public TextView payButton;
    public ImageView payLoadingView;

    public LinearLayout contentLayout;
    public DidipayTitleView titleView;
    /**
     * Holds the first card that is both selected and displayed, recorded by bindBankCard even when
     * the card needs signing and its name is hidden; it is left unchanged when no such card
     * exists.
     */
    public DidipayCardInfo selectedCard;
    public DidipayShowResultView resultView;
    public LinearLayout contentContainer;
    public LinearLayout loadingLayout;
    public DidipayLoadingStateView loadingStateView;
    public LinearLayout errorLayout;
    public DidipayErrorStateView errorStateView;
    public RelativeLayout priceLayout;

    /**
     * Makes setPayInfo send the first-show tracking event once per view instance.
     */
    public boolean isFirstShow = true;
    /**
     * Tells whether the last bound pay info had a usable discount; trackPayEvent sends it as the
     * display_minus attribute.
     */
    public boolean showMinus=false;

    public DidipayMainView(Context context) {
        super(context);
        initViews();
    }

    public DidipayMainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this view and caches its children. Here only the pay-method and
     * discount rows get this view as click listener; the title close button gets it in setupTitle
     * and the pay button later in bindAgreement.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_main, this);
        contentLayout = findViewById(R.id.didipay_main_contentlayout);
        contentContainer = findViewById(R.id.didipay_main_content_container);
        loadingLayout = findViewById(R.id.didipay_main_loadinglayout);
        loadingStateView = findViewById(R.id.didipay_main_loadinglayout_view);
        errorLayout = findViewById(R.id.didipay_main_errlayout);
        errorStateView = findViewById(R.id.didipay_main_errlayout_view);
        titleView = findViewById(R.id.didipay_main_title);
        amountView = findViewById(R.id.didipay_main_amount);
        orderItem = findViewById(R.id.didipay_main_order);
        payMethodItem = findViewById(R.id.didipay_main_pay_method);
        changeItem = findViewById(R.id.didipay_main_change);
        payMethodItem.setOnClickListener(this);
        discountItem = findViewById(R.id.didipay_main_discount);
        discountItem.setOnClickListener(this);
        contractItem = findViewById(R.id.didipay_main_contract);

        discountTipView = findViewById(R.id.didipay_main_discount_tip);
        // setFlags replaces all paint flags with strike-through alone, so the next line turns
        // anti-aliasing back on.
        discountTipView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        discountTipView.getPaint().setAntiAlias(true);// 抗锯齿
        payButton = findViewById(R.id.didipay_main_paybtn);

        payLoadingView = findViewById(R.id.didipay_pay_loading);
        resultView = findViewById(R.id.didipay_main_show_result);
        priceLayout= findViewById(R.id.didipay_price_layout);
        setupTitle();

    }

    /**
     * The close click reaches onClick, which matches it by the title's left layout id; showResult
     * later replaces this listener.
     */
    private void setupTitle() {
        titleView.setLeftIcon(R.drawable.didipay_title_close);
        titleView.setLeftClickListener(this);
        titleView.setDrawable(getResources().getDrawable(R.drawable.didipay_pay_icon));
    }

    /**
     * Adds display_minus as the text true or false, taken from showMinus, to the attribute map
     * from OmegaUtils, then sends the event.
     */
    private void trackPayEvent(String eventName) {

        HashMap<String, Object> omegaParams = OmegaUtils.getOmegaAttrs();
        if(showMinus) {
            omegaParams.put("display_minus", "true");
        }else{
            omegaParams.put("display_minus", "false");
        }
        OmegaUtils.trackEvent(eventName, omegaParams);
    }


    @Override
    public void setCallback(MainViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView() {
        return this;

    }

    /**
     * Goes through showContent, so the pay button also comes back in place of the spinner.
     */
    @Override
    public void reset() {
        showContent();
    }

    /**
     * Leaves only the error panel visible and passes config and listener straight to the error
     * view.
     */
    @Override
    public void showError(DidipayErrorStateView.Config config, DidipayErrorStateView.ClickListener listener) {

        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);

        errorStateView.setupView(config);
        errorStateView.setFailViewClickListener(listener);
    }

    /**
     * Hides content and error, then puts the loading view into LOADING_STATE with the main loading
     * text.
     */
    @Override
    public void showLoading() {
        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);

        loadingStateView.setState(DidipayLoadingStateView.State.LOADING_STATE);
        loadingStateView.setText(getResources().getString(R.string.didipay_loding_main_text));
    }

    /**
     * Ends loading by showing the error panel when showFailView is true and the content otherwise;
     * the loading panel is always hidden and its view set to HIDE_LOADING.
     */
    @Override
    public void showLoadingOrContent(boolean showFailView) {

        if (showFailView) {
            contentLayout.setVisibility(GONE);
            errorLayout.setVisibility(VISIBLE);
        } else {
            contentLayout.setVisibility(VISIBLE);
            errorLayout.setVisibility(GONE);
        }
        loadingLayout.setVisibility(GONE);
        loadingStateView.setState(DidipayLoadingStateView.State.HIDE_LOADING);
    }


    /**
     * Returns false at the first card that is both displayed and selected; a null payInfo, or a
     * list with no such card (an empty list included), returns true.
     */
    public final boolean hasNoUsableCard(DidipayGetPayInfo payInfo) {
        if (payInfo == null) {
            return true;
        }
        List<DidipayCardInfo> cardInfos = payInfo.bank_card_list;
        for (DidipayCardInfo cardInfo : cardInfos) {
            if (cardInfo.isDisplayed() && cardInfo.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是可签约协议状态(二级状态)
     *
     * @param payInfo
     * @return
     */
    public final boolean isAgreementSignable(DidipayGetPayInfo payInfo) {
        // A null payInfo or a null extra_info gives false.
        if (payInfo != null && payInfo.extra_info != null && payInfo.extra_info.isSignable()) {
            return true;
        }
        return false;
    }

    /**
     * Top padding is always 20dp, and bottom padding is 20dp when the contract row is visible and
     * 5dp otherwise, so call this after that row's visibility changes.
     */
    public final void updatePriceLayoutPadding(){
        if (contractItem.getVisibility()== VISIBLE){
            priceLayout.setPadding(0,PsdUtil.dp2px(getContext(),20),0,PsdUtil.dp2px(getContext(),20));
        }else {
            priceLayout.setPadding(0,PsdUtil.dp2px(getContext(),20),0,PsdUtil.dp2px(getContext(),5));
        }

    }
    /**
     * Gives height mode 2 for a signable agreement and 1 in every other case, a null payInfo
     * included.
     */
    public final int getPayType(DidipayGetPayInfo payInfo) {
        int payType;

        if (isAgreementSignable(payInfo)) {
            payType = 2;
        } else{
            payType = 1;
        }
        return payType;
    }

    @Override
    public void resetHeight() {
        // setPayInfo calls this right after storing a new height mode.
        ViewUtil.applySavedDialogHeight(contentContainer);
    }

    @Override
    public void showResult(DidipayResultInfoResponse infoResponse) {
        // From here on, both the result view's close hook and the title close button post the same
        // event string to the event bus, so closing no longer goes through onClick or the
        // callback.
        resultView.setVisibility(VISIBLE);
        resultView.setIResult(new IResultView() {
            @Override
            public void close() {
                DidipayEventBus.getInstance().post("didipay_event_pay_completion");
            }
        });
        titleView.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DidipayEventBus.getInstance().post("didipay_event_pay_completion");
            }
        });
        resultView.showResult(infoResponse.getResultInfo());
        resultView.startCountDown();

        // The other panels are hidden after the result view is filled; infoResponse must not be
        // null, since getResultInfo is called on it above.
        contentLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
    }

    /**
     * Shows content with the pay button in NORMAL state.
     */
    private void showContent() {
        contentLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        setPayLoadState(PayLoadState.NORMAL);
    }

    /**
     * Same as showContent, but the pay button is replaced by the animated spinner while a payment
     * runs.
     */
    @Override
    public void showContent2() {
        contentLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        setPayLoadState(PayLoadState.LOADING);
    }

    /**
     * LOADING hides the button and starts the spinner's frame animation, which needs the spinner
     * image to hold an AnimationDrawable or the cast throws; NORMAL shows the button and hides the
     * spinner; any other state changes nothing.
     */
    private void setPayLoadState(PayLoadState state) {
        if (state == PayLoadState.LOADING) {
            payButton.setVisibility(GONE);
            payLoadingView.setVisibility(VISIBLE);
            ((AnimationDrawable)payLoadingView.getDrawable()).start();
        } else if (state == PayLoadState.NORMAL) {
            payButton.setVisibility(VISIBLE);
            payLoadingView.setVisibility(GONE);
        }
    }


    @Override
    public void setPayInfo(DidipayGetPayInfo payInfo, boolean showDiscountTip) {
        // A null payInfo leaves the screen exactly as it was.
        if (payInfo == null) {
            return;
        }

        // The height mode (2 signable, 1 otherwise) is stored before resetHeight reapplies the
        // saved dialog height.
        int payType = getPayType(payInfo);
        PreferencesUtil.getInstance(getContext()).setHeightMode(payType);
        resetHeight();

        // showContent runs first so the pay button is back in NORMAL state before the order, card
        // and agreement rows are bound.
        showContent();
        bindOrderInfo(payInfo,showDiscountTip);
        bindBankCard(payInfo);
        // When extra_info is present, its two button texts replace these defaults whatever their
        // values.
        String payHint = "同意协议支付并开通",confirmHint = "确认支付";
        if (payInfo.extra_info!=null){
            payHint = payInfo.extra_info.agreement_pay_btn_desc;
            confirmHint = payInfo.extra_info.pay_btn_desc;
        }
        bindAgreement(payInfo, payHint,confirmHint);

        // Set after binding and before the first-show event, so that event reports this pay info's
        // discount.
        showMinus= payInfo.discount != null && payInfo.discount.isUsable();
        //首次展示埋点
        if (isFirstShow) {
            isFirstShow = false;
            trackPayEvent("fin_pay_detail_sw");
        }
    }

    /**
     * Changes nothing when no card is both displayed and selected. Otherwise the first such card
     * becomes selectedCard, and its name goes on the pay-method row only if it needs no signing.
     * The row then shows combine_pay_desc in grey and is 45dp tall when that text is non-empty,
     * 39dp otherwise.
     */
    public final void bindBankCard(DidipayGetPayInfo payInfo) {
        if (hasNoUsableCard(payInfo)) {//无卡可用状态
        } else {
            List<DidipayCardInfo> cardInfos = payInfo.bank_card_list;
            // 需要签约的卡不展示名称
            DidipayCardInfo displayCard = null;
            for (DidipayCardInfo cardInfo : cardInfos) {
                if (cardInfo.isSelected() && cardInfo.isDisplayed()) {
                    if (!cardInfo.isNeedSign()) {
                        displayCard = cardInfo;
                    }
                    selectedCard = cardInfo;
                    break;
                }
            }
            if (displayCard != null) {
                payMethodItem.setRightText(displayCard.dispay_name);
            }
            String comboPayDesc=null;
            if(payInfo.extra_info!=null){
                comboPayDesc=payInfo.extra_info.combine_pay_desc;
            }


            payMethodItem.setDescTextWithColor(comboPayDesc,R.color.color_999999);
            int height=PsdUtil.dp2px(getContext(),39);
            if(!TextUtils.isEmpty(comboPayDesc)){
                height=PsdUtil.dp2px(getContext(),45);
            }
            // These full-width params replace the row's existing layout params.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,height);
            payMethodItem.setLayoutParams(layoutParams);
        }
    }

    /**
     * 绑定协议内容
     *
     * @param payInfo
     * @param agreementHint 同意协议文案
     * @param confirmHint 确认支付文案
     */
    public final void bindAgreement(DidipayGetPayInfo payInfo, String agreementHint, String confirmHint) {
        // Without extra_info nothing is bound, not even the pay button's click listener.
        if (payInfo == null || payInfo.extra_info == null) {
            return;
        }

        boolean agreementSignable = payInfo.extra_info.isSignable();//是否可签约
        boolean checkState = payInfo.extra_info.isDefaultChecked();//是否勾选
        // The pay button only reaches onClick once this line has run.
        payButton.setOnClickListener(this);

        //非签约状态
        if (!agreementSignable) {
            // For a non-signable payment the confirm text is shown and agreement state 0 is
            // cached; the contract row keeps its current visibility.
            payButton.setText(confirmHint);
            saveDiscountSelection(false, false);
            return;
        }

        // Runs only on the first signable bind: it shows the row, fixes the padding, applies the
        // server's default check state and keeps it in the tag. Later binds skip this block, so
        // the user's choice in the tag survives.
        if (contractItem.getVisibility() != VISIBLE) {
            contractItem.setVisibility(VISIBLE);
            updatePriceLayoutPadding();
            contractItem.setSwitchChecked(checkState);//是否勾选 true,false
            payButton.setText(checkState ? agreementHint : confirmHint);
            // isAgreementSignable is true here, so this caches 2 when checked by default and 1
            // otherwise.
            saveDiscountSelection(isAgreementSignable(payInfo), checkState);
            contractItem.setTag(checkState);
        }

        AgreementDiscountInfo agreementDiscountInfo = payInfo.extra_info.getAgreementDiscountInfo();

        // Discount text appears only if the info exists, is displayed, has text and the switch is
        // checked.
        if (agreementDiscountInfo != null &&
                agreementDiscountInfo.isDisplayed() &&
                !TextUtils.isEmpty(agreementDiscountInfo.discount_info) &&
                contractItem.isSwitchChecked()) {
            contractItem.setDiscountInfo(agreementDiscountInfo.discount_info);
            contractItem.setDiscountInfoVisibility(true);
        } else {
            contractItem.setDiscountInfoVisibility(false);
        }

        // Applies the choice held in the tag, so a rebind with new pay info keeps the user's last
        // switch position instead of the server default.
        if (contractItem.getTag() != null && contractItem.getTag() instanceof Boolean) {
            boolean isChecked = (Boolean) contractItem.getTag();
            contractItem.setSwitchChecked(isChecked);
            payButton.setText(isChecked ? agreementHint : confirmHint);
        }
        // Each toggle updates the button text, caches state 2 or 1, stores the choice in the tag,
        // and shows the discount text while checked and displayed; this check does not look at
        // whether discount_info is empty.
        contractItem.setSwitchClickListener(new DidiPayContractItemView.ISwitchClickListener() {
            @Override
            public void onSwitchClick(boolean checked) {
                payButton.setText(checked ? agreementHint : confirmHint);
                saveDiscountSelection(true, checked);
                contractItem.setTag(checked);
                contractItem.setDiscountInfoVisibility(agreementDiscountInfo != null && agreementDiscountInfo.isDisplayed() && checked);
            }
        });

        //协议内容展示
        boolean hasContent = !TextUtils.isEmpty(payInfo.extra_info.agreement_display_message)&& !TextUtils.isEmpty(payInfo.extra_info.agreement_info_title);
        // When both a message and a title exist, the text is the message followed by the title
        // wrapped by wrapWithBookTitleMarks; otherwise a string resource is used.
        String protocolName = hasContent ?
                payInfo.extra_info.agreement_display_message +DidiPayTransformUtls.wrapWithBookTitleMarks(payInfo.extra_info.agreement_info_title)
                : getContext().getResources().getString(R.string.didipay_agree_procotol);

        // The clickable span runs from topIndex to the end. For example, a 6-character message
        // gives start 6, so only the wrapped title is clickable; the resource fallback uses a
        // fixed start of 5.
        int topIndex = hasContent ? payInfo.extra_info.agreement_display_message.length() : 5;
        int endIndex = protocolName.length();

        // Tapping the protocol text passes agreement_info_url to callback.onError.
        contractItem.setProtocolText(ContractUtil.buildClickableSpan(getContext(),protocolName,topIndex,endIndex), new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onError(payInfo.extra_info.agreement_info_url);
            }
        });

        //顶部标题展示
        String topTitle = TextUtils.isEmpty(payInfo.extra_info.agreement_display_title) ?
                          getContext().getResources().getString(R.string.didipay_agree_title)
                          : payInfo.extra_info.agreement_display_title;
        // The title comes from a string resource when agreement_display_title is empty, and is
        // drawn with color_000000.
        contractItem.setTopTextAndColor(topTitle,R.color.color_000000);
    }

    /**
     * Rejects null, empty text and the word null in any letter case, e.g. NULL or Null.
     */
    public final boolean isNotNullText(String text) {
        return text != null && !text.toLowerCase().equals("null") && !TextUtils.isEmpty(text);
    }
    /**
     * Needs both order_info and extra_info; if either is missing, the amount, order, price tip and
     * discount rows all keep their previous content.
     */
    @SuppressLint("ResourceAsColor")
    public final void bindOrderInfo(DidipayGetPayInfo payInfo, boolean showDiscountTip) {
        if (payInfo == null || payInfo.order_info == null || payInfo.extra_info == null) {
            return;
        }
        DidipayOrderInfo orderInfo = payInfo.order_info;
        //金额
        if (!TextUtils.isEmpty(payInfo.extra_info.pay_info)) {
            // Amount and order body are overwritten only when non-empty, so an empty value keeps
            // the old text.
            amountView.setText(DidipayMoneyTextUtil.buildDefaultSpannable(payInfo.extra_info.pay_info));
        }
        //订单内容
        if (!TextUtils.isEmpty(orderInfo.body)) {
            orderItem.setRightText(orderInfo.body);
        }
        //划线价tip
        boolean showOriginInfo = payInfo.extra_info != null && !TextUtils.isEmpty(payInfo.extra_info.origin_info);
        discountTipView.setVisibility(showOriginInfo ? VISIBLE : View.INVISIBLE);
        if (showOriginInfo) {
            discountTipView.setText(payInfo.extra_info.origin_info);
        }
        //优惠
        DidipayDiscount didipayDiscount = payInfo.discount;
        // A missing discount or display_type 0 only restyles the row, adding the no-coupon text
        // when showDiscountTip is set; the balance row and padding are left untouched.
        if (didipayDiscount == null || "0".equals(didipayDiscount.display_type)) {
            discountItem.refreshStyle();
            if (showDiscountTip) {
                discountItem.setRightTextWithColor(getResources().getString(R.string.didipay_coupon_no_use), R.color.color_666666);
            }
        } else {
            //余额变更
            boolean showBalanceView = payInfo.balance_info != null &&
                    (payInfo.balance_info.isDisplayed() || "2".equals(payInfo.balance_info.display_type));

            // The balance row shows when balance_info is displayed or its display_type is 2. A
            // type-2 row that is not displayed gets grey text and no toggle callback, and type 1
            // uses color_333333.
            changeItem.setVisibility(showBalanceView ? VISIBLE : GONE);
            if (showBalanceView) {
                int textColor = "1".equals(payInfo.balance_info.display_type) ? R.color.color_333333 : R.color.color_999999;

                // A selected value of 1 means chosen, which caches balance state 2; not chosen
                // caches 1, and a hidden row caches 0.
                boolean isChange = "1".equals(payInfo.balance_info.selected);
                saveBalanceSelection(true, isChange);
                changeItem.setRightIconChooseAble(isChange);
                changeItem.setLeftTextWithColor(payInfo.balance_info.detail_name, textColor);
                changeItem.setRightTextWithColor(payInfo.balance_info.balance_name, textColor);
                changeItem.setTextSize(13.0F);
                if (payInfo.balance_info.isDisplayed()) {
                    // Only a displayed balance row gets this listener, which re-caches the state
                    // and passes 1 or 0 to callback.onOpenUrl.
                    changeItem.setSelectStateCallback(new DidipayPayItemView.SelectStateCallback() {
                        @Override
                        public void onSelectStateChanged(boolean checked) {
                            saveBalanceSelection(true, checked);
                            callback.onOpenUrl(checked ? "1" : "0");
                        }
                    });
                }
            } else {
                saveBalanceSelection(false, false);
            }

            // The padding follows the contract row's current visibility.
            updatePriceLayoutPadding();

            //优惠
            int discountTextColor = -1;
            // display_type 1 colors the value and description with color_FC9153 and shows the
            // right icon. Other types use color_333333 when showDiscountTip is set and
            // color_999999 otherwise, while the title always uses color_FC9153.
            if ("1".equals(didipayDiscount.display_type)) {
                discountTextColor = R.color.color_FC9153;
            } else {
                if (showDiscountTip) {
                    discountTextColor = R.color.color_333333;
                } else {
                    discountTextColor = R.color.color_999999;
                }
            }
            discountItem.setLeftTextWithColor(didipayDiscount.title, R.color.color_FC9153);
            discountItem.setRightTextWithColor(didipayDiscount.info, discountTextColor);
            discountItem.setDescTextWithColor(didipayDiscount.desc, discountTextColor);
            discountItem.setRightIcon("1".equals(payInfo.discount.display_type));
        }
    }

    /**
     * Caches the agreement state: 0 when it is not an agreement payment, 1 when the agreement is
     * unchecked, 2 when checked.
     */
    public final void saveDiscountSelection(boolean isAgreementPay, boolean isSelected) {
        if (!isAgreementPay) {
            DidipayCache.getInstance().setAgreementState(String.valueOf(0));
        } else {
            DidipayCache.getInstance().setAgreementState(String.valueOf(isSelected ? 2 : 1));
        }
    }

    /**
     * Uses the same codes for balance: 0 when it cannot be chosen, 1 when shown but off, 2 when
     * on.
     */
    public final void saveBalanceSelection(boolean canSelect, boolean isSelected) {
        if (!canSelect) {
            DidipayCache.getInstance().setBalanceState("0");
        } else {
            DidipayCache.getInstance().setBalanceState(isSelected ? "2" : "1");
        }
    }


    /**
     * Dispatches by view id to close, pay method, discount and pay, and tracks an event for each
     * except close. The pay-method row calls onBalanceClick and the discount row calls
     * onSettingsClick.
     */
    @Override
    public void onClick(View view) {
        if (callback == null) {
            return;
        }
        if (view.getId() == R.id.didipay_title_left_layout) {
            callback.onClose();
        } else if (view.getId() == R.id.didipay_main_pay_method) {
            trackPayEvent("fin_pay_detail_card_ck");
            callback.onBalanceClick();
        } else if (view.getId() == R.id.didipay_main_discount) {
            trackPayEvent("fin_pay_detail_minus_ck");
            callback.onSettingsClick();
        } else if (view.getId() == R.id.didipay_main_paybtn) {
            trackPayEvent("fin_pay_detail_pay_ck");
            callback.onPayClick();
        }
    }

}
