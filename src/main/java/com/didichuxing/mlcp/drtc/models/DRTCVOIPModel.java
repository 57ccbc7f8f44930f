/*
 * Holds the credentials and endpoint of a VOIP call and builds the server address string from
 * them.
 */
package com.didichuxing.mlcp.drtc.models;

public class DRTCVOIPModel {
  private String country;
  private String token;
  private String sessionId;
  private String expireTimeStamp;
  private String domain;

  public String getCountry() {
    return country;
  }

  public String getDomain() {
    return domain;
  }

  public String getExpireTimeStamp() {
    return expireTimeStamp;
  }

  /**
   * Joins the fields into one string as given, with no encoding. A null field is written as the
   * text "null". For example, domain "host", appId "a", sessionId "s", token "t" and country "c"
   * give "host/janus?appId=a&callId=s&token=t&country=c".
   */
  public String getFullSvrString(final String appId) {
    return domain +
        "/janus?appId=" + appId +
        "&callId="+ sessionId +
        "&token="+ token +
        "&country="+ country;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getToken() {
    return token;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public void setExpireTimeStamp(String expireTimeStamp) {
    this.expireTimeStamp = expireTimeStamp;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
