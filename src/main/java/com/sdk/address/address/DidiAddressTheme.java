/*
 * Serializable bundle of look settings: a background color parsed once from a hex string, enter
 * and exit animation resource ids, and the key it is passed under.
 */
package com.sdk.address.address;

import android.graphics.Color;

import com.sdk.address.R;

import java.io.Serializable;

public class DidiAddressTheme implements Serializable {

    public int defaultBackgroundColor = Color.parseColor("#f3f4f5");
    public int enterPageAnim = R.anim.poi_one_address_bottom_in;
    public int exitPageAnim = R.anim.poi_one_address_bottom_out;

    public static final String themeKey = "extraTheme";
}
