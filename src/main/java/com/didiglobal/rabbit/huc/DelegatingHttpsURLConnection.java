/*
 * Presents an HttpURLConnection as an HttpsURLConnection. Request setup, streams, headers and
 * response data pass straight to the wrapped delegate. TLS details (cipher suite, certificates,
 * principals) come from the Handshake that a subclass supplies through getHandshake.
 * Hostname-verifier and socket-factory handling is left abstract for subclasses. Callers configure
 * the connection through the setters and then connect or open a stream, as with any URLConnection.
 * The TLS getters return null whenever getHandshake yields none.
 */
package com.didiglobal.rabbit.huc;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Handshake;

/**
 * A {@link javax.net.ssl.HttpsURLConnection} that wraps a {@link HttpURLConnection} and
 * delegates all calls to it.
 */
abstract class DelegatingHttpsURLConnection extends HttpsURLConnection {
  /**
   * The wrapped connection that receives forwarded calls. It is public and final, so outside code
   * can reach it but no code can replace it.
   */
  public final HttpURLConnection delegate;

  /**
   * Passes the delegate's URL to the superclass so the inherited url field matches the wrapped
   * connection from the start.
   */
  public DelegatingHttpsURLConnection(HttpURLConnection delegate) {
    super(delegate.getURL());
    this.delegate = delegate;
  }

  /**
   * Source of every TLS detail reported here; it may return null, and each method below turns that
   * into a null result.
   */
  public abstract Handshake getHandshake();

  /**
   * The verifier and socket-factory accessors are left to subclasses; this class stores neither.
   */
  @Override public abstract void setHostnameVerifier(HostnameVerifier hostnameVerifier);

  @Override public abstract HostnameVerifier getHostnameVerifier();

  @Override public abstract void setSSLSocketFactory(SSLSocketFactory sslSocketFactory);

  @Override public abstract SSLSocketFactory getSSLSocketFactory();

  @Override public void addRequestProperty(String field, String newValue) {
    delegate.addRequestProperty(field, newValue);
  }

  /**
   * Marks this wrapper connected before delegating, so the inherited flag is already true even if
   * delegate.connect throws.
   */
  @Override public void connect() throws IOException {
    connected = true;
    delegate.connect();
  }

  /**
   * Disconnects only the delegate; the inherited connected flag set by connect stays true.
   */
  @Override public void disconnect() {
    delegate.disconnect();
  }

  @Override public boolean getAllowUserInteraction() {
    return delegate.getAllowUserInteraction();
  }

  /**
   * Reports the suite under its Java (JSSE) name, or null when there is no handshake.
   */
  @Override public String getCipherSuite() {
    Handshake handshake = getHandshake();
    return handshake != null ? handshake.cipherSuite().javaName() : null;
  }

  @Override public int getConnectTimeout() {
    return delegate.getConnectTimeout();
  }

  @Override public Object getContent() throws IOException {
    return delegate.getContent();
  }

  @Override public String getContentEncoding() {
    return delegate.getContentEncoding();
  }

  @Override public int getContentLength() {
    return delegate.getContentLength();
  }

  /**
   * Marked for API level 24 and up, so lint flags calls made on lower levels.
   */
  @RequiresApi(api = 24)
  @Override public long getContentLengthLong() {
    return delegate.getContentLengthLong();
  }

  @Override public String getContentType() {
    return delegate.getContentType();
  }

  @Override public long getDate() {
    return delegate.getDate();
  }

  @Override public boolean getDefaultUseCaches() {
    return delegate.getDefaultUseCaches();
  }

  @Override public boolean getDoInput() {
    return delegate.getDoInput();
  }

  @Override public boolean getDoOutput() {
    return delegate.getDoOutput();
  }

  @Override public InputStream getErrorStream() {
    return delegate.getErrorStream();
  }

  @Override public long getExpiration() {
    return delegate.getExpiration();
  }

  @Override public String getHeaderField(int pos) {
    return delegate.getHeaderField(pos);
  }

  @Override public long getHeaderFieldDate(String field, long defaultValue) {
    return delegate.getHeaderFieldDate(field, defaultValue);
  }

  @Override public int getHeaderFieldInt(String field, int defaultValue) {
    return delegate.getHeaderFieldInt(field, defaultValue);
  }

  @Override public String getHeaderFieldKey(int posn) {
    return delegate.getHeaderFieldKey(posn);
  }

  /**
   * Same API level 24 mark as getContentLengthLong.
   */
  @RequiresApi(api = 24)
  @Override public long getHeaderFieldLong(String name, long Default) {
    return delegate.getHeaderFieldLong(name, Default);
  }

  @Override public Map<String, List<String>> getHeaderFields() {
    return delegate.getHeaderFields();
  }

  @Override public long getIfModifiedSince() {
    return delegate.getIfModifiedSince();
  }

  @Override public InputStream getInputStream() throws IOException {
    return delegate.getInputStream();
  }

  @Override public boolean getInstanceFollowRedirects() {
    return delegate.getInstanceFollowRedirects();
  }

  @Override public long getLastModified() {
    return delegate.getLastModified();
  }

  /**
   * Converts OkHttp's list to an array. An empty list becomes null instead of a zero-length array,
   * so a handshake in which no local certificate was sent yields null.
   */
  @Override public Certificate[] getLocalCertificates() {
    Handshake handshake = getHandshake();
    if (handshake == null) {
      return null;
    }
    List<Certificate> list = handshake.localCertificates();
    return !list.isEmpty() ? list.toArray(new Certificate[list.size()]) : null;
  }

  /**
   * Returns null both when there is no handshake and when the handshake itself has no local
   * principal.
   */
  @Override public Principal getLocalPrincipal() {
    Handshake handshake = getHandshake();
    return handshake != null ? handshake.localPrincipal() : null;
  }

  @Override public OutputStream getOutputStream() throws IOException {
    return delegate.getOutputStream();
  }

  /**
   * Returns null rather than throwing SSLPeerUnverifiedException when there is no handshake.
   */
  @Override public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
    Handshake handshake = getHandshake();
    return handshake != null ? handshake.peerPrincipal() : null;
  }

  @Override public Permission getPermission() throws IOException {
    return delegate.getPermission();
  }

  @Override public int getReadTimeout() {
    return delegate.getReadTimeout();
  }

  @Override public String getRequestMethod() {
    return delegate.getRequestMethod();
  }

  @Override public Map<String, List<String>> getRequestProperties() {
    return delegate.getRequestProperties();
  }

  @Override public String getRequestProperty(String field) {
    return delegate.getRequestProperty(field);
  }

  @Override public int getResponseCode() throws IOException {
    return delegate.getResponseCode();
  }

  @Override public String getResponseMessage() throws IOException {
    return delegate.getResponseMessage();
  }

  /**
   * Converts the peer chain the same way getLocalCertificates does: a chain of two certificates
   * becomes a two-element array, and an empty chain becomes null. Returns null rather than
   * throwing when there is no handshake.
   */
  @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
    Handshake handshake = getHandshake();
    if (handshake == null) {
      return null;
    }
    List<Certificate> list = handshake.peerCertificates();
    return !list.isEmpty() ? list.toArray(new Certificate[list.size()]) : null;
  }

  /**
   * Reads the delegate's URL instead of the url field set in the constructor, so it reports
   * whatever the delegate reports at the time of the call.
   */
  @Override public URL getURL() {
    return delegate.getURL();
  }

  @Override public boolean getUseCaches() {
    return delegate.getUseCaches();
  }

  @Override public void setAllowUserInteraction(boolean newValue) {
    delegate.setAllowUserInteraction(newValue);
  }

  @Override public void setChunkedStreamingMode(int chunklen) {
    delegate.setChunkedStreamingMode(chunklen);
  }

  @Override public void setConnectTimeout(int timeoutMillis) {
    delegate.setConnectTimeout(timeoutMillis);
  }

  @Override public void setDefaultUseCaches(boolean newValue) {
    delegate.setDefaultUseCaches(newValue);
  }

  @Override public void setDoInput(boolean newValue) {
    delegate.setDoInput(newValue);
  }

  @Override public void setDoOutput(boolean newValue) {
    delegate.setDoOutput(newValue);
  }

  /**
   * This long overload is marked for API level 19 and up; the int overload at the end of the class
   * has no such mark.
   */
  @RequiresApi(api = 19)
  @Override public void setFixedLengthStreamingMode(long contentLength) {
    delegate.setFixedLengthStreamingMode(contentLength);
  }

  @Override public void setIfModifiedSince(long newValue) {
    delegate.setIfModifiedSince(newValue);
  }

  @Override public void setInstanceFollowRedirects(boolean followRedirects) {
    delegate.setInstanceFollowRedirects(followRedirects);
  }

  @Override public void setReadTimeout(int timeoutMillis) {
    delegate.setReadTimeout(timeoutMillis);
  }

  @Override public void setRequestMethod(String method) throws ProtocolException {
    delegate.setRequestMethod(method);
  }

  @Override public void setRequestProperty(String field, String newValue) {
    delegate.setRequestProperty(field, newValue);
  }

  @Override public void setUseCaches(boolean newValue) {
    delegate.setUseCaches(newValue);
  }

  /**
   * Returns the delegate's description, so logs show the wrapped connection rather than this
   * wrapper.
   */
  @Override public String toString() {
    return delegate.toString();
  }

  @Override public boolean usingProxy() {
    return delegate.usingProxy();
  }

  /**
   * The raw Class[] parameter matches the superclass signature; the array is passed on unchanged.
   */
  @Override public Object getContent(Class[] classes) throws IOException {
    return delegate.getContent(classes);
  }

  @Override public String getHeaderField(String field) {
    return delegate.getHeaderField(field);
  }

  @Override public void setFixedLengthStreamingMode(int contentLength) {
    delegate.setFixedLengthStreamingMode(contentLength);
  }
}
