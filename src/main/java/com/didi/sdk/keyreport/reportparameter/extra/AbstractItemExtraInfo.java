/*
 * Serializable base for per-item report extra info, carrying fixed platform and scene values and
 * an op tag.
 */
package com.didi.sdk.keyreport.reportparameter.extra;

abstract class AbstractItemExtraInfo implements java.io.Serializable {

  // Fields
  public final String mPlatform = "1";
  public final String mScId = "1";
  public String mOp = "didiappreport";

  public AbstractItemExtraInfo() {
  }

}
