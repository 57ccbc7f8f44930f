/*
 * Validates the add-card form fields and colours them red or black, combining a card BIN rule, a
 * blacklist rule and the static checks in GlobalCheckUtil. checkView dispatches on the field's
 * view id (card number, expiry, CVV) and stops at the first failing rule. It shows a toast for
 * blacklisted numbers and for failures that GlobalCheckUtil reports. isFormValid instead evaluates
 * every field, without toasts, to decide whether the whole form passes. The card type from binRule
 * chooses the card number check and decides whether a card kind selection is required.
 */
package com.didi.payment.creditcard.global.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.BlackCardRule;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.didi.payment.creditcard.global.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;

public class CheckViewHelper {

    private ICardBinRule binRule;
    private BlackCardRule blackCardRule;
    private Context context;

    public CheckViewHelper(Context context, ICardBinRule binRule, BlackCardRule blackCardRule) {
        this.context = context;
        this.binRule = binRule;
        this.blackCardRule = blackCardRule;
    }

    /**
     * Spaces are stripped first, so "4111 1111" and "41111111" hit the same blacklist entry.
     */
    public boolean isBlackCard(String cardNum) {
        cardNum = PaymentTextUtil.removeSpaces(cardNum);
        return blackCardRule.isBlackCard(cardNum);
    }

    /**
     * Views that are not CardEditText, and fields with other ids, pass unchecked.
     */
    public boolean checkView(View view) {
        CardEditText etText = null;
        if (view instanceof CardEditText) {
            etText = (CardEditText) view;
        }
        if (etText == null) {
            return true;
        }

        int viewId = etText.getId();
        String text = etText.getTextString();

        if (viewId == R.id.et_card) {
            if (isBlackCard(text)) {
                etText.setTextRed();
                ToastHelper.showShortInfo(context, context.getString(R.string
                        .one_payment_creditcard_global_error_not_support));
                return false;
            }

            // Type 3 is checked with checkCardNumber and every other type with
            // checkCardNumberStrict; both show their own toast, so only the field is coloured
            // here.
            int cardNumType = binRule.getCardType(text);
            if (cardNumType == 3) {
                if (!GlobalCheckUtil.checkCardNumber(context, text)) {
                    etText.setTextRed();
                    return false;
                }
            } else {
                if (!GlobalCheckUtil.checkCardNumberStrict(context, text)) {
                    etText.setTextRed();
                    return false;
                }
            }

        } else if (viewId == R.id.et_date) {
            // A bad expiry shows no toast; the field only turns red.
            if (!GlobalCheckUtil.isDateValid(text)) {
                etText.setTextRed();
                return false;
            }

        } else if (viewId == R.id.et_cvv) {
            if (!GlobalCheckUtil.checkSafeCode(context, text)) {
                etText.setTextRed();
                return false;
            }

        }

        return true;
    }

    public boolean checkCardType(CardTypeSelectView cardTypeSelect, CardEditText etCard) {
        String text = etCard.getTextString();

        int cardNumType = binRule.getCardType(text);
        // Only type 1 needs a selection; the tip is shown and false returned until one is made.
        if (cardNumType == 1) { //可选 借记卡 信用卡
            if (!cardTypeSelect.hasSelected()) { //还没有选择
                //弹窗提示
                cardTypeSelect.showSelectTip();
                return false;
            }
        }

        return true;
    }

    /**
     * Every check runs without returning early, and any failure clears isValid; a null field
     * argument skips its length check.
     */
    public boolean isFormValid(CardEditText etCardTextWatcher, CardEditText etDateTextWatcher, CardEditText etCvvTextWatcher, CardTypeSelectView cardTypeSelect) {
        boolean isValid = true;
        String cardNumText;

        if (etCardTextWatcher != null) {
            cardNumText = etCardTextWatcher.getTextWithoutSpace();
            // Needs at least 13 digits after spaces are removed; a 12-digit entry fails before the
            // blacklist is consulted.
            if (TextUtils.isEmpty(cardNumText) || cardNumText.length() < 13) {
                isValid = false;
            } else if (isBlackCard(cardNumText)) {
                isValid = false;
            }
        }

        if (etDateTextWatcher != null) {
            String dateText = etDateTextWatcher.getTextString();

            // Expiry must be exactly 4 characters once separators go, e.g. "12/25" -> "1225"
            // passes and "1/25" -> "125" fails; only length is checked here, not the month's
            // range.
            if (TextUtils.isEmpty(dateText) ||
                    GlobalCreditCardFormatter.removeSpecialChars(dateText).length() != 4) {
                isValid = false;
            }
        }

        if (etCvvTextWatcher != null) {
            String cvvText = etCvvTextWatcher.getTextString();

            // CVV needs at least 2 characters; there is no upper bound or space stripping here,
            // unlike checkSafeCode.
            if (TextUtil.isEmpty(cvvText) || cvvText.length() < 2) {
                isValid = false;
            }
        }

        //此类卡还必须选择卡片类型
        int cardNumType = binRule.getCardType(etCardTextWatcher.getTextString().trim());
        if (cardNumType == 1) {
            if (!cardTypeSelect.hasSelected()) { //还没有选择
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Refreshes the field only when its text passes the expiry date check; otherwise its current
     * colour stays.
     */
    public void checkTextField(CardEditText etCard) {
        if (GlobalCheckUtil.isDateValid(etCard.getTextString())) {
            updateFieldState(etCard);
        }
    }

    /**
     * 卡号命中黑名单时提示不支持，否则刷新输入框状态
     *
     * @param view
     */
    public void updateFieldState(View view) {
        CardEditText etText = null;
        if (view instanceof CardEditText) {
            etText = (CardEditText) view;
        }
        if (etText == null) {
            return;
        }
        if (etText.getId() == R.id.et_card) {
            if (isBlackCard(etText.getTextWithoutSpace())) {
                etText.setTextRed();
                ToastHelper.showShortInfo(context,
                        context.getString(R.string.one_payment_creditcard_global_error_not_support));
                return;
            }
        }

        // Reached for any non-blacklisted field, clearing red that checkView set earlier.
        etText.setTextBlack();
    }

}
