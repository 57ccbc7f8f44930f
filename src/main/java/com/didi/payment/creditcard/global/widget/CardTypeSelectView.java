package com.didi.payment.creditcard.global.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.creditcard.R;
import com.didi.sdk.util.ToastHelper;

/**
 * The credit / debit choice of a card whose number may be either: two options side by side, one
 * picked at a time. The listener hears the picked option (0 credit, 1 debit); the card type the
 * sign server is told is 1 for credit, 2 for debit, 0 while none is picked.
 */
public class CardTypeSelectView extends LinearLayout {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_CREDIT = 1;
    public static final int TYPE_DEBIT = 2;

    public interface OnCardTypeSelectChangeListener {
        void onCardTypeSelected(int newType);
    }

    private final TextView[] options = new TextView[2];
    private int selected = -1;
    private OnCardTypeSelectChangeListener listener;

    public CardTypeSelectView(Context context) {
        this(context, null);
    }

    public CardTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        options[0] = addOption(context, R.string.one_payment_creditcard_global_card_type_credit, 0);
        options[1] = addOption(context, R.string.one_payment_creditcard_global_card_type_debit, 1);
        showSelection();
    }

    private TextView addOption(Context context, int textRes, final int index) {
        TextView option = new TextView(context);
        option.setText(textRes);
        option.setGravity(Gravity.CENTER);
        option.setPadding(0, 24, 0, 24);
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return option;
    }

    private void select(int index) {
        boolean changed = selected != index;
        selected = index;
        showSelection();
        if (changed && listener != null) {
            listener.onCardTypeSelected(index);
        }
    }

    private void showSelection() {
        for (int i = 0; i < options.length; i++) {
            boolean on = i == selected;
            options[i].setSelected(on);
            options[i].setTextColor(getResources().getColor(on ? R.color.one_payment_creditcard_global_type_selected
                    : R.color.one_payment_creditcard_text_xblack));
        }
    }

    public boolean hasSelected() {
        return selected >= 0;
    }

    public int getCardType() {
        return selected == 0 ? TYPE_CREDIT : selected == 1 ? TYPE_DEBIT : TYPE_NONE;
    }

    public void resetSelection() {
        selected = -1;
        showSelection();
    }

    /** Asks the user to pick credit or debit. */
    public void showSelectTip() {
        ToastHelper.showShortInfo(getContext(), getContext().getString(R.string.one_payment_creditcard_global_card_type_tip));
    }

    public void setOnCardTypeSelectChangeListener(OnCardTypeSelectChangeListener listener) {
        this.listener = listener;
    }
}
