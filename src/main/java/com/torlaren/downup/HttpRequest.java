/*
 * Carries one HTTP call's URL, header list and owning TransRequest to HttpWrapper.execute, which
 * stores itself back here so cancel can disconnect the live connection.
 */
package com.torlaren.downup;

import android.util.Pair;

import com.torlaren.downup.trans.TransRequest;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {

  public HttpWrapper wrapper;
  public TransRequest transRequest;
  public final String url;
  public List<Pair<String, String>> headers;

  public HttpRequest(TransRequest request, String url) {
    this.transRequest = request;
    this.url = url;
    headers = new ArrayList<>();
  }

  /**
   * Does nothing until execute has set the wrapper; after that it disconnects whichever connection
   * the wrapper last opened.
   */
  public void cancel() {
    if (wrapper != null) {
      wrapper.disconnect();
    }
  }

  public void addHeader(String key, String value) {
    headers.add(new Pair<String, String>(key, value));
  }

  public List<Pair<String, String>> getHeaders() {
    return headers;
  }

  public TransRequest getTransRequest() {
    return transRequest;
  }

  public String getUrl() {
    return url;
  }

  /**
   * True exactly when the TransRequest is an upload, which sends the call down HttpWrapper's
   * fixed-length streaming path.
   */
  public boolean isStreaming() {
    return transRequest.isUpload() ? true : false;
  }

  public void setWrapper(HttpWrapper wrapper) {
    this.wrapper = wrapper;
  }
}
