package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The answer to setting or changing the user's email, with the email as the service hides it.
 */
public class SetEmailResponse extends BaseResponse implements Serializable {
    public String email;
    /** The promotion a promo code brings (41029), as the service sent it for the page's dialog. */
    @SerializedName("promo_config")
    public JsonObject promoConfig;
}
