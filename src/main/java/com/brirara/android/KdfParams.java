/*
 * A Concat KDF that stores its key length and other-info parts through setters and uses them for
 * every derivation. deriveKey ignores all the arguments it is given except Z, so the setters must
 * be called before the first derivation. EcdhEsKeyAgreement fills in every field in its
 * constructor.
 */
package com.brirara.android;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.crypto.impl.ConcatKDF;

import javax.crypto.SecretKey;

class KdfParams extends ConcatKDF {

    /**
     * The output key size in bits, passed to ConcatKDF.deriveKey. For example, 128 gives a 16-byte
     * key.
     */
    public int keyLength;
    public byte[] algId;
    public byte[] partyVInfo;
    public byte[] partyUInfo;
    public byte[] suppPubInfo;
    public byte[] suppPrivInfo;

    public KdfParams(String digestMethod) {
        super(digestMethod);
    }

    // Uses the stored parameters instead of the supplied ones
    @Override
    public SecretKey deriveKey(SecretKey Z, int keyLen,
                       byte[] algId, byte[] partyUInfo, byte[] partyVInfo,
                       byte[] suppPubInfo, byte[] suppPrivInfo)
            throws JOSEException {
        // The stored parts are concatenated into the other-info block in this order: algorithm id,
        // PartyUInfo, PartyVInfo, SuppPubInfo, SuppPrivInfo.
        byte[] otherInfoBits = ConcatKDF.composeOtherInfo(this.algId, this.partyUInfo, this.partyVInfo,
                this.suppPubInfo, this.suppPrivInfo);
        return deriveKey(Z, this.keyLength, otherInfoBits);
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    public void setAlgId(byte[] algId) {
        this.algId = algId;
    }

    public void setPartyUInfo(byte[] partyUInfo) {
        this.partyUInfo = partyUInfo;
    }

    public void setPartyVInfo(byte[] partyVInfo) {
        this.partyVInfo = partyVInfo;
    }

    public void setSuppPrivInfo(byte[] suppPrivInfo) {
        this.suppPrivInfo = suppPrivInfo;
    }

    public void setSuppPubInfo(byte[] suppPubInfo) {
        this.suppPubInfo = suppPubInfo;
    }
}
