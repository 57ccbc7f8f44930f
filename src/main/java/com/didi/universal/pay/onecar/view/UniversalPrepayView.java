/*
 * Builds and drives a prepayment panel that has a title, fee rows, platform and outside
 * payment-method lists, a protocol switch and two buttons, and sends user actions to a
 * UniversalPrepayViewListener. update(model) rebinds every section from a UniversalViewModel and
 * keeps that model, so later protocol toggles and button-state changes can write mPayModel.state
 * back into it and rebind. showLoading, showContent, showError and showSuccess switch between a
 * full-panel loader, the content, an inline error or error dialog, and a success label. The mode
 * field is set only by showLoading, and it decides how the two buttons, errors and the success
 * text behave from then on.
 */
package com.didi.universal.pay.onecar.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.Utils;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.universal.pay.biz.model.ErrorMessage;
import com.didi.universal.pay.biz.model.UniversalPayItemModel;
import com.didi.universal.pay.biz.model.UniversalViewModel;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.view.listener.IUniversalPrepayView;
import com.didi.universal.pay.onecar.view.listener.OnPayMethodClickListener;
import com.didi.universal.pay.onecar.view.listener.UniversalPrepayViewListener;

import java.util.List;

/**
 * Acts as the click listener for its own close, protocol and button views and tells them apart by
 * view id in onClick.
 */
public class UniversalPrepayView extends UniversalPaymentBaseLinearLayout implements IUniversalPrepayView, View.OnClickListener {
    private ImageView loadingIcon;
    private LinearLayout bizView;
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout feeCouponList;
    /**
     * Holds the platform items picked by getPlatformPayItems, while payMethodView holds the
     * outside items picked by getOutsidePayItems.
     */
    private UniversalPayMethodView platformMethodView;
    private UniversalPayMethodView payMethodView;
    private ImageView payMethodLine;
    /**
     * "More" link, visible only while the outside list still has hidden items.
     */
    private TextView payListMoreView;
    private TextView payButton;
    private ImageView btnLoadingView;
    private TextView secondButton;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    /**
     * Created on first error and reused afterwards.
     */
    private UniversalPrepayFailStateDialog failStateDialog;
    private LinearLayout protocolLayout;
    /**
     * Selected means the protocol is accepted; pay-mode method clicks are ignored while it is
     * unselected.
     */
    private ImageView protocolSwitch;
    /**
     * May be null; onClick and most pay-state branches check it first.
     */
    private UniversalPrepayViewListener listener;
    private LinearLayout guarantyErrorLayout;
    private Context context;
    /**
     * Last model passed to update; toggleProtocol and the button-state methods read and write its
     * mPayModel.state.
     */
    private UniversalViewModel viewModel;
    private FragmentManager fragmentManager;
    private ProgressDialogFragment progressDialog;
    /**
     * 1: Pay
     * 2: Guaranty
     */
    private int state = 1;
    private static final int STATE_GUARANTY = 2;
    private static final int STATE_PAY = 1;
    /**
     * Once the user taps "more" this stays true, so later update calls also unhide every outside
     * item.
     */
    private boolean listExpanded;

    /**
     * Keeps the context for the error dialog and the manager for the progress fragment; initViews
     * must run here because every view field is null until it does.
     */
    public UniversalPrepayView(Context context, FragmentManager manager) {
        super(context, null);
        this.context = context;
        this.fragmentManager = manager;
        initViews();
    }

    /**
     * Stops the button loader and shows a fixed success label; after
     * showLoading(GET_GUARANTY_INFO) the mode is 2, so the guaranty success string is used.
     */
    private void showSuccessState() {
        btnLoadingView.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);

        if (state == STATE_GUARANTY) {
            payButton.setText(R.string.universal_guaranty_success);
        } else {
            payButton.setText(R.string.universal_pay_success);
        }
    }

    /**
     * Rebuilds the rows on every update, so the old rows are removed first to avoid duplicates; a
     * null or empty list hides the container.
     */
    private void bindFeeCoupons(UniversalViewModel model) {
        feeCouponList.removeAllViews();
        final List<UniversalViewModel.TotalFeeItem> list = model.mTotalFeeList;
        if (list == null || list.size() == 0) {
            feeCouponList.setVisibility(View.GONE);
            return;
        }
        feeCouponList.setVisibility(View.VISIBLE);

        // Only rows with a non-empty url are passed true and made clickable; a tap forwards that
        // row's type, extra and url to onPrepayResult.
        for (final UniversalViewModel.TotalFeeItem feeItem : list) {
            UniversalTopAreaView areaView = new UniversalTopAreaView(getContext());
            if (!TextUtils.isEmpty(feeItem.url)) {
                areaView.setData(feeItem.label, feeItem.labelInfo, feeItem.value, feeItem.desc, feeItem.style, true, feeItem.tag, feeItem.hasNew);
                areaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPrepayResult(feeItem.type, feeItem.extra, feeItem.url);
                    }
                });
            } else {
                areaView.setData(feeItem.label, feeItem.labelInfo, feeItem.value, feeItem.desc, feeItem.style, false, feeItem.tag, feeItem.hasNew);
            }
            feeCouponList.addView(areaView);
        }
    }

    /**
     * Filters the channel list down to outside items; when none remain, both the list and its
     * "more" link are hidden.
     */
    private void bindPayChannels(UniversalViewModel model) {
        List<UniversalPayItemModel> itemModelList = model.paychannelsModel;
        final List<UniversalPayItemModel> items = UniversalViewModel.getOutsidePayItems(itemModelList);
        if (items == null || items.size() == 0) {
            payMethodView.setVisibility(View.GONE);
            payListMoreView.setVisibility(View.GONE);
            return;
        }

        // Clears isHidden on the freshly supplied models so a list the user has expanded stays
        // expanded across updates.
        if (listExpanded) {
            for (UniversalPayItemModel item : items) {
                item.isHidden = false;
            }
        }
        payMethodView.setVisibility(View.VISIBLE);
        payMethodView.setItems(itemModelList);

        // Click handling depends on whether the model is a guaranty view; see bindPayMethodClick.
        bindPayMethodClick(payMethodView, model.isGuarantyView);

        payMethodView.setItems(items);
        // The view reports hidden items only after it has been given the filtered list, so the
        // "more" link is decided after that call.
        if (payMethodView.hasHiddenItem()) {
            payListMoreView.setVisibility(View.VISIBLE);
            payListMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the link, reveals every filtered item, rebinds, and records the
                    // expansion for later updates.
                    payListMoreView.setVisibility(View.GONE);
                    for (UniversalPayItemModel item : items) {
                        item.isHidden = false;
                    }
                    payMethodView.setItems(items);
                    listExpanded = true;
                }
            });
        } else {
            payListMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the platform-only items; the view is hidden when none are found.
     */
    private void bindPlatformMethods(UniversalViewModel model) {
        List<UniversalPayItemModel> platformList = UniversalViewModel.getPlatformPayItems(model.paychannelsModel);
        if (platformList == null || platformList.size() == 0) {
            platformMethodView.setVisibility(View.GONE);
            return;
        }

        platformMethodView.setVisibility(View.VISIBLE);
        platformMethodView.setItems(platformList);
        platformMethodView.setOnPayMethodClickListener(new OnPayMethodClickListener() {
            @Override
            public void onPayMethodClick(int pos, UniversalPayItemModel payType) {
                // Taps are ignored until the protocol switch is selected.
                if (!protocolSwitch.isSelected()) {
                    return;
                }
                // State 1 with canCancel reports deselection (false), state 2 reports selection
                // (true), and state 3 sends the item's url to onPayFailed. The tapped position is
                // marked as loading before the listener is told.
                switch (payType.getState()) {
                    case 1:
                        if (payType.canCancel) {
                            platformMethodView.setLoadingItem(pos);
                            listener.onPayStateChanged(payType.id, false);
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            platformMethodView.setLoadingItem(pos);
                            listener.onPayStateChanged(payType.id, true);
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onPayFailed(payType.id, payType.url);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * In guaranty mode the protocol switch is not checked and state 3 is ignored; state 1 (only if
     * canCancel) and state 2 both report the id through onPrepayTabChanged. Pay mode follows the
     * same rules as the platform list.
     */
    private void bindPayMethodClick(final UniversalPayMethodView tarView, boolean isGuarantyView) {
        if (isGuarantyView) {
            tarView.setOnPayMethodClickListener(new OnPayMethodClickListener() {
                @Override
                public void onPayMethodClick(int pos, UniversalPayItemModel payType) {
                    switch (payType.getState()) {
                        case 1:
                            if (payType.canCancel) {
                                tarView.setLoadingItem(pos);
                                listener.onPrepayTabChanged(payType.id);
                            }
                            break;
                        case 2:
                            if (listener != null) {
                                tarView.setLoadingItem(pos);
                                listener.onPrepayTabChanged(payType.id);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            tarView.setOnPayMethodClickListener(new OnPayMethodClickListener() {
                @Override
                public void onPayMethodClick(int pos, UniversalPayItemModel payType) {
                    if (!protocolSwitch.isSelected()) {
                        return;
                    }
                    switch (payType.getState()) {
                        case 1:
                            if (payType.canCancel) {
                                tarView.setLoadingItem(pos);
                                listener.onPayStateChanged(payType.id, false);
                            }
                            break;
                        case 2:
                            if (listener != null) {
                                tarView.setLoadingItem(pos);
                                listener.onPayStateChanged(payType.id, true);
                            }
                            break;
                        case 3:
                            if (listener != null) {
                                listener.onPayFailed(payType.id, payType.url);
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
     * The isAdded check skips a fragment that was never shown; dismissAllowingStateLoss also
     * dismisses after the host's state has been saved.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Takes down the full-panel loader and shows the business content again.
     */
    private void hideLoading() {
        loadingLayout.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
        bizView.setVisibility(View.VISIBLE);

    }

    /**
     * Inflates the layout into this view; the close view, protocol link, protocol switch and both
     * buttons all send clicks to onClick.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_prepay_layout, this);

        bizView = (LinearLayout)findViewById(R.id.universal_prepay_biz_view);
        findViewById(R.id.universal_prepay_close).setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.universal_prepay_title);
        subtitleView = (TextView)findViewById(R.id.universal_prepay_subtitle);

        feeCouponList = (LinearLayout)findViewById(R.id.universal_prepay_fee_coupon_list);
        platformMethodView = (UniversalPayMethodView)findViewById(R.id.universal_prepay_platform_method);
        payMethodView = (UniversalPayMethodView)findViewById(R.id.universal_prepay_pay_method);
        payMethodLine = (ImageView)findViewById(R.id.universal_prepay_pay_method_line);
        payListMoreView = (TextView)findViewById(R.id.universal_prepay_pay_list_more);

        payButton = (TextView)findViewById(R.id.universal_prepay_btn);
        secondButton = (TextView)findViewById(R.id.universal_second_btn);

        guarantyErrorLayout = (LinearLayout)findViewById(R.id.universal_guaranty_error_layout);
        btnLoadingView = (ImageView)findViewById(R.id.universal_prepay_btn_loading);

        loadingLayout = (LinearLayout)findViewById(R.id.universal_prepay_loading);
        loadingText = (TextView)findViewById(R.id.universal_prepay_loading_text);
        loadingIcon = (ImageView)findViewById(R.id.universal_prepay_loading_icon);

        findViewById(R.id.universal_prepay_protocol_url).setOnClickListener(this);
        protocolLayout = (LinearLayout)findViewById(R.id.universal_prepay_protocol_ll);
        protocolSwitch = (ImageView)findViewById(R.id.universal_prepay_protocol_switch);
        protocolSwitch.setOnClickListener(this);
        // Starts selected, so the protocol counts as accepted and method clicks work by default.
        protocolSwitch.setSelected(true);

        payButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

    /**
     * Maps the new switch state onto the pay model (selected gives 1, unselected gives 2) and
     * reruns update. For example, turning the switch off sets 2, and setPayBtnText then disables
     * the button.
     */
    private void toggleProtocol() {
        protocolSwitch.setSelected(!protocolSwitch.isSelected());

        // Only rebinds once a model with a pay model and a channel list has been supplied.
        if (viewModel != null && viewModel.mPayModel != null && viewModel.paychannelsModel != null) {
            // 1: pay button enabled, 2: pay button disabled
            if (protocolSwitch.isSelected()) {
                viewModel.mPayModel.state = 1;
            } else {
                viewModel.mPayModel.state = 2;
            }
            update(viewModel);
        }
    }

    /**
     * Falls back to the prepay title when the title is null, empty or equal to the generic
     * universal title string, and to the prepay description when the subtitle is null or empty.
     */
    private void bindTitle(CharSequence title, CharSequence subtitle) {
        if (title == null || TextUtils.isEmpty(title.toString()) || TextUtils.equals(title, getResources().getString(R.string.universal_title))) {
            title = getResources().getString(R.string.universal_prepay_title);
        }

        if (subtitle == null || TextUtils.isEmpty(subtitle.toString())) {
            subtitle = getResources().getString(R.string.universal_prepay_description);
        }
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }


    /**
     * A null model leaves the button as it is; state values other than 1, 2 and 3 change only the
     * text.
     */
    private void setPayBtnText(UniversalViewModel.PayModel model) {
        if (model == null) {
            return;
        }
        // 1: enabled, 2: disabled, 3: loading
        int state = model.state;
        if (state == 1) {
            showPayButtonEnabled();
        } else if (state == 2) {
            showPayButtonDisabled();
        } else if (state == 3) {
            showPayButtonLoading();
        }

        // The text is applied only while the button is visible, so in loading state 3 the spinner
        // stays without a label.
        if (payButton.getVisibility() == View.VISIBLE) {
            payButton.setText(model.text);
        }
    }

    /**
     * The second button appears only when its model has non-empty text.
     */
    private void setSecondBtnText(UniversalViewModel.PayModel model) {
        if (model != null && !TextUtils.isEmpty(model.text)) {
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(model.text);
        } else {
            secondButton.setVisibility(View.GONE);
        }
    }

    /**
     * On first use, creates the dialog, centres it and sets it to 80% of the display width; for
     * example, 1080 px wide gives 864 px.
     */
    private void showErrorDialog(ErrorMessage errorMessage) {
        if (failStateDialog == null) {
            failStateDialog = new UniversalPrepayFailStateDialog(context, R.style.Translucent_NoTitle_Dialog);
            Window window = failStateDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            WindowManager wm = failStateDialog.getWindow().getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            params.width = (int)(dm.widthPixels * 0.8);
            window.setAttributes(params);
        }

        // While the dialog is showing, a newer error is dropped rather than replacing the current
        // content.
        if (failStateDialog.isShowing()) {
            return;
        }
        failStateDialog.setupView(errorMessage);
        failStateDialog.show();
    }


    /**
     * Guaranty-mode errors appear inline and replace any earlier error view.
     */
    private void showErrorView(ErrorMessage errorMessage) {
        guarantyErrorLayout.setVisibility(View.VISIBLE);
        guarantyErrorLayout.removeAllViews();

        UniversalFailStateView errorView = new UniversalFailStateView(getContext());
        errorView.setupView(errorMessage);

        guarantyErrorLayout.addView(errorView);
    }


    /**
     * The fragment is created once with the query-loading text and is shown only when not already
     * added, which prevents a double add.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
            String msg = ResourcesHelper.getString(context, R.string.universal_prepay_queryloading);
            progressDialog.setContent(msg, false);
        }
        if (!progressDialog.isAdded()) {
            progressDialog.show(fragmentManager, "");
        }
    }


    /**
     * Hides the content and updates the text on every call; the rotation starts only when the
     * loader is not yet visible, so repeated calls do not restart it.
     */
    private void startLoadingAnimation(String text) {
        bizView.setVisibility(View.GONE);
        loadingText.setText(text);
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            // Rotates 0 to 359 degrees around the icon centre, linearly, once every 1500 ms,
            // without end.
            RotateAnimation rotateAnim = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            rotateAnim.setDuration(1500);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setFillAfter(true);
            rotateAnim.setInterpolator(new LinearInterpolator());
            loadingIcon.startAnimation(rotateAnim);

            loadingLayout.setVisibility(View.VISIBLE);
        }
    }



    private void showPayButtonDisabled() {
        btnLoadingView.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setEnabled(false);
    }

    /**
     * Replaces the button with a frame animation; the icon's drawable must be an AnimationDrawable
     * for the cast to work. Writing state 3 into the model keeps the loader in place if update
     * runs again.
     */
    private void showPayButtonLoading() {
        payButton.setVisibility(View.GONE);
        btnLoadingView.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable)btnLoadingView.getDrawable();
        animationDrawable.start();
        if (viewModel != null && viewModel.mPayModel != null) {
            viewModel.mPayModel.state = 3;
        }
    }

    /**
     * Only a loading state 3 is reset to 1; a disabled state 2 in the model is left as it is even
     * though the button is enabled.
     */
    private void showPayButtonEnabled() {
        btnLoadingView.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setEnabled(true);
        if (viewModel != null && viewModel.mPayModel != null && viewModel.mPayModel.state == 3) {
            viewModel.mPayModel.state = 1;
        }
    }

    @Override
    public void setPrepayListener(UniversalPrepayViewListener listener) {
        this.listener = listener;
    }

    /**
     * Rapid repeat taps and taps with no listener do nothing.
     */
    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick() || listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.universal_prepay_close) {
            listener.onPayCancel();
        } else if (id == R.id.universal_prepay_btn) {
            // In guaranty mode the main button confirms the prepay; in pay mode it calls
            // onViewShown.
            if (state == STATE_GUARANTY) {
                listener.onPrepayConfirm();
            } else {
                listener.onViewShown();
            }
        } else if (id == R.id.universal_prepay_protocol_switch) {
            toggleProtocol();
        } else if (id == R.id.universal_prepay_protocol_url) {
            listener.doOmegaEvent("prepayment_agreement_ck");
            listener.onPrepayRetry();
        } else if (id == R.id.universal_second_btn) {
            // In guaranty mode the second button requests pay info; in pay mode it closes the
            // prepay.
            if (state == STATE_GUARANTY) {
                listener.doGetPayInfo();
            } else {
                listener.onPrepayClose();
            }
        }
    }

    /**
     * Inverts the flag: a disabled view turns interception on in the base layout.
     */
    @Override
    public void setViewEnabled(boolean enabled) {
        setIntercept(!enabled);
    }

    /**
     * Clears any error, the full-panel loader and the progress dialog, then resets the button and
     * the model's loading state.
     */
    @Override
    public void showContent() {
        guarantyErrorLayout.setVisibility(View.GONE);
        hideLoading();
        dismissProgressDialog();
        showPayButtonEnabled();

        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Hides the content; guaranty mode shows the error inline and pay mode uses the dialog.
     */
    @Override
    public void showError(ErrorMessage errorMessage) {
        hideLoading();
        dismissProgressDialog();
        bizView.setVisibility(View.GONE);
        if (state == STATE_GUARANTY) {
            showErrorView(errorMessage);
        } else {
            showErrorDialog(errorMessage);
        }
    }

    @Override
    public void showLoading(IUniversalPayView.Action action, String title) {
        guarantyErrorLayout.setVisibility(View.GONE);
        // Mode is set by the info-loading actions: GET_GUARANTY_INFO switches to guaranty,
        // GET_PAY_INFO to pay, and other actions keep the current mode. This controls how later
        // clicks, errors and the success text behave.
        state = action == IUniversalPayView.Action.GET_GUARANTY_INFO ? STATE_GUARANTY
                : action == IUniversalPayView.Action.GET_PAY_INFO ? STATE_PAY : state;
        // Info-loading actions use the full-panel loader, a pay-button click uses the button
        // spinner, and any other action uses the progress dialog.
        if (action == IUniversalPayView.Action.GET_PAY_INFO || action == IUniversalPayView.Action.GET_GUARANTY_INFO) {
            startLoadingAnimation(title);
        } else if (action == IUniversalPayView.Action.CLICK_PAY_BTN) {
            showPayButtonLoading();
        } else {
            showProgressDialog();
        }

    }


    /**
     * Removes any inline error before showing the success label.
     */
    @Override
    public void showSuccess() {
        guarantyErrorLayout.setVisibility(View.GONE);
        showSuccessState();
    }

    /**
     * The model is stored even when null, and a null model then stops toggleProtocol from
     * rebinding.
     */
    @Override
    public void update(UniversalViewModel model) {
        viewModel = model;
        if (model == null) {
            return;
        }

        // Guaranty views hide the protocol row but keep its space (INVISIBLE), and drop the
        // divider entirely.
        protocolLayout.setVisibility(model.isGuarantyView ? View.INVISIBLE : View.VISIBLE);
        payMethodLine.setVisibility(model.isGuarantyView ? View.GONE : View.VISIBLE);
        bindTitle(model.title, model.subTitle);
        bindFeeCoupons(model);
        bindPlatformMethods(model);
        // The method lists are bound before the buttons, and the pay button's state comes from
        // mPayModel.
        bindPayChannels(model);
        setPayBtnText(model.mPayModel);
        setSecondBtnText(model.mPayModelSecond);
    }

    /**
     * The panel is its own content view.
     */
    @Override
    public View getView() {
        return this;
    }

}
