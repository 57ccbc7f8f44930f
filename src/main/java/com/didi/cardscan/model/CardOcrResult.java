/*
 * Holds a recognized card number and an optional card image.
 */
package com.didi.cardscan.model;

import android.graphics.Bitmap;

public class CardOcrResult {
    public String cardNumber;
    public Bitmap bitmap;
}
