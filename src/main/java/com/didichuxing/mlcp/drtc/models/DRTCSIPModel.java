/*
 * Plain holder for a SIP call's parameters: user and room identifiers, role, caller and callee,
 * expiry, associated data and room token. It offers one getter and setter per field and no other
 * logic. Values are kept exactly as given, with no parsing or checks, so the expiry stays a
 * String.
 */
package com.didichuxing.mlcp.drtc.models;

public class DRTCSIPModel {
  /**
   * Every field is a String and is null until its setter is called. The getters return whatever
   * was last set, including null.
   */
  private String uid;
  private String role;
  private String exp;
  private String caller;
  private String callee;
  private String room_id;
  private String callee_id;
  private String associate_data;
  private String room_token;

  public String getAssociate_data() {
    return associate_data;
  }

  public String getCallee() {
    return callee;
  }

  public String getCallee_id() {
    return callee_id;
  }

  public String getCaller() {
    return caller;
  }

  public String getExp() {
    return exp;
  }

  public String getRole() {
    return role;
  }

  public String getRoom_id() {
    return room_id;
  }

  public String getRoom_token() {
    return room_token;
  }

  public String getUid() {
    return uid;
  }

  public void setAssociate_data(String associate_data) {
    this.associate_data = associate_data;
  }

  public void setCallee(String callee) {
    this.callee = callee;
  }

  public void setCallee_id(String callee_id) {
    this.callee_id = callee_id;
  }

  public void setCaller(String caller) {
    this.caller = caller;
  }

  public void setExp(String exp) {
    this.exp = exp;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public void setRoom_id(String room_id) {
    this.room_id = room_id;
  }

  public void setRoom_token(String room_token) {
    this.room_token = room_token;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }
}
