/*
 * Performs JWE ECDH-ES encryption using a key pair and recipient public key fixed at construction.
 * encrypt computes the shared secret Z and hands it, with the header's AAD, to encryptWithZ from
 * EcdhEncrypterBase. getConcatKDF returns a KdfParams whose Concat KDF inputs are all fixed in the
 * constructor, so key derivation ignores anything the header would otherwise supply.
 */
package com.brirara.android;

import com.brirara.EcdhEncrypterBase;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWECryptoParts;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.crypto.impl.AAD;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.ECKey;

import java.security.interfaces.ECPublicKey;

class EcdhEsKeyAgreement extends EcdhEncrypterBase {
    public ECKey ephemeralKey;

    public ECPublicKey ecPublicKey;
    public KdfParams kdfParams;

    public EcdhEsKeyAgreement(ECKey key,
                              ECPublicKey ecPublicKey, String partyVInfo)
            throws JOSEException {
        super(key);
        this.ephemeralKey = key;
        this.ecPublicKey = ecPublicKey;

        // The derivation uses SHA-256 and a 128-bit output key. PartyUInfo is a length-prefixed
        // null, PartyVInfo is the length-prefixed bytes of partyVInfo in the platform default
        // charset, and SuppPubInfo encodes 256. A null partyVInfo throws here.
        kdfParams = new KdfParams("SHA-256");
        kdfParams.setKeyLength(128);
        kdfParams.setAlgId(ConcatKDF.encodeStringData(null));
        kdfParams.setPartyUInfo(ConcatKDF.encodeDataWithLength((byte[]) null));
        kdfParams.setPartyVInfo(ConcatKDF.encodeDataWithLength(partyVInfo.getBytes()));
        kdfParams.setSuppPubInfo(ConcatKDF.encodeIntData(256));
        kdfParams.setSuppPrivInfo(ConcatKDF.encodeNoData());
    }

    @Override
    public JWECryptoParts encrypt(JWEHeader algHeader, byte[] key)
            throws JOSEException {

        // Z comes from the stored recipient public key and the private part of the key given to
        // the constructor, using the JCA provider configured on this encrypter.
        return encryptWithZ(algHeader, ECDH.deriveSharedSecret(ecPublicKey,
                ephemeralKey.toPrivateKey(), getJCAContext().getProvider()), key, AAD.compute(algHeader));
    }

    @Override
    public ConcatKDF getConcatKDF() {
        return kdfParams;
    }

}
