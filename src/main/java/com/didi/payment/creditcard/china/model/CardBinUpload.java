/*
 * Serializable record of card-bin details plus the outcome of one bind attempt. It holds the card
 * prefix and suffix, issuing bank and country, card type, bind result flag, fail reason and city
 * id. Field names follow the snake_case keys in the sample below, and @Keep preserves them.
 * BindCardUpload nests it as withhold_info.
 */
package com.didi.payment.creditcard.china.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CardBinUpload implements Serializable {

    /**
     * card_prefix : 341234
     * card_suffix : 1234
     * issuer_bank : 招商银行02
     * issuer_country : 中国
     * card_type : 借记卡01
     * bind_result : false
     * fail_reason :
     * cityid : 12
     */

    private String card_prefix;
    private String card_suffix;
    private String issuer_bank;
    private String issuer_country;
    private String card_type;
    /**
     * A primitive, so it reads false until set, whatever the outcome was.
     */
    private boolean bind_result;
    /**
     * In the sample this is empty alongside a false bind_result.
     */
    private String fail_reason;
    /**
     * A string, as in the sample value 12.
     */
    private String cityid;

    public String getCard_prefix() {
        return card_prefix;
    }

    public void setCard_prefix(String card_prefix) {
        this.card_prefix = card_prefix;
    }

    public String getCard_suffix() {
        return card_suffix;
    }

    public void setCard_suffix(String card_suffix) {
        this.card_suffix = card_suffix;
    }

    public String getIssuer_bank() {
        return issuer_bank;
    }

    public void setIssuer_bank(String issuer_bank) {
        this.issuer_bank = issuer_bank;
    }

    public String getIssuer_country() {
        return issuer_country;
    }

    public void setIssuer_country(String issuer_country) {
        this.issuer_country = issuer_country;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public boolean isBind_result() {
        return bind_result;
    }

    public void setBind_result(boolean bind_result) {
        this.bind_result = bind_result;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
