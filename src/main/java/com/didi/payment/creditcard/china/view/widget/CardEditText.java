package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A field of the card form: the card number, the expiry date (MM/YY) or the security code. Its
 * type sets what the keyboard offers; a paste into it is told to the paste listener.
 */
public class CardEditText extends com.didi.payment.creditcard.global.widget.CardEditText {

    public enum TYPE {
        CARD_NUMBER,
        DATE,
        CVV
    }

    private CardPasteListener cardPasteListener;

    public CardEditText(Context context) {
        super(context);
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(TYPE type) {
        if (type == TYPE.DATE) {
            setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setCardPasteListener(CardPasteListener cardPasteListener) {
        this.cardPasteListener = cardPasteListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste && cardPasteListener != null) {
            cardPasteListener.onPaste();
        }
        return handled;
    }
}
