/*
 * Performs the JOSE cryptography of a 3DS exchange with Nimbus and Bouncy Castle. It encrypts
 * device data to the directory server and verifies ACS signed content against a known DS root
 * certificate. It also encrypts challenge requests and decrypts responses with a key derived by
 * ECDH from the SDK's ephemeral EC pair and the ACS public key. Requests and responses derive the
 * same 32-byte key and use opposite halves of it. The encrypt, decrypt, verify and key-pair
 * methods bracket their work with insertProvider and removeScProvider, which share a static
 * counter so the provider stays registered while any of them runs.
 */
package com.brirara.android;

import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.Base64URL;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import com.nimbusds.jose.util.ByteUtils;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.factories.DefaultJWSVerifierFactory;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.impl.ECDH;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;

import org.garmeza.threeds.core.exceptions.InvalidInputException;

final class ThreeDsCryptoHelper {

    /**
     * One shared Bouncy Castle instance. It is set on every encrypter's and decrypter's JCA
     * context, and it is the one that insertProvider registers globally.
     */
    public static final BouncyCastleProvider provider = new BouncyCastleProvider();
    public static final TagLogger logger = new TagLogger(LoggerHolder.class);

    /**
     * Used for both outgoing JWEs. Its 128-bit key is why the request path takes 16 of the 32
     * derived bytes.
     */
    public static final EncryptionMethod encryptionMethod =
        EncryptionMethod.A128GCM;

    public ThreeDsCryptoHelper() {
    }

    /**
     * Encrypts device info into a compact JWE, choosing the algorithm from the DS key type. RSA
     * keys give RSA-OAEP-256. EC keys give ECDH-ES, with the SDK's ephemeral public key in the epk
     * header and the key agreement given directoryServerId. kid is set only when keyId is
     * non-empty. Any other key type returns null, but parse failures still throw.
     */
    public String encryptDeviceInfo(String deviceInfo,
                                    String directoryServerId,
                                    String keyId,
                                    byte[] dsPublicKey,
                                    byte[] sdkPrivateKey) throws Exception {
        try {
            insertProvider();

            // The DS key arrives as text bytes (JWK, PEM or bare Base64) and is decoded with the
            // platform default charset.
            String publicKey = new String(dsPublicKey);
            PublicKey dsKey = parsePublicKey(publicKey);
            JWEHeader header;
            JWEObject jwe;
            if (dsKey instanceof RSAPublicKey) {
                JWEHeader.Builder headerBuilder = new JWEHeader.Builder(
                    JWEAlgorithm.RSA_OAEP_256, encryptionMethod);
                if (StringUtils2.isNotNullOrEmpty(keyId)) {
                    headerBuilder.keyID(keyId);
                }
                header = headerBuilder.build();

                Payload data = new Payload(deviceInfo);
                jwe = new JWEObject(header, data);
                RSAEncrypter encrypter =
                    new RSAEncrypter((RSAPublicKey) dsKey);
                encrypter.getJCAContext().setProvider(provider);
                jwe.encrypt(encrypter);
            } else if (dsKey instanceof ECPublicKey) {
                // ECDH encryption
                ECKey sdkKeyPair = (ECKey) JWK.parse(new String(sdkPrivateKey));
                // sdkPrivateKey is a private EC JWK as made by createEphemeralJwkPair. toPublicJWK
                // drops the private part, so only public coordinates go into the header.
                JWEHeader.Builder headerBuilder = new JWEHeader.Builder(
                    JWEAlgorithm.ECDH_ES, encryptionMethod)
                    .ephemeralPublicKey(sdkKeyPair.toPublicJWK());
                if (StringUtils2.isNotNullOrEmpty(keyId)) {
                    headerBuilder.keyID(keyId);
                }
                header = headerBuilder.build();
                jwe = new JWEObject(header, new Payload(deviceInfo));
                EcdhEsKeyAgreement encrypter = new EcdhEsKeyAgreement(
                    sdkKeyPair, (ECPublicKey) dsKey, directoryServerId);
                encrypter.getJCAContext().setProvider(provider);
                jwe.encrypt(encrypter);

            } else {
                return null;
            }
            return jwe.serialize();
        } finally {
            removeScProvider();
        }
    }

    /**
     * Verifies ACS signed content, a compact JWS, and returns its payload. The x5c chain, plus the
     * DS root when it is not already in the chain, must be within its validity dates, and each
     * certificate must verify under the next one's key. The signature is then checked with the
     * first certificate's key.
     */
    public String verifySignature(String acsSignedContentStr, byte[] dsCaCertificatePem) {
        logger.logInfo("Entered verifySignature, acsSignedContentStr: '" + acsSignedContentStr + "', dsCaCertificatePem: '" + new String(dsCaCertificatePem) + "'");
        try {
            insertProvider();

            JWSObject acsSignedContent = JWSObject.parse(acsSignedContentStr);

            // A missing or empty x5c chain is rejected, because the signing key is taken from its
            // first certificate.
            if (acsSignedContent.getHeader().getX509CertChain() == null
                    || acsSignedContent.getHeader().getX509CertChain().size() < 1) {
                throw new CryptoException("No x5c certificates found in AcsSignedContent");
            }

            String certificatePem = new String(dsCaCertificatePem);
            certificatePem = extractPemBody(certificatePem);

            Base64 json = new Base64(
                certificatePem);

            Date now = new Date();
            List<X509Certificate> certificates = new ArrayList<>();
            // X509Certificate equality compares encoded bytes, so a root already present in x5c is
            // not added a second time.
            final X509Certificate knownDsRootCert = parseCertificate(json.decode());

            for (byte i = 0; i < acsSignedContent.getHeader().getX509CertChain().size(); i++) {
                X509Certificate cert = parseCertificate((acsSignedContent.getHeader().getX509CertChain().get(i)).decode());
                certificates.add(cert);
            }
            // append the known DS root certificate when the x5c chain does not contain it
            if (!certificates.contains(knownDsRootCert)) {
                certificates.add(knownDsRootCert);
            }

            // Dates are checked for every certificate, the appended root included, against one
            // timestamp taken before parsing.
            for (X509Certificate certificate : certificates) {
                if (now.before(certificate.getNotBefore())) {
                    String logMessage =
                        String.format("Attempt to use certificate '%s' before %s", certificate.getSerialNumber().toString(), certificate.getNotBefore().toString());
                    throw new CryptoException(logMessage);
                } else if (now.after(certificate.getNotAfter())) {
                    String logMessage =
                        String.format("Attempt to use certificate '%s' after %s", certificate.getSerialNumber().toString(), certificate.getNotAfter().toString());
                    throw new CryptoException(logMessage);
                }
            }

            // each certificate must be signed by the next one in the chain
            for (int i = 0; i < certificates.size() - 1; i++) {
                // With x5c [leaf, intermediate] plus the root, the loop runs twice: leaf under
                // intermediate, then intermediate under root. verify throws on a mismatch.
                X509Certificate leftCert = certificates.get(i);
                X509Certificate rightCert = certificates.get(i + 1);
                PublicKey nextPublicKey = rightCert.getPublicKey();
                leftCert.verify(nextPublicKey);
            }
            // The factory picks the verifier from the header's alg, so the leaf key type must suit
            // that alg.
            JWSVerifier verifier = new DefaultJWSVerifierFactory().createJWSVerifier(
                acsSignedContent.getHeader(), certificates.get(0).getPublicKey());
            if (!acsSignedContent.verify(verifier)) {
                throw new CryptoException("AcsSignedContent signature is not valid");
            }
            return acsSignedContent.getPayload().toString();
        } catch (Exception e) {
            throw new CryptoException("Failed to parse/verify the signature", e);
        } finally {
            removeScProvider();
        }
    }

    /**
     * Decrypts an ACS response JWE with direct AES. Both keys are JWK JSON bytes.
     * sdkReferenceNumber enters the KDF as PartyVInfo, so it must match the value the ACS used.
     */
    public String decryptServerResponse(byte[] serverResponse,
                                        byte[] acsPublicKey,
                                        byte[] sdkPrivateKey,
                                        String sdkReferenceNumber) throws Exception {
        try {
            insertProvider();

            // ECDH key agreement
            ECKey sdkKeyPair = (ECKey) JWK.parse(
                    new String(sdkPrivateKey));
            ECKey acsKey = (ECKey) JWK.parse(new String(acsPublicKey));
            SecretKey secretKey = deriveSharedKey(sdkKeyPair.toECPrivateKey(), acsKey.toECPublicKey(), sdkReferenceNumber);
            // the second half of the derived key decrypts responses from the ACS
            byte[] encryptionKey = ByteUtils.subArray(secretKey.getEncoded(), secretKey.getEncoded().length / 2, secretKey.getEncoded().length / 2);

            // With a 256-bit derived key, the decryption key is bytes 16 through 31. decrypt
            // throws when the JWE was made with any other key, including the request half.
            JWEObject jwe = JWEObject.parse(new String(serverResponse));
            DirectDecrypter decryptor =
                new DirectDecrypter(encryptionKey);
            decryptor.getJCAContext().setProvider(provider);
            jwe.decrypt(decryptor);

            return jwe.getPayload().toString();
        } finally {
            removeScProvider();
        }
    }

    /**
     * Encrypts challenge data as a compact JWE with alg dir and A128GCM, putting acsTransactionID
     * in kid. The key is bytes 0 through 15 of the same derived key that responses use.
     */
    public String encryptChallengeRequest(byte[] challengeData,
                                          byte[] acsPublicKey,
                                          byte[] sdkPrivateKey,
                                          String acsTransactionID,
                                          String sdkReferenceNumber)
        throws Exception {
        try {
            insertProvider();

            ECKey sdkKeyPair = (ECKey) JWK.parse(
                      new String(sdkPrivateKey));
            ECKey acsKey = (ECKey) JWK.parse(new String(acsPublicKey));

            SecretKey secretKey = deriveSharedKey(sdkKeyPair.toECPrivateKey(), acsKey.toECPublicKey(), sdkReferenceNumber);
            // the first half of the derived key encrypts requests to the ACS
            byte[] encryptionKey = ByteUtils.subArray(secretKey.getEncoded(), 0, secretKey.getEncoded().length / 2);

            JWEHeader header = new JWEHeader.Builder(
                JWEAlgorithm.DIR, encryptionMethod)
                      .keyID(acsTransactionID)
                      .build();
            JWEObject jwe = new JWEObject(header, new Payload(challengeData));
            DirectEncrypter encrypter =
                new DirectEncrypter(encryptionKey);
            encrypter.getJCAContext().setProvider(provider);
            jwe.encrypt(encrypter);
            return jwe.serialize();
        } finally {
            removeScProvider();
        }
    }

    /**
     * Counts operations currently between insertProvider and removeScProvider, and records whether
     * this class registered the provider. Both are guarded by the class lock.
     */
    private static int providerUsers;
    private static boolean providerInserted;

    public final void insertProvider() {
        synchronized (ThreeDsCryptoHelper.class) {
            // Only the first concurrent user registers the provider. insertProviderAt returns -1
            // when a provider of that name is already installed; providerInserted then stays
            // false, and removeScProvider leaves that registration alone.
            if (providerUsers++ == 0) {
                providerInserted = Security.insertProviderAt(provider, 1) != -1;
            }
        }
    }

    public final void removeScProvider() {
        synchronized (ThreeDsCryptoHelper.class) {
            // The provider is removed only when the last user leaves and this class registered it.
            // The providerUsers > 0 test keeps an unmatched call from driving the count negative.
            // Two overlapping calls raise the count to 2; only the second remove brings it to 0
            // and unregisters.
            if (providerUsers > 0 && --providerUsers == 0 && providerInserted) {
                Security.removeProvider(provider.getName());
                providerInserted = false;
            }
        }
    }

    /**
     * Tries the installed providers in priority order and returns the first secp256r1 key pair one
     * of them produces. It skips failures silently and throws a RuntimeException only when none
     * succeeds.
     */
    public final KeyPair generateEphemeralKeyPair() {
        KeyPairGenerator generator;
        for (Provider JCEProvider : Security.getProviders()) {
            try {
                generator =
                    KeyPairGenerator.getInstance("EC", JCEProvider);
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                return generator.generateKeyPair();
            } catch (Exception ignore) {
            }
        }

        throw new RuntimeException(
            "Neither of security providers were able to generate ephemeral key!");
    }

    /**
     * Tries each accepted form in turn: an RSA or EC JWK, then, after the PEM armor is stripped
     * and the text Base64-decoded, an X.509 certificate, then an encoded public key as RSA and
     * finally as EC. A JWK of another type falls through to the later forms. Only the final
     * failure surfaces, as a RuntimeException.
     */
    public final PublicKey parsePublicKey(String dsPublicKey) {
        try {
            JWK parsedKey = JWK.parse(dsPublicKey);
            if (parsedKey instanceof RSAKey) {
                return ((RSAKey) parsedKey).toRSAPublicKey();
            } else if (parsedKey  instanceof ECKey) {
                return ((ECKey) parsedKey).toECPublicKey();
            }
        } catch (Exception ignore) {

        }

        dsPublicKey = extractPemBody(dsPublicKey);

        Base64 json = new Base64(dsPublicKey);
        byte[] certBytes = json.decode();

        // parseCertificate throws on bytes that are not a certificate, which sends bare key
        // encodings on to the key-spec attempts below.
        try {
            return parseCertificate(certBytes).getPublicKey();
        } catch (Exception ignore) {
        }

        X509EncodedKeySpec X509Key = new X509EncodedKeySpec(certBytes);

        try {
            KeyFactory RSAKeyFactory =
                KeyFactory.getInstance("RSA");
            return RSAKeyFactory.generatePublic(X509Key);
        } catch (Exception e) {
        }

        try {
            KeyFactory ECDSAKeyFactory =
                KeyFactory.getInstance("EC");
            return ECDSAKeyFactory.generatePublic(X509Key);
        } catch (Exception e2) {
            throw new RuntimeException(
                "Can not parse directory server public key");
        }
    }

    /**
     * Returns the first X.509 certificate with a public key that an installed provider can build
     * from the DER bytes, trying providers in priority order. Null or empty input fails at once
     * with RuntimeException; if no provider succeeds, the result is CryptoException.
     */
    public final X509Certificate parseCertificate(byte[] derEncodedCert) {
        if (null == derEncodedCert || 0 == derEncodedCert.length) {
            throw new RuntimeException("Failed to parse certificate!");
        }

        Certificate certificate = null;
        for (Provider JCEProvider : Security.getProviders()) {
            try {
                CertificateFactory certFactory;
                certFactory = CertificateFactory.getInstance("X.509", JCEProvider.getName());
                certificate = certFactory.generateCertificate(
                    new ByteArrayInputStream(derEncodedCert));
                if (certificate instanceof X509Certificate && certificate.getPublicKey() != null) {
                    return (X509Certificate) certificate;
                }
            } catch (Exception e) {

            }
        }

        throw new CryptoException(
            "Neither of security providers were able to parse certificate!");
    }

    /**
     * Bit length of the derived key: 256 bits gives 32 bytes, split 16 and 16 between the request
     * and response directions.
     */
    private static final int KEY_SIZE = 256;

    /**
     * Runs ECDH on the two keys, then Concat KDF over SHA-256. The algorithm ID and PartyUInfo are
     * null, partyVInfo is passed length-prefixed as PartyVInfo, SuppPubInfo is 256, and there is
     * no SuppPrivInfo. Matching inputs on both sides give the same 256-bit key.
     */
    public final SecretKey deriveSharedKey(ECPrivateKey privateKey, ECPublicKey publicKey, String partyVInfo) throws JOSEException {
        final ConcatKDF concatKeyDeriver = new ConcatKDF("SHA-256");

        SecretKey ecdh = ECDH.deriveSharedSecret(
            publicKey, privateKey, null);
        if (ecdh == null) {
            throw new RuntimeException(
                "Neither of security providers were able to generate ECDHSecret!");
        }

        return concatKeyDeriver.deriveKey(
            ecdh,
            KEY_SIZE,
            ConcatKDF.encodeStringData(null),
            ConcatKDF.encodeDataWithLength((byte[]) null),
            ConcatKDF.encodeDataWithLength(Base64URL.encode(partyVInfo)),
            ConcatKDF.encodeIntData(KEY_SIZE),
            ConcatKDF.encodeNoData());
    }

    /**
     * Returns the body of PEM text, from the first newline after -----BEGIN up to -----END, with
     * line breaks kept. A header line, newline, "MIIB", newline, footer gives newline, "MIIB",
     * newline. Text without -----BEGIN comes back unchanged. -----BEGIN with no newline after it,
     * or with no -----END, makes substring throw StringIndexOutOfBoundsException.
     */
    public final String extractPemBody(String input) {
        int beginCertIndex = input.indexOf("-----BEGIN");
        if (beginCertIndex == -1) {
            return input;
        }

        return input.substring(input.indexOf("\n", beginCertIndex), input.indexOf("-----END"));
    }

    /**
     * Checks that PEM or bare Base64 text parses as a certificate. Any failure becomes
     * InvalidInputException with the input in its message.
     */
    public void validateCertificate(String certificatePem) {
        try {
            parseCertificate(new Base64(extractPemBody(certificatePem)).decode());
        } catch (Exception e) {
            throw new InvalidInputException("X509 Certificate could not be parsed: " + certificatePem);
        }
    }

    /**
     * Generates a P-256 key pair and returns it as two JWK JSON strings encoded with the platform
     * default charset. The public JWK holds x and y, and the private one adds d. The private form
     * is what the encrypt and decrypt methods expect as sdkPrivateKey.
     */
    public SdkEphemeralKeyPair createEphemeralJwkPair() throws Exception {
        try {
            insertProvider();
            KeyPair keyPair = generateEphemeralKeyPair();
            String sdkPublicKey = new ECKey.Builder(Curve.P_256,
                (ECPublicKey) keyPair.getPublic()).build().toJSONString();

            String sdkPrivateKey = new ECKey.Builder(Curve.P_256,
                (ECPublicKey) keyPair.getPublic()).privateKey(
                (ECPrivateKey) keyPair.getPrivate()).build().toJSONString();

            return new SdkEphemeralKeyPair(sdkPublicKey.getBytes(), sdkPrivateKey.getBytes());

        } finally {
            removeScProvider();
        }
    }

    /**
     * Accepts anything parsePublicKey accepts, certificates and bare key encodings included;
     * failures become InvalidInputException.
     */
    public void validateJwkPublicKey(String jwkPublicKey) {
        try {
            parsePublicKey(jwkPublicKey);
        } catch (Exception e) {
            throw new InvalidInputException("JWK public key could not be parsed: " + jwkPublicKey);
        }
    }

    /**
     * Unchecked, so verifySignature and parseCertificate throw it without declaring it. It is
     * non-static, so it is created only from instance methods of this helper.
     */
    public class CryptoException extends RuntimeException {
        public CryptoException(String message) {
            super(message);
        }

        public CryptoException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
