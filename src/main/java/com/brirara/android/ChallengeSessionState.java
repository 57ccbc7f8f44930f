/*
 * Serializable state for one challenge session. It holds the parameters, endpoint and ACS key, the
 * SDK's ephemeral key pair, the message version, an expiry time, UI styling and two message
 * counters. All of it is set and read through plain accessors, and the class enforces no rules of
 * its own. The two image containers and the customization applier are transient. Java
 * serialization skips them, so they come back null and must be set again on a restored state.
 */
package com.brirara.android;

import java.io.Serializable;

import org.garmeza.threeds.core.ChallengeParameters;
import org.garmeza.threeds.core.ui.UiCustomization;

 final class ChallengeSessionState implements Serializable {
     private ChallengeParameters challengeParameters;
     private String acsPublicKey;
     private String acsUrl;
     private String cardId;
     private String actualChallengeResponse;

     /**
      * This field, along with ChallengeParameters, SdkEphemeralKeyPair and UiCustomization, must
      * be Serializable. Otherwise writing this object throws NotSerializableException.
      */
     private MessageVersion messageVersion;
     private String sdkTransactionId;
     /**
      * This is not transient, so it is serialized with the rest of the state, private key bytes
      * included.
      */
     private SdkEphemeralKeyPair sdkEphemeralKeyPair;

     /**
      * Stays 0 until set; the caller that sets it decides the unit.
      */
     private long challengeExpirationTime;

     public transient ImageSource2 issuerImageContainer;
     public transient ImageSource2 paymentSystemImageContainer;
     private Integer primaryColor;
     private Integer actionBarTitleTextColor;
     private Integer statusBarColor;
     private UiCustomization uiCustomization;
     public transient UiCustomizationApplier uiCustomizationApplier;
     /**
      * False by default, so screen protection stays off until it is turned on.
      */
     private boolean screenProtectionEnabled;

     /**
      * Both counters start at 0 and change only through their setters. Nothing here increments
      * them, so the caller must store each new value.
      */
     private int sdkCounterStoA = 0;
     private int sdkCounterAtoS = 0;

     /**
      * Leaves every field at its default: null references, a false flag, and zero counters and
      * expiry.
      */
     public ChallengeSessionState() {

     }

     public void setCardId(String cardId) {
         this.cardId = cardId;
     }

     public String getCardId() {
         return cardId;
     }

     public void setSdkTransactionId(String sdkTransactionId) {
         this.sdkTransactionId = sdkTransactionId;
     }

     public long getChallengeExpirationTime() {
         return challengeExpirationTime;
     }

     public ChallengeParameters getChallengeParameters() {
         return challengeParameters;
     }

     public ImageSource2 getIssuerImageContainer() {
         return issuerImageContainer;
     }

     public MessageVersion getMessageVersion() {
         return messageVersion;
     }

     public ImageSource2 getPaymentSystemImageContainer() {
         return paymentSystemImageContainer;
     }

     public Integer getPrimaryColor() {
         return primaryColor;
     }

     public int getSdkCounterAtoS() {
         return sdkCounterAtoS;
     }

     public int getSdkCounterStoA() {
         return sdkCounterStoA;
     }

     public SdkEphemeralKeyPair getSdkEphemeralKeyPair() {
         return sdkEphemeralKeyPair;
     }

     public String getSdkTransactionId() {
         return sdkTransactionId;
     }

     public Integer getStatusBarColor() {
         return statusBarColor;
     }

     public UiCustomization getUiCustomization() {
         return uiCustomization;
     }

     public UiCustomizationApplier getUiCustomizationApplier() {
         return uiCustomizationApplier;
     }

     public boolean isScreenProtectionEnabled() {
         return screenProtectionEnabled;
     }

     public String getAcsPublicKey() {
         return acsPublicKey;
     }

     public void setSdkCounterAtoS(int sdkCounterAtoS) {
         this.sdkCounterAtoS = sdkCounterAtoS;
     }

     public void setChallengeExpirationTime(long challengeExpirationTime) {
         this.challengeExpirationTime = challengeExpirationTime;
     }

     public void setIssuerImageContainer(ImageSource2 issuerImageContainer) {
         this.issuerImageContainer = issuerImageContainer;
     }

     public void setMessageVersion(MessageVersion messageVersion) {
         this.messageVersion = messageVersion;
     }

     public void setSdkEphemeralKeyPair(SdkEphemeralKeyPair sdkEphemeralKeyPair) {
         this.sdkEphemeralKeyPair = sdkEphemeralKeyPair;
     }

     public void setUiCustomizationApplier(UiCustomizationApplier uiCustomizationApplier) {
         this.uiCustomizationApplier = uiCustomizationApplier;
     }

     public void setActionBarTitleTextColor(Integer actionBarTitleTextColor) {
         this.actionBarTitleTextColor = actionBarTitleTextColor;
     }

     public void setAcsPublicKey(String acsPublicKey) {
         this.acsPublicKey = acsPublicKey;
     }

     public void setChallengeParameters(ChallengeParameters challengeParameters) {
         this.challengeParameters = challengeParameters;
     }

     public void setUiCustomization(UiCustomization uiCustomization) {
         this.uiCustomization = uiCustomization;
     }

     public void setScreenProtectionEnabled(boolean screenProtectionEnabled) {
         this.screenProtectionEnabled = screenProtectionEnabled;
     }

     public String getAcsUrl() {
         return this.acsUrl;
     }

     public void setSdkCounterStoA(int sdkCounterStoA) {
         this.sdkCounterStoA = sdkCounterStoA;
     }

     public void setPaymentSystemImageContainer(ImageSource2 paymentSystemImageContainer) {
         this.paymentSystemImageContainer = paymentSystemImageContainer;
     }

     public void setPrimaryColor(Integer primaryColor) {
         this.primaryColor = primaryColor;
     }

     public void setAcsUrl(String acsUrl) {
         this.acsUrl = acsUrl;
     }

     public Integer getActionBarTitleTextColor() {
         return this.actionBarTitleTextColor;
     }

     public void setStatusBarColor(Integer statusBarColor) {
         this.statusBarColor = statusBarColor;
     }

     public void setActualChallengeResponse(String actualChallengeResponse) {
         this.actualChallengeResponse = actualChallengeResponse;
     }

     public String getActualChallengeResponse() {
         return this.actualChallengeResponse;
     }
 }
