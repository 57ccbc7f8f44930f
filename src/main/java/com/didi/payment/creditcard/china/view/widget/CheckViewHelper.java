/*
 * Validates the card number, expiry date and security code through CheckUtil and shows each result
 * in the field's title: an error message in red, or the default title in black. Each title view's
 * tag holds TAG_ERROR or TAG_NORMAL, so the helper can skip rewriting a view that is already in
 * that state. The commit button is enabled only when CheckUtil accepts the whole input. The brand
 * icon follows the card type that the bin rule reports. Every check reads the text with its spaces
 * removed through getTextWithoutSpace.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.utils.CheckUtil;
import com.didi.sdk.util.TextUtil;

/**
 * check ui相关操作
 */

public class CheckViewHelper {
    public Context context;
    /**
     * Both colours are resolved once, in the constructor.
     */
    public int normalTextColor;
    public int errorTextColor;
    /**
     * Stored as Integer view tags and read back by hasTag.
     */
    public static final int TAG_ERROR = 0;
    public static final int TAG_NORMAL = 1;
    public ICardBinRule binRule;

    public CheckViewHelper(Context mContext, ICardBinRule binRule) {
        this.context = mContext;
        this.binRule = binRule;
        normalTextColor = ContextCompat.getColor(context, R.color.one_payment_creditcard_text_black);
        errorTextColor = ContextCompat.getColor(context, R.color.one_payment_creditcard_text_red);
    }

    public void refreshCommitButton(CardEditText cardEditText, CardEditText expiryEditText, CardEditText securityEditText,
                                    Button btnCommit, int channelId) {
        refreshCommitButtonWithProtocol(cardEditText, expiryEditText, securityEditText, null, btnCommit, channelId);
    }

    /**
     * Enables btnCommit exactly when CheckUtil.isInputValid accepts the space-free number, expiry
     * and code under binRule, with the true flag and channelId.
     */
    public void refreshCommitButtonWithProtocol(CardEditText cardEditText, CardEditText expiryEditText, CardEditText securityEditText,
                                                ImageView cb, Button btnCommit, int channelId) {
        boolean enabled = false;
        if (cb != null) {
            enabled = CheckUtil.isInputValid(context, cardEditText.getTextWithoutSpace(), expiryEditText.getTextWithoutSpace(),
                    securityEditText.getTextWithoutSpace(), binRule, true, channelId);
        } else {
            enabled = CheckUtil.isInputValid(context, cardEditText.getTextWithoutSpace(), expiryEditText.getTextWithoutSpace(),
                    securityEditText.getTextWithoutSpace(), binRule, true, channelId);
        }

        btnCommit.setEnabled(enabled);
    }

    /**
     * Returns false and shows the expiry error when CheckUtil reports one. The text and colour are
     * written only on entering the error state, so a view already tagged TAG_ERROR keeps its
     * earlier message.
     */
    public boolean checkDate(CardEditText expiryEditText, TextView titleDate) {
        String errorInfo = CheckUtil.getExpiryError(context, expiryEditText.getTextWithoutSpace());
        if (!TextUtil.isEmpty(errorInfo)) {
            if (!hasTag(titleDate, TAG_ERROR)) {
                titleDate.setText(errorInfo);
                titleDate.setTextColor(errorTextColor);
                titleDate.setTag(TAG_ERROR);
            }
            return false;
        } else {
            if (!hasTag(titleDate, TAG_NORMAL)) {
                titleDate.setText(R.string.one_payment_creditcard_date_title);
                titleDate.setTextColor(normalTextColor);
                titleDate.setTag(TAG_NORMAL);
            }
            return true;
        }
    }

    /**
     * Unlike checkDate, the error text is rewritten on every failing call, and only the colour and
     * tag wait for the change of state. When channelId is 411, any reported error is ignored: the
     * normal title shows and the method returns true.
     */
    public boolean checkNumber(CardEditText numberEditText, TextView titleNumber, int channelId) {
        String errorInfo = CheckUtil.getCardNumberError(context, numberEditText.getTextWithoutSpace(), binRule, channelId);
        if (!TextUtil.isEmpty(errorInfo) && channelId != 411) {
            titleNumber.setText(errorInfo);
            if (!hasTag(titleNumber, TAG_ERROR)) {
                titleNumber.setTextColor(errorTextColor);
                titleNumber.setTag(TAG_ERROR);
            }
            return false;
        } else {
            if (!hasTag(titleNumber, TAG_NORMAL)) {
                titleNumber.setText(R.string.one_payment_creditcard_number_title);
                titleNumber.setTextColor(normalTextColor);
                titleNumber.setTag(TAG_NORMAL);
            }
            return true;
        }
    }

    /**
     * Passes the card number to CheckUtil along with the code. The title is updated as in
     * checkNumber.
     */
    public boolean checkSafeCode(CardEditText numberEditText, CardEditText securityEditText, TextView titleCode) {
        String errorInfo = CheckUtil.getSafeCodeError(context, numberEditText.getTextWithoutSpace(), securityEditText.getTextWithoutSpace());
        if (!TextUtil.isEmpty(errorInfo)) {
            titleCode.setText(errorInfo);
            if (!hasTag(titleCode, TAG_ERROR)) {
                titleCode.setTextColor(errorTextColor);
                titleCode.setTag(TAG_ERROR);
            }
            return false;
        } else {
            if (!hasTag(titleCode, TAG_NORMAL)) {
                titleCode.setText(R.string.one_payment_creditcard_code_title);
                titleCode.setTextColor(normalTextColor);
                titleCode.setTag(TAG_NORMAL);
            }
            return true;
        }

    }

    /**
     * The tag is unboxed to int. A null tag throws NullPointerException and a non-Integer tag
     * throws ClassCastException; both are caught and give false, so an untagged view never
     * matches.
     */
    public final boolean hasTag(View view, int tag) {
        try {
            int curTag = (int)view.getTag();
            return curTag == tag;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Restores the default title and colour without any validation, and does nothing if the view
     * is already tagged normal.
     */
    public void resetDateTitle(TextView titleDate) {
        if (!hasTag(titleDate, TAG_NORMAL)) {
            titleDate.setText(R.string.one_payment_creditcard_date_title);
            titleDate.setTextColor(normalTextColor);
            titleDate.setTag(TAG_NORMAL);
        }
    }

    public void resetNumberTitle(TextView titleNumber) {
        if (!hasTag(titleNumber, TAG_NORMAL)) {
            titleNumber.setText(R.string.one_payment_creditcard_number_title);
            titleNumber.setTextColor(normalTextColor);
            titleNumber.setTag(TAG_NORMAL);
        }
    }

    public void resetSafeCodeTitle(TextView titleCode) {
        if (!hasTag(titleCode, TAG_NORMAL)) {
            titleCode.setText(R.string.one_payment_creditcard_code_title);
            titleCode.setTextColor(normalTextColor);
            titleCode.setTag(TAG_NORMAL);
        }
    }

    /**
     * An empty number or a missing rule shows the default icon and clears the tag, so a
     * later type lookup always sets the icon again.
     */
    public void updateBankIcon(ImageView typeIcon, String cardNum) {
        int cardType;
        if (binRule != null && !TextUtils.isEmpty(cardNum)) {
            cardType = binRule.getCardType(cardNum);
        } else {
            typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_default);
            typeIcon.setTag(null);
            return;
        }
        // The tag remembers the last card type shown, so the same type again returns without
        // reloading the image.
        if (hasTag(typeIcon, cardType)) {
            return;
        }
        typeIcon.setTag(cardType);
        // Codes 1 to 11 each select a brand drawable. Any other code shows the default image but
        // is still stored in the tag.
        switch (cardType) {
            case 1:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_visa);
                break;
            case 2:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_mastercard);
                break;
            case 3:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_elo);
                break;
            case 4:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_amex);
                break;
            case 5:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_unipay);
                break;
            case 6:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_diners);
                break;
            case 7:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_discover);
                break;
            case 8:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_jcb);
                break;
            case 9:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_hipercard);
                break;
            case 10:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_hiper);
                break;
            case 11:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_maestro);
                break;
            default:
                typeIcon.setImageResource(R.drawable.one_payment_creditcard_bank_default);
        }
    }
}
