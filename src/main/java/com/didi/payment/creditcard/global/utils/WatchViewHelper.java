/*
 * Wires the add-card form: card number, expiry and CVV fields, a credit/debit type selector, a
 * hint view and a next button. setViews must run before bindListeners, since binding dereferences
 * the fields straight away. One text watcher shared by all three fields re-evaluates form validity
 * on every change to enable or disable the next button; a focus listener validates a field on blur
 * and records a tracking event per field; a BIN listener on the card number expands or collapses
 * the type selector according to the bin rule's result.
 */
package com.didi.payment.creditcard.global.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.global.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardNoWatcher;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.sdk.util.ToastHelper;

public class WatchViewHelper {
    private CardEditText cardNoEdit;
    private CardEditText dateEdit;
    private CardEditText cvvEdit;
    private CardTypeSelectView cardTypeView;
    private ICardBinRule binRule;
    private View hintView;
    private CheckViewHelper checkHelper;
    private TextView nextButton;

    private CardTypeViewAnimator typeAnimator = new CardTypeViewAnimator();

    public WatchViewHelper(ICardBinRule binRule, CheckViewHelper helper) {
        this.binRule = binRule;
        this.checkHelper = helper;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for whichever of the three fields changed, yet re-checks the date field each
            // time, so the date's state is refreshed even while the card number is typed.
            boolean allFine = checkHelper.isFormValid(cardNoEdit, dateEdit, cvvEdit, cardTypeView);

            nextButton.setEnabled(allFine);
            checkHelper.checkTextField(dateEdit);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus runs the full check on the field; gaining focus only updates its
            // displayed state. The tracking below fires on both gain and loss of focus.
            if (!hasFocus) {
                checkHelper.checkView(v);
            } else {
                checkHelper.updateFieldState(v);
            }

            int id = v.getId();
            if (id == R.id.et_card) {
                GlobalOmegaUtils.trackCardNumberClick(v.getContext());
            } else if (id == R.id.et_date) {
                GlobalOmegaUtils.trackExpirationClick(v.getContext());
            } else if (id == R.id.et_cvv) {
                GlobalOmegaUtils.trackCvvClick(v.getContext());
            }
        }
    };

    private CardTypeSelectView.OnCardTypeSelectChangeListener cardTypeListener = new CardTypeSelectView.OnCardTypeSelectChangeListener() {
        @Override
        public void onCardTypeSelected(int newType) {
            // Choosing a type re-runs the strict card-number check and turns the number red when
            // it fails.
            if (!GlobalCheckUtil.checkCardNumberStrict(cardNoEdit.getContext(), cardNoEdit.getTextString())) {
                cardNoEdit.setTextRed();
            }

            boolean fine = checkHelper.isFormValid(cardNoEdit, dateEdit, cvvEdit, cardTypeView);
            nextButton.setEnabled(fine);

            // 0: credit, 1: debit
            if (newType == 0) {
                GlobalOmegaUtils.trackCreditClick(cardNoEdit.getContext());
            } else if (newType == 1) {
                GlobalOmegaUtils.trackDebitClick(cardNoEdit.getContext());
            }
        }
    };

    private CardNoWatcher.CardBinCheckListener binCheckListener = new CardNoWatcher.CardBinCheckListener() {
        @Override
        public void onBinChecked(String completeCardNo) {
            // Only a result of 1 keeps the number black and expands the selector; any other value
            // goes through reset(), which also clears the chosen type.
            int binStatusResult = binRule.getCardType(completeCardNo);
            if (binStatusResult == 1) {
                cardNoEdit.setTextBlack();
                typeAnimator.expand(cardTypeView, hintView);
            } else {
                reset();
            }

            // Checked after the branch above so red for an unsupported card wins over the black
            // set there. The toast appears only when the number passed is exactly six characters
            // long.
            if (checkHelper.isBlackCard(completeCardNo)) {
                cardNoEdit.setTextRed();
                if (completeCardNo.length() == 6) {
                    ToastHelper.showShortInfo(cardNoEdit.getContext(),
                            cardNoEdit.getContext().getString(R.string.one_payment_creditcard_global_error_not_support));
                }
            }
        }

        @Override
        public void reset() {
            cardNoEdit.setTextBlack();
            cardTypeView.resetSelection();
            typeAnimator.collapse(cardTypeView, hintView);
        }
    };

    private void bindCardTypeListener() {
        cardTypeView.setOnCardTypeSelectChangeListener(cardTypeListener);
    }

    private void bindCardNoListeners() {
        CardNoWatcher cardNoWatcher = new CardNoWatcher(cardNoEdit);
        cardNoWatcher.setBinCheckListener(binCheckListener);

        cardNoEdit.addTextChangedListener(cardNoWatcher);
        cardNoEdit.addTextChangedListener(textWatcher);
        // setOnFocusChangeListener holds a single listener, so this replaces any focus listener
        // set on the field before.
        cardNoEdit.setOnFocusChangeListener(focusListener);
    }

    private void bindDateListeners() {
        dateEdit.addTextChangedListener(textWatcher);
        dateEdit.setOnFocusChangeListener(focusListener);
    }

    private void bindCvvListeners() {
        cvvEdit.addTextChangedListener(textWatcher);
        cvvEdit.setOnFocusChangeListener(focusListener);
    }

    public void setViews(CardEditText cardNoEdit, CardEditText dateEdit, CardEditText cvvEdit, CardTypeSelectView typeSelectView, View hintView, TextView nextButton) {
        this.cardNoEdit = cardNoEdit;
        this.dateEdit = dateEdit;
        this.cvvEdit = cvvEdit;

        this.cardTypeView = typeSelectView;
        this.hintView = hintView;
        this.nextButton = nextButton;
    }

    /**
     * Each setText("") fires the shared watcher; the button is disabled explicitly at the end
     * whatever that check returned. The selector is collapsed here but its selection is not reset.
     */
    public void clearInputs() {
        cardNoEdit.setText("");
        cardNoEdit.setTextBlack();

        dateEdit.setText("");
        dateEdit.setTextBlack();

        cvvEdit.setText("");
        cvvEdit.setTextBlack();

        typeAnimator.collapse(cardTypeView, hintView);
        nextButton.setEnabled(false);
    }

    public void bindListeners() {
        bindCardNoListeners();
        bindDateListeners();
        bindCvvListeners();
        bindCardTypeListener();
    }
}
