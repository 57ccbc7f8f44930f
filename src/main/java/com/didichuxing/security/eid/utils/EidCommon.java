/*
 * Holds the RPC host as a public static field that code can reassign.
 */
package com.didichuxing.security.eid.utils;

public class EidCommon {
  //rpc host
  public static String HOST = "https://gateway.example";
}
