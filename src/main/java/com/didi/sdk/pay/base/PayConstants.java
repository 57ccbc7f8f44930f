package com.didi.sdk.pay.base;

/**
 * Constants of the old pay SDK. SIGN_KEY is the key that the sign requests' cancel check is hashed
 * with; like the tree's other signing secrets it is a YOUR_ placeholder.
 */
@Deprecated
public class PayConstants {

    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
}
