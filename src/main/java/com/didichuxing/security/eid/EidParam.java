/*
 * Holds eid request settings as public mutable fields, plus three type constants numbered from
 * zero.
 */
package com.didichuxing.security.eid;

/**
 * eid参数
 */
public class EidParam {

  public static final int TYPE_ONE = 0;
  public static final int TYPE_TWO = 1;
  public static final int TYPE_THREE = 2;

  public String appKey;
  public String token;
  public int scene;
  public String bizCode;
  public String callbackUrl;
}
