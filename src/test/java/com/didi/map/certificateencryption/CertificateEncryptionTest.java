package com.didi.map.certificateencryption;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The root-CA TLS set-up that the map SDKs' clients and RPC services share. */
@RunWith(RobolectricTestRunner.class)
public class CertificateEncryptionTest {

    @Test
    public void clientsAndServicesShareOneRootCaSocketFactory() {
        HttpRpcClient.Builder builder = new HttpRpcClient().newBuilder();
        assertSame(builder, CertificateEncryptionUtils.addSslSocketFactoryForBuilder(builder));
        assertNotNull(builder.build());
        assertNull(CertificateEncryptionUtils.addSslSocketFactoryForBuilder(null));

        RootCATransporter transporter = new RootCATransporter();
        assertNotNull(transporter.getSslSocketFactory());
        assertSame(CertificateEncryptionUtils.getSslSocketFactory(), transporter.getSslSocketFactory());
        assertSame(CertificateEncryptionUtils.getTrustManager(), transporter.getTrustManager());
    }
}
