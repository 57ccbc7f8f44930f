/*
 * Opens an HttpURLConnection for an HttpRequest and returns it wrapped in an HttpResp. execute
 * first registers itself on the request so HttpRequest.cancel can reach disconnect, then chooses
 * the plain or the streaming setup. The connection field holds the latest connection and is shared
 * with the returned response.
 */
package com.torlaren.downup;

import android.util.Pair;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpWrapper {

  public HttpURLConnection connection;

  public void disconnect() {
    if (connection != null) {
      connection.disconnect();
    }
  }

  public HttpResp execute(HttpRequest request) throws IOException {
    request.setWrapper(this);
    HttpResp resp = new HttpResp();

    if (request.isStreaming()) {
      openStreamingConnection(request);
    } else {
      openConnection2(request);
    }

    resp.setConnection(connection);
    return resp;
  }

  public void addHeaders(HttpURLConnection connection, HttpRequest request) {
    for (Pair<String, String> pair : request.getHeaders()) {
      connection.addRequestProperty(pair.first, pair.second);
    }
  }

  /**
   * Sets no method or body options, so HttpURLConnection keeps its default GET; only the request's
   * headers are added.
   */
  public final void openConnection2(HttpRequest request) throws IOException {
    URL url = new URL(request.getUrl());
    connection = (HttpURLConnection) url.openConnection();
    addHeaders(connection, request);
  }

  public final void openStreamingConnection(HttpRequest request) throws IOException {
    URL url = new URL(request.getUrl());
    connection = (HttpURLConnection) url.openConnection();
    FLog.debug("TransManager", "url: " + request.getUrl());
    connection.setDoInput(true);
    connection.setDoOutput(true);
    connection.setUseCaches(false);

    connection.setRequestMethod(request.getTransRequest().getMethod());
    addHeaders(connection, request);

    // The request body must then be exactly getTotalLength bytes, and it is sent without buffering
    // the whole payload in memory.
    long totalLength = request.getTransRequest().getTotalLength();
    connection.setFixedLengthStreamingMode(totalLength);
  }

}
