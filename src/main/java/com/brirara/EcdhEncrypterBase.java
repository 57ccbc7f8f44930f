package com.brirara;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWECryptoParts;
import com.nimbusds.jose.JWEEncrypter;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.crypto.impl.ECDHCryptoProvider;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;

import java.util.Collections;
import java.util.Set;

/**
 * Base of the SDK's ECDH-ES encrypters: the JOSE library's ECDH provider on the curve of the SDK's
 * ephemeral key. A subclass derives the shared secret itself in {@link #encrypt(JWEHeader, byte[])}.
 */
public abstract class EcdhEncrypterBase extends ECDHCryptoProvider implements JWEEncrypter {

    protected EcdhEncrypterBase(ECKey ephemeralKey) throws JOSEException {
        super(ephemeralKey.getCurve(), null);
    }

    public abstract JWECryptoParts encrypt(JWEHeader header, byte[] clearText) throws JOSEException;

    /**
     * The JWE object hands its header's additional authenticated data here; the subclass computes
     * the same data from the header.
     */
    @Override
    public JWECryptoParts encrypt(JWEHeader header, byte[] clearText, byte[] aad) throws JOSEException {
        return encrypt(header, clearText);
    }

    @Override
    public Set<Curve> supportedEllipticCurves() {
        return Collections.singleton(getCurve());
    }
}
