/*
 * Mutable, Serializable holder for the business parameters of a payment request: order and pay
 * token and ticket fields, wallet ids, paging, the chosen discount product, rights and list, and a
 * security element. It has no logic. Each getter returns its field exactly as set. Unset Strings
 * and objects stay null, and the two int paging fields stay 0. @Keep stops code shrinking from
 * removing or renaming the class, so reflection-based serializers still see these field names.
 */
package com.garmetro.finance.dcep.net.request;

import androidx.annotation.Keep;

import com.garmetro.finance.dcep.net.response.DiscountInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 数字人民币支付项目的业务参数
 */
@Keep
public class DcepBizContent implements Serializable {
	private String orderNo;
	private String payToken;
	private String payTicket;
	private String payMethod;
	/**
	 * bindWalletId and bindedWalletId (below) are separate fields with no link between them, so
	 * setting one leaves the other unchanged.
	 */
	private String bindWalletId;
	private String timestamp;
	private String bankCode;
	private String bindedWalletId;
	/**
	 * Java serialization of an instance whose element is non-null succeeds only if
	 * DcepSecurityElement is itself Serializable.
	 */
	private DcepSecurityElement securityElement;
	/**
	 * pageNum and pageSize are primitives, so an unset page reads as 0 rather than null, and
	 * nothing here checks their range.
	 */
	private int pageNum;
	private int pageSize;
	private String productId;
	private String rightsId;
	private String appSchema;
	private String seqNo;
	private List<DiscountInfo> discountExtInfos;


    public String getAppSchema() {
        return appSchema;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBindWalletId() {
        return bindWalletId;
    }

    public String getBindedWalletId() {
        return bindedWalletId;
    }

    public List<DiscountInfo> getDiscountExtInfos() {
        return discountExtInfos;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getPayTicket() {
        return payTicket;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getRightsId() {
        return rightsId;
    }

    public DcepSecurityElement getSecurityElement() {
        return securityElement;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppSchema(String appSchema) {
        this.appSchema = appSchema;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBindWalletId(String bindWalletId) {
        this.bindWalletId = bindWalletId;
    }

    public void setBindedWalletId(String bindedWalletId) {
        this.bindedWalletId = bindedWalletId;
    }

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show up
     * here and through getDiscountExtInfos().
     */
    public void setDiscountExtInfos(List<DiscountInfo> discountExtInfos) {
        this.discountExtInfos = discountExtInfos;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayTicket(String payTicket) {
        this.payTicket = payTicket;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRightsId(String rightsId) {
        this.rightsId = rightsId;
    }

    public void setSecurityElement(DcepSecurityElement securityElement) {
        this.securityElement = securityElement;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
