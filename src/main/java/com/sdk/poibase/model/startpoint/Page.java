/*
 * String constants naming the screens a start-point request can come from. CurrentPage is a
 * StringDef that lets Android lint check that an annotated string holds one of these four values.
 */
package com.sdk.poibase.model.startpoint;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Page {
    public static final String MAIN_PAGE = "main_page";
    public static final String SUG_REC_PAGE = "sug_rec_page";
    public static final String PRICE_CONFIRM_PAGE = "price_confirm_page";
    public static final String PICKUP_CONFIRM_PAGE = "pickup_confirm_page";

    /**
     * SOURCE retention keeps the annotation out of class files, so a wrong string is caught only
     * by lint, never at run time.
     */
    @StringDef({MAIN_PAGE, SUG_REC_PAGE, PRICE_CONFIRM_PAGE, PICKUP_CONFIRM_PAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CurrentPage {}
}
