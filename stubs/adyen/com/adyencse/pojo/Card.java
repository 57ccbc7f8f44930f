package adyen.com.adyencse.pojo;

import android.util.Base64;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the card of Adyen's client-side encryption library (adyen-cse-android), which no
 * registry serves. It does the same kind of work as that library: the card as JSON under a fresh
 * AES-256 key (here AES/GCM, as the JDK has no CCM), that key under the merchant's RSA key given
 * as "exponent|modulus" in hex, joined as "adyenan0_1_1$<key>$<nonce + data>" in Base64. Written
 * from its caller here, not from the library's source; an Adyen server may not read its output.
 */
public class Card {
    private static final String PREFIX = "adyenan0_1_1";

    private String number;
    private String expiryMonth;
    private String expiryYear;
    private Date generationTime;
    private String cvc;
    private String holderName;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setGenerationTime(Date generationTime) {
        this.generationTime = generationTime;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    /** The encrypted card; a key that isn't "exponent|modulus" in hex throws. */
    public String serialize(String publicKey) throws Exception {
        String[] parts = publicKey == null ? new String[0] : publicKey.split("\\|");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Invalid public key");
        }
        PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(parts[1], 16), new BigInteger(parts[0], 16)));

        JSONObject json = new JSONObject();
        json.put("number", number);
        json.put("expiryMonth", expiryMonth);
        json.put("expiryYear", expiryYear);
        json.put("cvc", cvc);
        json.put("holderName", holderName);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        json.put("generationtime", format.format(generationTime == null ? new Date() : generationTime));

        SecureRandom random = new SecureRandom();
        byte[] aesKey = new byte[32];
        byte[] nonce = new byte[12];
        random.nextBytes(aesKey);
        random.nextBytes(nonce);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, nonce));
        byte[] data = aes.doFinal(json.toString().getBytes("UTF-8"));
        byte[] sealed = new byte[nonce.length + data.length];
        System.arraycopy(nonce, 0, sealed, 0, nonce.length);
        System.arraycopy(data, 0, sealed, nonce.length, data.length);

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, rsaKey);
        return PREFIX + "$" + Base64.encodeToString(rsa.doFinal(aesKey), Base64.NO_WRAP)
                + "$" + Base64.encodeToString(sealed, Base64.NO_WRAP);
    }
}
