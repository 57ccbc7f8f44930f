/*
 * Parses a JSON payload into two ephemeral public keys and a URL, then checks all three. Each key
 * is kept as JSON text, serialized back from its own JSON object. parse is the entry point: it
 * reads the text with the shared Gson instance, builds the object, then runs validate. An instance
 * returned by parse has therefore passed validation; building one with the constructor alone skips
 * that step.
 */
package com.brirara.android;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.didi.payment.mpgs.R;

import java.util.Map;

 final class AcsSignedContent {
     public static final String TAG = "a";
     public final String acsEphemPublicKey;
     public final String acsUrl;
     public final String sdkEphemPublicKey;

     public AcsSignedContent(Map<String, Object> originalMap) {
         Object acsKey = originalMap.get("acsEphemPubKey");
         // Only a JSON object is accepted here. A string, a number or a missing key leaves the
         // field null, and validate then rejects it.
         this.acsEphemPublicKey = acsKey instanceof Map ? toJson((Map) acsKey) : null;

         Object sdkKey = originalMap.get("sdkEphemPubKey");
         this.sdkEphemPublicKey = sdkKey instanceof Map ? toJson((Map) sdkKey) : null;

         // A non-string value makes this cast throw ClassCastException instead of the validation
         // error.
         this.acsUrl = (String) originalMap.get("acsURL");
     }

     public String getAcsEphemPublicKey() {
         return this.acsEphemPublicKey;
     }

     public String getSdkEphemPublicKey() {
         return this.sdkEphemPublicKey;
     }

     public String getAcsUrl() {
         return this.acsUrl;
     }

     public static AcsSignedContent parse(Context context, String jws) {
         AcsSignedContent content = new AcsSignedContent(SdkUtils.getGson().fromJson(jws, Map.class));
         StringBuilder newBuilder;
         newBuilder = new StringBuilder();
         newBuilder.append("AcsSignedContent#acsEphemPubKey: ");
         newBuilder.append(content.getAcsEphemPublicKey());

         newBuilder = new StringBuilder();
         newBuilder.append("AcsSignedContent#sdkEphemPubKey: ");
         newBuilder.append(content.getSdkEphemPublicKey());

         newBuilder = new StringBuilder();
         newBuilder.append("AcsSignedContent#acsUrl: ");
         newBuilder.append(content.getAcsUrl());

         content.validate(context);
         return content;
     }

     public final String toJson(Map<?, ?> map) {
         return SdkUtils.getGson().toJson((Object) map);
     }

     public final void validate(Context context) {
         if (TextUtils.isEmpty(this.acsEphemPublicKey)) {
             throw new RuntimeException(context.getString(R.string.invlid_payload_parameter, new Object[]{"acsEphemPubKey"}));
         } else if (TextUtils.isEmpty(this.sdkEphemPublicKey)) {
             throw new RuntimeException(context.getString(R.string.invlid_payload_parameter, new Object[]{"sdkEphemPubKey"}));
         } else if (TextUtils.isEmpty(this.acsUrl) || this.acsUrl.toLowerCase().startsWith("http:") || this.acsUrl.length() > 2048 || !URLUtil.isValidUrl(this.acsUrl)) {
             throw new RuntimeException(context.getString(R.string.invlid_payload_parameter, new Object[]{"acsURL"}));
         }
     }
 }
