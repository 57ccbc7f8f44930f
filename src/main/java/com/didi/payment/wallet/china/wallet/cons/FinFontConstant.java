/*
 * Asset-relative paths of three font weights, regular, medium and black, all under fonts/.
 */
package com.didi.payment.wallet.china.wallet.cons;

/**
 * 金融字体常量
 */
public class FinFontConstant {
    public static final String regularFontPath = "fonts/DIDIFD-Regular.otf";
    public static final String mediumFontPath = "fonts/DIDIFD-Medium.otf";
    public static final String blackFontPath = "fonts/DIDIFD-Black.otf";

}
