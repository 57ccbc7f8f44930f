/*
 * Supplies the socket pieces a Transporter needs for login traffic, taking the SSL socket factory
 * and trust manager from RootCAPinningManager only while LoginNetConstants reports packet-capture
 * prevention enabled.
 */
package com.didi.unifylogin.base.net;

import com.didichuxing.foundation.net.Transporter;

import didinet.RootCAPinningManager;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class LoginCATransporter implements Transporter {

    private boolean isAllow() {
        return LoginNetConstants.isEnablePacketCapturePrevention();
    }

    @Override
    public SocketFactory getSocketFactory() {
        // Plain sockets always come from the platform default factory, whatever the flag says.
        return SocketFactory.getDefault();
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        // The flag is read on every call, so a later change through LoginNetConstants affects
        // later requests; with it off, null is returned here and in getTrustManager.
        return isAllow() ? RootCAPinningManager.d().e() : null;
    }

    @Override
    public TrustManager getTrustManager() {
        return isAllow() ? RootCAPinningManager.d().h() : null;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }
}
