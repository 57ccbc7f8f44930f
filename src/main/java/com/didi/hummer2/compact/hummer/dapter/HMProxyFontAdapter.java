/*
 * Exposes a Hummer2 font adapter through the Hummer1 font interface. It forwards the context,
 * family name and style unchanged and returns the Typeface as it comes back, so both engines
 * resolve fonts through one adapter.
 */
package com.didi.hummer2.compact.hummer.dapter;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hummer.adapter.font.IFontAdapter;

public class HMProxyFontAdapter implements IFontAdapter {

    public com.didi.hummer2.adapter.font.IFontAdapter fontAdapter;

    public HMProxyFontAdapter(com.didi.hummer2.adapter.font.IFontAdapter fontAdapter) {
        this.fontAdapter = fontAdapter;
    }

    @Override
    public Typeface a(@NonNull Context context, @Nullable String fontFamilyName,
                      int fontStyle) {
        return fontAdapter.a(context, fontFamilyName, fontStyle);
    }
}
