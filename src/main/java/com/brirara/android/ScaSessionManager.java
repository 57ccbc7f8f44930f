/*
 * Caches SCA data per card in shared preferences. The constructor derives a short hash key from
 * the card number. saveScaData writes JSON under "sca-data" plus that hash, and loadScaData reads
 * it back, dropping it when the issuer appears in the "bank_blacklist" preference. findScaData
 * extracts the same structure from a "usdk.strong-customer-auth" message extension. The last*
 * fields and bioAuth are only read here, through getters.
 */
package com.brirara.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import org.garmeza.threeds.core.MessageExtension;

class ScaSessionManager {
    public static final String TAG = "O";
    public static Gson gson = SdkUtils.getGson();
    public LocalBioAuth bioAuth;
    public String hashedCardId;
    public String cardId;
    public Context context;
    public String lastPayload;
    public String lastToken;
    public String lastSessionId;
    public String lastChallenge;

    /**
     * With 6 or more chars, the first 6 and last 4 are hashed: 4111111111111111 hashes 4111111111,
     * and 1234567 hashes 1234564567. Shorter ids are hashed whole. Only the first 6 hex chars are
     * kept. A null or empty id leaves hashedCardId null, which disables loading and saving.
     */
    public ScaSessionManager(Context context, String cardId) {
        this.cardId = cardId;
        if(!TextUtils.isEmpty(cardId)) {
            if (cardId.length() < 6) {
                hashedCardId = StringUtils2.sha256HexOfString(cardId);
            } else {
                hashedCardId = StringUtils2.sha256HexOfString(cardId.substring(0, 6) + cardId.substring(cardId.length() - 4));
            }
            hashedCardId = hashedCardId.substring(0, 6);
        }
        this.context = context;
    }

    public LocalBioAuth getBioAuth() {
        return bioAuth;
    }

    /**
     * Round-trips the untyped extension data through JSON to obtain a ScaData. The first matching
     * extension wins, and null is returned when none matches.
     */
    public ScaData findScaData(List<MessageExtension> messageExtensions) {
        for (MessageExtension ext : messageExtensions) {
            if (ext.getName().equals("usdk.strong-customer-auth")) {
                return gson.fromJson(gson.toJson(ext.getData()), ScaData.class);
            }
        }
        return null;
    }

    public boolean isBlacklisted(ScaData scaData) {
        String bankBlacklist = SdkUtils.getPrefs(context).getString("bank_blacklist", null);
        return isBlockedBy(bankBlacklist, scaData);
    }

    /**
     * Blocks missing data, a missing issuer id, or an issuer id that occurs anywhere in the
     * blacklist string. The match is on substrings, so issuer 12 is blocked by a list containing
     * 123.
     */
    public final boolean isBlockedBy(String bankBlacklist, ScaData scaData) {
        return scaData == null || scaData.getIssuerId() == null ||
                (bankBlacklist != null && bankBlacklist.contains(scaData.getIssuerId()));
    }

    /**
     * With nothing stored, Gson returns null for the null JSON, and isBlockedBy then yields null.
     */
    public ScaData loadScaData() {
        if (hashedCardId == null) {
            return null;
        }
        SharedPreferences prefs = SdkUtils.getPrefs(context);
        String bankBlacklist = prefs.getString("bank_blacklist", null);
        String scaJson = prefs.getString("sca-data" + hashedCardId, null);
        ScaData scaData = gson.fromJson(scaJson, ScaData.class);
        if (isBlockedBy(bankBlacklist, scaData)) {
            return null;
        }
        return scaData;
    }

    /**
     * apply writes asynchronously. A null hash silently skips saving.
     */
    public void saveScaData(ScaData receivedScaData) {
        if (hashedCardId != null) {
            SharedPreferences prefs = SdkUtils.getPrefs(context);
            prefs.edit().putString("sca-data" + hashedCardId, gson.toJson(receivedScaData)).apply();
        }
    }

    public String getLastPayload() {
        return lastPayload;
    }

    public String getLastToken() {
        return lastToken;
    }

    public String getLastSessionId() {
        return lastSessionId;
    }

    public String getLastChallenge() {
        return lastChallenge;
    }
}
