package com.didi.payment.wallet.open.param;

/**
 * What the host hands the wallet when it opens it: its login token and version, the data type, the
 * user's open id, the host's product id and token, and the city.
 */
public class WalletParam {
    public String token;
    public String appVersion;
    public int dataType;
    public String openId;
    public String alvilixPid;
    public String alvilixToken;
    public int cityId;
}
