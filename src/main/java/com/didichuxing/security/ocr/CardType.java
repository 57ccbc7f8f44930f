/*
 * Holds integer card type codes as compile-time constants; the values form single digits, a run
 * from 10 to 20, 26, 28, 88, hundreds such as 101 to 104, 201, 202 and 301 to 303, and two
 * negatives.
 */
package com.didichuxing.security.ocr;

public class CardType {
    public static final int cardType1 = 1;
    public static final int cardType101 = 101;
    public static final int cardType102 = 102;
    public static final int cardType103 = 103;
    public static final int cardType104 = 104;
    public static final int cardType10 = 10;
    public static final int cardType11 = 11;
    public static final int cardType12 = 12;
    public static final int cardType13 = 13;
    public static final int cardType14 = 14;
    public static final int cardType15 = 15;
    public static final int cardType16 = 16;
    public static final int cardType17 = 17;
    public static final int cardType18 = 18;
    public static final int cardType19 = 19;
    /**
     * Shares the value 1 with cardType1, so the two compare equal and cannot both be case labels
     * in one switch.
     */
    public static final int cardType1Alt = 1;
    public static final int cardType2 = 2;
    public static final int cardType201 = 201;
    public static final int cardType202 = 202;
    public static final int cardType20 = 20;
    public static final int cardType26 = 26;
    public static final int cardType28 = 28;
    public static final int cardType3 = 3;
    public static final int cardType301 = 301;
    public static final int cardType302 = 302;
    public static final int cardType303 = 303;
    public static final int cardType4 = 4;
    public static final int cardType5 = 5;
    public static final int cardType6 = 6;
    public static final int cardType7 = 7;
    public static final int cardType88 = 88;
    public static final int cardType8 = 8;
    /**
     * The two negative values sit apart from every other constant, all of which are positive.
     */
    public static final int cardTypeMinus1 = -1;
    public static final int cardTypeMinus2 = -2;
}
