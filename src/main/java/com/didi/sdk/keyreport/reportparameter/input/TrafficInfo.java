/*
 * Serializable holder for a traffic message's entrance id, JSON payload and message id.
 */
package com.didi.sdk.keyreport.reportparameter.input;

public class TrafficInfo implements java.io.Serializable {
  // Fields
  public String entrance_id;
  public String JsonStr;
  public long MessageId;

}
