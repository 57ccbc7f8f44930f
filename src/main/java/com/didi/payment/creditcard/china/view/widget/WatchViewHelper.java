/*
 * Wires a card-entry form (card number, expiry date and CVV fields, their titles, a commit button,
 * a card icon and a protocol icon) to validation, formatting and a card-info lookup. bindViews
 * assigns the views by resource id and then attaches the shared listeners, which read channelId,
 * lianLianPay and unionPayListener each time an event fires. Any text change in the three fields
 * re-evaluates the commit button through the one CheckViewHelper. Per-field watchers format the
 * date, validate fields when they are complete or lose focus, and switch the CVV hint and title by
 * card prefix. A card bin taken from typing or pasting starts a query through SignListModel, whose
 * result goes to unionPayListener and is tracked.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didi.payment.creditcard.china.unionpay.SignListModel;
import com.didi.payment.creditcard.china.unionpay.SignStatus;
import com.didi.payment.creditcard.china.utils.RavenUtils;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Watch different views
 */
public class WatchViewHelper {

    public CardEditText cardNoEdit;
    public TextView cardNoTitle;

    public CardEditText dateEdit;
    public TextView dateTitle;

    public CardEditText cvvEdit;
    public TextView cvvTitle;

    public Button commitButton;
    public ImageView cardIcon;
    public ImageView protocolIcon;

    //programme of card no check
    public CheckViewHelper checkHelper;

    public SignListModel signListModel;

    /**
     * Chooses the commit-button rule: 192 and 411 take the protocol-aware refresh and the protocol
     * toggle, and any other value takes the plain refresh.
     */
    public int channelId;

    public HandleUnionPayListener unionPayListener;

    /**
     * When false, onBinEntered returns at once, so no card-info query is sent and unionPayListener
     * is never called.
     */
    public boolean handleUnionPay;

    /**
     * When true, a protocol icon click enables the commit button exactly when the icon becomes
     * selected, and channelId is ignored for that click.
     */
    public boolean lianLianPay = false;

    public Context context;

    /**
     * The bin rule comes from the factory for apolloName and is owned by checkHelper, which every
     * later validation goes through.
     */
    public WatchViewHelper(Context context, String apolloName, boolean handleUnionPay) {
        this.context = context;
        ICardBinRule cardBinRule = CardBinRuleFactory.create(context, apolloName);
        this.checkHelper = new CheckViewHelper(context, cardBinRule);
        this.signListModel = new SignListModel(context);
        this.handleUnionPay = handleUnionPay;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setUnionPayListener(HandleUnionPayListener unionPayListener) {
        this.unionPayListener = unionPayListener;
    }

    public void setLianLianPay(boolean lianLianPay) {
        this.lianLianPay = lianLianPay;
    }

    public interface HandleUnionPayListener {

        /**
         * called with the union pay sign result of the entered card.
         */
        void updateSignStatus(boolean isSign, String agreements);

    }

    /**
     * Views whose id matches none of the branches are ignored, and a later view with the same id
     * replaces an earlier one. The four bind calls at the end dereference cardNoEdit, dateEdit,
     * cvvEdit and protocolIcon, so those views must be among the arguments.
     */
    public void bindViews(View... views) {
        if (views == null || views.length == 0) {
            return;
        }

        for (View view : views) {
            int viewId = view.getId();
            if (viewId == R.id.et_card) {
                cardNoEdit = (CardEditText) view;
            } else if (viewId == R.id.et_date) {
                dateEdit = (CardEditText) view;
            } else if (viewId == R.id.et_cvv) {
                cvvEdit = (CardEditText) view;

            } else if (viewId == R.id.btn_commit) {
                commitButton = (Button) view;
            } else if (viewId == R.id.iv_card_icon) {
                cardIcon = (ImageView) view;
            } else if (viewId == R.id.tv_card_no_title) {
                cardNoTitle = (TextView) view;
            } else if (viewId == R.id.tv_date_title) {
                dateTitle = (TextView) view;
            } else if (viewId == R.id.tv_cvv_title) {
                cvvTitle = (TextView) view;
            } else if (viewId == R.id.iv_protocol) {
                protocolIcon = (ImageView) view;
            }
        }

        bindCardNoListeners();
        bindDateListeners();
        bindCvvListeners();
        bindProtocolListener();
    }


    /**
     * bind all listeners for cardNoEdit
     */
    public final void bindCardNoListeners() {
        // This local watcher reports number changes and bins to cardBinListener. It shadows the
        // field of the same name, which is added on the next line but one to refresh the commit
        // button.
        CardNoWatcher cardNoWatcher = new CardNoWatcher(cardNoEdit);
        cardNoWatcher.setBinCheckListener(cardBinListener);

        cardNoEdit.addTextChangedListener(cardNoWatcher);
        cardNoEdit.addTextChangedListener(this.cardNoWatcher);
        cardNoEdit.setOnFocusChangeListener(focusListener);
        cardNoEdit.setCardPasteListener(cardPasteListener);
    }

    /**
     * refresh the commit button state when any input changes.
     */
    public TextWatcher cardNoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Added to all three edit fields, so a change to any of them refreshes the button
            // against the current contents of every field.
            if (channelId != 192
                    && channelId != 411) {
                checkHelper.refreshCommitButton(cardNoEdit, dateEdit, cvvEdit, commitButton, channelId);
            } else {
                checkHelper.refreshCommitButtonWithProtocol(cardNoEdit, dateEdit, cvvEdit, protocolIcon,
                        commitButton, channelId);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * update dateTitle when date changed
     */
    public TextWatcher dateWatcher = new TextWatcher() {

        // Holds the text from before the edit, so afterTextChanged can tell typing, where the text
        // grows, from deleting.
        private String lastText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The slash is added only when the text grew, so backspacing "12/" to "12" is not
            // undone at once. For example, pasting "1225" gives "12/25". The setText call
            // re-enters every watcher on dateEdit; in the nested pass the text already contains
            // "/", so it is not inserted twice.
            if (s.length() >= 2 && lastText.length() < s.length()) {
                String date = s.toString();
                if (!date.contains("/")) {
                    StringBuilder temp = new StringBuilder(date);
                    temp.insert(2, "/");
                    dateEdit.setText(temp);
                    dateEdit.setSelection(dateEdit.getText().length());
                }
            }
            checkHelper.resetDateTitle(dateTitle);
            // Five characters is a complete "MM/YY" value. Focus moves to the CVV field only if
            // checkDate accepts it.
            if (s.toString().trim().length() == 5) {
                if (checkHelper.checkDate(dateEdit, dateTitle)) {
                    cvvEdit.requestFocus();
                }
            }
        }
    };

    /**
     * update cvvTitle when number changed.
     */
    public TextWatcher cvvWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkHelper.resetSafeCodeTitle(cvvTitle);
            if (s != null) {
                // Only a four-character code is checked while typing; shorter codes are checked
                // when the field loses focus.
                if (s.toString().trim().length() == 4) {
                    checkHelper.checkSafeCode(cardNoEdit, cvvEdit, cvvTitle);
                }
            }
        }
    };

    /**
     * bind all listeners for dateEdit
     */
    public final void bindDateListeners() {
        dateEdit.addTextChangedListener(cardNoWatcher);
        dateEdit.addTextChangedListener(dateWatcher);
        dateEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * bind all listeners for cvvEdit
     */
    public final void bindCvvListeners() {
        cvvEdit.addTextChangedListener(cardNoWatcher);
        cvvEdit.addTextChangedListener(cvvWatcher);
        cvvEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * handle paste operation just for {@link SignListModel#queryCardInfo(String, RpcService.Callback)}
     */
    public final CardPasteListener cardPasteListener = new CardPasteListener() {
        @Override
        public void onPaste() {
            // Spaces are stripped, and the bin query starts only if at least 8 digits remain. It
            // also needs handleUnionPay to be true, because it goes through onBinEntered.
            if (cardBinListener != null && cardNoEdit != null && cardNoEdit.getText() != null) {
                String cardNo = cardNoEdit.getText().toString().trim().replace(" ", "");
                //must have at least 8 numbers.
                if (cardNo.length() > 7) {
                    cardBinListener.onBinEntered(cardNo);
                }
            }
        }
    };

    public final void bindProtocolListener() {
        protocolIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the new selection state decides the commit button directly; the button is
                // not refreshed from field contents.
                if (WatchViewHelper.this.lianLianPay) { //just lian lian pay.
                    boolean selected = v.isSelected();
                    v.setSelected(!selected);
                    commitButton.setEnabled(!selected);

                } else if (channelId == 192
                        || channelId == 411) {
                    v.setSelected(!v.isSelected());
                    checkHelper.refreshCommitButtonWithProtocol(cardNoEdit, dateEdit, cvvEdit,
                            protocolIcon, commitButton, channelId);
                }
            }
        });
    }

    /**
     * validate a field when it loses focus and track when it gains focus
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus validates a field only if it holds text, so leaving an empty field
            // shows no error. Gaining focus only sends a tracking event.
            int viewId = v.getId();
            if (viewId == R.id.et_card) {
                if (!hasFocus) {
                    if (cardNoEdit.getTextWithoutSpace().length() != 0) {
                        checkHelper.checkNumber(cardNoEdit, cardNoTitle, channelId);
                    }
                } else {
                    OmegaUtils.trackEvent3(context, "pas_creditcard_cardnumber_ck");
                }

            } else if (viewId == R.id.et_date) {
                if (!hasFocus) {
                    if (dateEdit.getTextWithoutSpace().length() != 0) {
                        checkHelper.checkDate(dateEdit, dateTitle);
                    }
                } else {
                    OmegaUtils.trackEvent3(context, "pas_creditcard_validity_ck");
                }

            } else if (viewId == R.id.et_cvv) {
                if (!hasFocus) {
                    if (cvvEdit.getTextWithoutSpace().length() != 0) {
                        checkHelper.checkSafeCode(cardNoEdit, cvvEdit, cvvTitle);
                    }

                } else {
                    OmegaUtils.trackEvent3(context, "pas_creditcard_vcode_ck");
                }
                // Runs on focus gain and on focus loss: an example value is shown as the hint
                // while the field has focus, and a descriptive string while it does not.
                refreshCvvHint(cardNoEdit.getTextWithoutSpace(), hasFocus);
            }
        }
    };

    /**
     * switch the cvv hint between the CVV and the 4-digit CID format
     */
    public final void refreshCvvHint(String cardNo, boolean focus) {
        String cvvHint = context.getResources().getString(R.string.one_payment_creditcard_code_hint_cvv);
        String cidHint = context.getResources().getString(R.string.one_payment_creditcard_code_hint_cid);

        // Numbers starting with "34" or "37" get the four-digit form, and all other numbers,
        // including empty or null, get the three-digit form.
        if (!TextUtils.isEmpty(cardNo) && (cardNo.startsWith("34") || cardNo.startsWith("37"))) {
            if (focus) {
                cvvEdit.setHint("1234");
            } else {
                cvvEdit.setHint(cidHint);
            }
        } else {
            if (focus) {
                cvvEdit.setHint("123");
            } else {
                cvvEdit.setHint(cvvHint);
            }
        }
    }

    public final void refreshCvvTitle(String cardNo) {
        // The title is swapped only when it shows the other card type's error text. Any other
        // text, such as a reset title, is left as it is.
        String title = cvvTitle.getText().toString().trim();

        String cvvText = context.getResources().getString(R.string.one_payment_creditcard_error_cvv);
        String cidText = context.getResources().getString(R.string.one_payment_creditcard_error_cid);

        if (!TextUtils.isEmpty(cardNo) && (cardNo.startsWith("34") || cardNo.startsWith("37"))) {
            //update title
            if (title.equals(cvvText)) {
                cvvTitle.setText(cidText);
            }
        } else { //other card's card no

            if (title.equals(cidText)) {
                cvvTitle.setText(cvvText);
            }
        }
    }

    /**
     * handles card number changes and card bins entered by paste
     */
    public CardNoWatcher.CardBinCheckListener cardBinListener = new CardNoWatcher.CardBinCheckListener() {
        @Override
        public void onNumberChanged(String cardNo) {
            //按照同字段重置样式
            checkHelper.resetNumberTitle(cardNoTitle);

            //move to the date input once a full card number is valid
            if (null != cardNo) {
                // Only at 19 characters is the number validated while typing; a valid number moves
                // focus to the date field. Shorter numbers are checked when the field loses focus.
                if (cardNo.length() == 19) {
                    if (checkHelper.checkNumber(cardNoEdit, cardNoTitle, channelId)) {
                        dateEdit.requestFocus();
                    }
                }
            }
            // The card icon, CVV hint and CVV title follow the current number on every change,
            // including when it is null.
            checkHelper.updateBankIcon(cardIcon, cardNo);
            refreshCvvHint(cardNo, false);
            refreshCvvTitle(cardNo);
        }

        @Override
        public void onBinEntered(String cardNo) {
            if (!handleUnionPay) {
                return;
            }
            signListModel.queryCardInfo(cardNo, new RpcService.Callback<SignStatus>() {
                @Override
                public void onSuccess(SignStatus signStatus) {
                    //update the UI
                    if (unionPayListener != null) {
                        // A sign result needs errNo 0 and a non-null extraValueMap; any other
                        // response reports false with empty agreements.
                        if (signStatus.errNo == 0 && signStatus.extraValueMap != null) {
                            unionPayListener.updateSignStatus(true, signStatus.extraValueMap.agreements);
                        } else {
                            unionPayListener.updateSignStatus(false, "");
                        }
                    }
                    // Tracking runs whether or not a listener is set. Any exception it throws is
                    // printed and ignored, so tracking cannot break the callback.
                    try {
                        Map<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("token", PayBaseParamUtil.getStringParam(context, "token"));
                        RavenUtils.trackResponse(RavenUtils.createRequestTrack(
                                "/web_wallet/passenger/unionPay/intel/cardInfo", hashMap), signStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    // A failed query is only tracked with the exception message; unionPayListener
                    // is not called, so the UI keeps its previous sign state.
                    try {
                        Map<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("token", PayBaseParamUtil.getStringParam(context, "token"));
                        RavenUtils.trackResponse(RavenUtils.createRequestTrack(
                                "/web_wallet/passenger/unionPay/intel/cardInfo", hashMap), e.getMessage());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }
    };
}
