/*
 * A mutable, serializable holder of challenge settings. It holds two endpoint URLs, authorization
 * headers, three optional colors, a requestor app URL, a payment flag, a card id and purchase
 * info. There is no logic: each getter returns what its setter stored. Reference fields start as
 * null and the flag starts as false.
 */
package com.brirara.android;

import java.io.Serializable;
import java.util.HashMap;

 class ChallengeConfig implements Serializable {
     private String authUrl;
     private String supportedVersionsUrl;
     /**
      * The setter stores the caller's map itself, so later changes the caller makes to that map
      * show up here.
      */
     private HashMap<String, String> authorizationHeaders;
     /**
      * The colors are boxed, so an unset color stays null and can be told apart from a color value
      * of 0.
      */
     private Integer actionBarTitleTextColor;
     private Integer statusBarColor;
     private Integer primaryColor;
     private String threeDsRequestorAppUrl;
     /**
      * Stays false until setPaymentAuthentication(true) is called.
      */
     private boolean paymentAuthentication;
     private String cardId;
     private String purchaseInfo;

     public ChallengeConfig() {
     }

     public String getAuthUrl() {
         return this.authUrl;
     }

     public void setAuthUrl(String authUrl) {
         this.authUrl = authUrl;
     }

     public String getSupportedVersionsUrl() {
         return this.supportedVersionsUrl;
     }

     public void setSupportedVersionsUrl(String supportedVersionsUrl) {
         this.supportedVersionsUrl = supportedVersionsUrl;
     }

     public HashMap<String, String> getAuthorizationHeaders() {
         return this.authorizationHeaders;
     }

     public void setAuthorizationHeaders(HashMap<String, String> authorizationHeaders) {
         this.authorizationHeaders = authorizationHeaders;
     }

     public Integer getActionBarTitleTextColor() {
         return this.actionBarTitleTextColor;
     }

     public void setActionBarTitleTextColor(Integer actionBarTitleTextColor) {
         this.actionBarTitleTextColor = actionBarTitleTextColor;
     }

     public Integer getPrimaryColor() {
         return this.primaryColor;
     }

     public void setPrimaryColor(Integer primaryColor) {
         this.primaryColor = primaryColor;
     }

     public Integer getStatusBarColor() {
         return this.statusBarColor;
     }

     public void setStatusBarColor(Integer statusBarColor) {
         this.statusBarColor = statusBarColor;
     }

     public boolean isPaymentAuthentication() {
         return this.paymentAuthentication;
     }

     public void setPaymentAuthentication(boolean paymentAuthentication) {
         this.paymentAuthentication = paymentAuthentication;
     }

     public String getCardId() {
         return this.cardId;
     }

     public void setCardId(String cardId) {
         this.cardId = cardId;
     }

     public String getThreeDsRequestorAppUrl() {
         return this.threeDsRequestorAppUrl;
     }

     public void setThreeDsRequestorAppUrl(String appUrl) {
         this.threeDsRequestorAppUrl = appUrl;
     }

     public String getPurchaseInfo() {
         return this.purchaseInfo;
     }

     public void setPurchaseInfo(String purchaseInfo) {
         this.purchaseInfo = purchaseInfo;
     }
 }
