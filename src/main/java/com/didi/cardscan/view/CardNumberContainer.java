package com.didi.cardscan.view;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Holds the card number that a scan read, in groups of four digits, in a field the user may
 * correct before confirming it.
 */
public class CardNumberContainer extends LinearLayout {

    private final EditText numberView;

    public CardNumberContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberView = new EditText(context);
        numberView.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        addView(numberView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the number's digits in groups of four. */
    public void setCardNumber(String cardNumber) {
        String digits = cardNumber.replaceAll("\\D", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        numberView.setText(grouped);
    }

    /** The number as the field holds it now, digits only. */
    public String getCardNumber() {
        return numberView.getText().toString().replaceAll("\\D", "");
    }
}
