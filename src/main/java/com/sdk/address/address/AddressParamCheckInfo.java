package com.sdk.address.address;

/**
 * The outcome of CheckParamUtil.checkAddressParam: 1 when the AddressParam is complete, otherwise
 * the code of the first check that failed (2 no param, 5 no current address, 8 no target address).
 */
public class AddressParamCheckInfo {

    public final int code;

    public AddressParamCheckInfo(int code) {
        this.code = code;
    }
}
