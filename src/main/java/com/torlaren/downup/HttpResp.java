/*
 * Reads the status, headers and body streams from the HttpURLConnection that HttpWrapper.execute
 * hands over.
 */
package com.torlaren.downup;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpResp {

  public HttpURLConnection connection;

  /**
   * Always returns a new Pair, never null; when the header is absent, getHeaderField yields null,
   * so the missing value appears as a null second element.
   */
  public Pair<String, String> getHeader(String name) {
    return new Pair<String, String>(name, connection.getHeaderField(name));
  }

  public InputStream getInputStream() throws IOException {
    return connection.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException {
    return connection.getOutputStream();
  }

  public int getResponseCode() throws IOException {
    return connection.getResponseCode();
  }

  public void setConnection(HttpURLConnection connection) {
    this.connection = connection;
  }
}
