/*
 * Shows a popup where the user confirms the phone number for a card, picks a country and, when
 * required, types a CVV before a sign request is sent. initView reads the fragment arguments,
 * masks the card number and, if the CVV row is shown, preselects the country named by
 * countryIdArg. The country list activity returns through onActivityResult, which reloads the
 * country fields. onAddAndPayClick checks the input, blanks any values that match the originals
 * and calls SignListModel.requestSign. On success it opens VerifyCodeFragment with the returned
 * action id and passes the pay-token listener on.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.unionpay.country.CountryManager;
import com.didi.payment.creditcard.china.unionpay.country.CreditCardCountryListActivity;
import com.didi.payment.creditcard.china.unionpay.country.CreditCardCountryListResponse;
import com.didi.payment.creditcard.china.utils.RavenUtils;
import com.didi.payment.creditcard.china.view.widget.CheckTipDialogFragment;
import com.didi.sdk.view.SimplePopupBase;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑卡支付提交电话号码页
 * */
public class InputPhoneFragment extends SimplePopupBase {

    public RelativeLayout countryLayout;
    public RelativeLayout cvvLayout;
    public View cvvLine;
    public ImageView closeButton;
    public ImageView dateTipIcon;
    public TextView addAndPayButton;
    public TextView cardNoText;
    public TextView countryText;
    public EditText phoneEdit;
    public EditText cvvEdit;
    /**
     * Request code for the country list activity; onActivityResult only reacts to this value.
     */
    public static final int REQUEST_COUNTRY = 1;
    public AddCardQueryParam queryParam;
    /**
     * Held only so it can be handed to VerifyCodeFragment after a successful sign request.
     */
    public OnPayTokenListener payTokenListener;
    /**
     * Phone number from the arguments; at submit it is compared with the edit text to decide
     * whether a changed number is sent.
     */
    public String phone;
    public String cardId;
    /**
     * Country id from the arguments, kept as a string; it is parsed in initView and compared with
     * countryId at submit.
     */
    public String countryIdArg;
    public boolean showCvv;
    /**
     * The four country fields below describe the current selection and are filled either from the
     * country rule in initView or from CountryManager after the list returns.
     */
    public String countryName;
    public String callingCode;
    public int countryId;
    public String area;

    /**
     * Shared by both click handlers, so a country tap also blocks the pay button for 3 seconds and
     * a pay tap blocks the country list for 1 second.
     */
    public long lastClickTime = 0;
    public CheckTipDialogFragment checkTipDialog;

    /**
     * Must be set before a sign request succeeds, because the listener is copied into
     * VerifyCodeFragment at that moment.
     */
    public void setPayTokenListener(OnPayTokenListener listener) {
        this.payTokenListener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_input_phone_pop;
    }

    @Override
    public void initView() {
        // One model per view setup, captured by the pay button lambda; its constructor also
        // prepares the RPC service.
        final SignListModel signListModel = new SignListModel(getActivity());
        // Without arguments every field stays null or false, so the CVV row is hidden and no card
        // number is shown.
        if (getArguments() != null) {
            queryParam = (AddCardQueryParam) getArguments().get("AddCardQueryParam");
            showCvv = getArguments().getBoolean("showCVV");
            cardId = getArguments().getString("cardId");
            phone = getArguments().getString("phone");
            countryIdArg = getArguments().getString("countryId");
        }

        countryLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_input_phone_country);
        closeButton = (ImageView) mRootView.findViewById(R.id.iv_input_phone_close);
        dateTipIcon = (ImageView) mRootView.findViewById(R.id.iv_date_tip);
        cardNoText = (TextView) mRootView.findViewById(R.id.tv_input_phone_card_no);
        countryText = (TextView) mRootView.findViewById(R.id.tv_input_phone_select_country);
        cvvLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_input_phone_cvv);
        cvvLine = mRootView.findViewById(R.id.line_input_phone_cvv);
        addAndPayButton = (TextView) mRootView.findViewById(R.id.tv_add_and_pay);
        phoneEdit = (EditText) mRootView.findViewById(R.id.et_input_phone);
        cvvEdit = (EditText) mRootView.findViewById(R.id.et_input_phone_cvv);

        closeButton.setOnClickListener(view -> onCloseClick(view));

        countryLayout.setOnClickListener(view -> onCountryClick(view));

        addAndPayButton.setOnClickListener(view -> onAddAndPayClick(signListModel,view));

        cvvLayout.setVisibility(showCvv ? View.VISIBLE:View.GONE);
        cvvLine.setVisibility(showCvv ? View.VISIBLE:View.GONE);
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }

        String cardNo = "";
        // Keeps the first four and last four characters and stars the rest. Example:
        // "6222021234567890" (16 chars) stars indices 4 to 11, giving "6222********7890". A 9-char
        // number stars only index 4, and numbers of 8 or fewer chars are shown unmasked.
        if (queryParam != null) {
            cardNo = queryParam.cardNo;
            if (cardNo.length() > 8) {
                char[] chars = queryParam.cardNo.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if (i > 3 && i < chars.length - 4) {
                        chars[i] = '*';
                    }
                }
                cardNo = String.valueOf(chars);
            }

            cardNoText.setText(cardNo);
        }

        // The country is preselected only when the CVV row is shown. Any exception, such as a
        // non-numeric countryIdArg, is logged and leaves callingCode null, so submit stops at the
        // callingCode check until a country is picked.
        if (showCvv) {
            try {
                int countryIdInt = Integer.parseInt(countryIdArg);
                CreditCardCountryListResponse.CountryRule countryRule = CountryManager.getInstance().getCountryRule(countryIdInt);

                countryText.setText(countryRule.name);
                countryText.setTextColor(Color.BLACK);
                countryName = countryRule.name;
                callingCode = countryRule.calling_code;
                countryId = countryRule.country_id;
                area = countryRule.area;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Created once and reused on every tip-icon tap; both dialog callbacks do nothing.
        checkTipDialog = new CheckTipDialogFragment(getActivity());
        dateTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkTipDialog.showWithCallback(1, new CheckTipDialogFragment.DialogCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });

        RavenUtils.trackEvent4("unionpay_input_phone_pay_sw");
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Ignores taps within 1000 ms of the last recorded click, so the list cannot be launched
     * twice.
     */
    private void onCountryClick(View view) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return;
        }
        lastClickTime = time;
        Intent countryList = new Intent(getActivity(), CreditCardCountryListActivity.class);
        startActivityForResult(countryList, REQUEST_COUNTRY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not examined. Any return from the list, including backing out,
        // re-reads the selection from the CountryManager singleton.
        if (requestCode == REQUEST_COUNTRY) {
            countryName = CountryManager.getInstance().getCountryName();
            callingCode = CountryManager.getInstance().getCallingCode();
            countryId = CountryManager.getInstance().getCountryId();
            area = CountryManager.getInstance().getArea();
            countryText.setText(countryName);
            countryText.setTextColor(Color.BLACK);
        }
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    /**
     * Debounced at 3000 ms. The timestamp is updated before validation, so a tap rejected for
     * empty input still blocks the next 3 seconds. Every validation failure returns without any
     * message.
     */
    public final void onAddAndPayClick(SignListModel model, View v) {
        final long time = System.currentTimeMillis();
        if (time - lastClickTime < 3000) {
            return;
        }

        RavenUtils.trackEvent4("unionpay_input_phone_pay_ck");
        lastClickTime = time;

        String selectCountryText = countryText.getText().toString();
        if (TextUtils.isEmpty(selectCountryText)) {
            return;
        }

        String phoneText = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneText)) {
            return;
        }
        // 只覆测CVV国家
        if (showCvv) {
            // A CVV is required only when its row is shown.
            if (TextUtils.isEmpty(cvvEdit.getText().toString())) {
                return;
            }
        }

        // Null until a country rule or list selection has set it.
        if (callingCode == null) {
            return;
        }

        // Strips the plus sign and writes the result back to the field, so "+86" becomes "86". The
        // bundle for the next screen gets the stripped value too.
        if (callingCode.contains("+")) {
            callingCode = callingCode.replace("+", "");
        }
        // An empty string tells the server the phone did not change. Example: phone "13800000000"
        // with the same text gives "", while edited text is sent as it stands.
        String current_phone = "";
        if (!TextUtils.isEmpty(phone)) {
            if (phone.equals(phoneText)) {
                //传空串标识没变化，否则带变化的手机号
                current_phone = "";
            } else {
                current_phone = phoneText;
            }
        } else {
            current_phone = phoneText;
        }

        // 默认是用当前选中的国家code area name expire
        String current_countryCode = callingCode;
        String current_area_code_name = countryName;
        String current_expire = queryParam.cardDate;
        String current_countryId = String.valueOf(countryId);

        // 如果跟之前一样就传空串，重用之前的信息
        if(!TextUtils.isEmpty(countryIdArg)) {
            if(countryIdArg.equals(String.valueOf(countryId))) {
                current_countryCode = "";
                current_area_code_name = "";
                current_expire = "";
                current_countryId = "";
            }
        }

        String cvv;
        String cardNo;
        // With the CVV row shown, the card number is sent empty and the typed CVV is used.
        // Otherwise both come from queryParam.
        if (showCvv) {
            cvv = cvvEdit.getText().toString();
            cardNo = "";
        }else {
            cvv = queryParam.cardCvv;
            cardNo = queryParam.cardNo;
        }

        // The callback runs on the main thread, as SignListService declares for sendMessage.
        model.requestSign(cardNo, current_phone, current_countryCode, current_area_code_name, current_expire, cvv, cardId, current_countryId, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                // Continues only with errNo 0 and a non-null extraValueMap. The bundle carries the
                // full current values, not the blanked ones, plus the action id the verify step
                // needs.
                if (signStatus.errNo == 0 && signStatus.extraValueMap != null) {
                    VerifyCodeFragment _f = new VerifyCodeFragment();
                    Bundle _b = new Bundle();
                    _b.putSerializable("AddCardQueryParam", queryParam);
                    _b.putString("cardId", cardId ==null?"":cardId);
                    _b.putString("actionId",signStatus.extraValueMap.action_id);
                    _b.putString("currentCountryCode", callingCode);
                    _b.putString("currentCountryName", countryName);
                    _b.putBoolean("showCVV", showCvv);
                    _b.putString("currentCountryId", String.valueOf(countryId));
                    _b.putString("cvv", cvvEdit.getText().toString());
                    _b.putString("currentPhone",phoneEdit.getText().toString());

                    _f.setArguments(_b);
                    _f.show(getFragmentManager(), "popup");
                    // The listener is set after show, on the same fragment instance, so it is in
                    // place before any user action there.
                    _f.setPayTokenListener(payTokenListener);
                } else {
                    // Any other response shows the server's errMsg as a long toast.
                    Toast.makeText(getActivity(), signStatus.errMsg, Toast.LENGTH_LONG).show();
                }
                // The response is tracked for success and error alike; tracking exceptions are
                // only logged.
                try {
                    Map<String, String> ravenbuilder = new HashMap<>();
                    String token = PayBaseParamUtil.getStringParam(getContext(), "token");
                    ravenbuilder.put("token", token);
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/unionPay/intel/msgSend", ravenbuilder), signStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure is only tracked; the user sees no message and can tap again
                // after the debounce.
                try {
                    Map<String, String> ravenbuilder = new HashMap<>();
                    String token = PayBaseParamUtil.getStringParam(getContext(), "token");
                    ravenbuilder.put("token", token);
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/unionPay/intel/msgSend", ravenbuilder), e.getMessage());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }
}
