package com.brirara.android;

import com.brirara.ConcatKdf;
import com.brirara.CryptoException;
import com.brirara.CryptoParts;
import com.brirara.EcKey;
import com.brirara.EcdhEncrypterBase;
import com.brirara.JweHeader;
import com.pribedor.jose.crypto.impl.ECDH;

import java.security.interfaces.ECPublicKey;

/**
 * ECDH-ES key agreement that uses a caller-supplied ephemeral key pair and the recipient's EC
 * public key.
 */
class EcdhEsKeyAgreement extends EcdhEncrypterBase {
    public EcKey ephemeralKey;

    public ECPublicKey ecPublicKey;
    public KdfParams kdfParams;

    public EcdhEsKeyAgreement(EcKey key,
                              ECPublicKey ecPublicKey, String partyVInfo)
            throws CryptoException {
        super(key);
        this.ephemeralKey = key;
        this.ecPublicKey = ecPublicKey;

        // The KDF inputs are fixed here. partyVInfo must not be null, and String.getBytes()
        // encodes it with the platform default charset. algId and partyUInfo are encoded from
        // null.
        kdfParams = new KdfParams("SHA-256");
        kdfParams.setKeyLength(128);
        kdfParams.setAlgId(ConcatKdf.encodeAlgId(null));
        kdfParams.setPartyUInfo(ConcatKdf.encodePartyUInfo(null));
        kdfParams.setPartyVInfo(ConcatKdf.encodePartyVInfo(partyVInfo.getBytes()));
        kdfParams.setSuppPubInfo(ConcatKdf.encodeSuppPubInfo(256));
        kdfParams.setSuppPrivInfo(ConcatKdf.encodeSuppPrivInfo());
    }

    @Override
    public CryptoParts encrypt(JweHeader algHeader, byte[] key)
            throws CryptoException {

        // The shared secret comes from the recipient public key and the ephemeral private key,
        // using the JCA context's provider.
        return encryptWithSharedSecret(algHeader, ECDH.d(ecPublicKey,
                ephemeralKey.toPrivateKey(), getJcaContext().getProvider()), key, null);
    }

    /**
     * Returning kdfParams makes the base class derive with the fixed parameters above.
     */
    @Override
    public ConcatKdf getConcatKdf() {
        return kdfParams;
    }

}
