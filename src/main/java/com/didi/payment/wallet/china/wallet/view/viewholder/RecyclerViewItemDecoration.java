package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The spacer between the wallet home's finance service cards: the given drawable after each card,
 * across (0, horizontal) or down (1, vertical) the list.
 */
public class RecyclerViewItemDecoration extends DividerItemDecoration {

    public RecyclerViewItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
