/*
 * A text view that always draws with a font from the app assets. Each setTypeface(tf, style) call
 * drops tf and passes fonts/DIDIFD-Black.otf with the given style to the superclass.
 */
package com.didi.payment.wallet.china.wallet.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class FinTextViewBlack extends AppCompatTextView {

    public FinTextViewBlack(Context context) {
        super(context);
    }

    public FinTextViewBlack(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FinTextViewBlack(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final Typeface loadAssetTypeface(Context context, String assetsTtf){
        return Typeface.createFromAsset(context.getAssets(), assetsTtf);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // Typeface.createFromAsset reads the asset again on every call, because nothing caches the
        // loaded typeface.
        super.setTypeface(loadAssetTypeface(getContext(), "fonts/DIDIFD-Black.otf"), style);
    }
}
