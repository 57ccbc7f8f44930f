package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in service's answer to a phone number at the gate: the roles the number has (a user
 * with more than one picks one), the user's type and hidden email, and the texts the next pages
 * show.
 */
public class GateKeeperResponse extends BaseResponse {

    public String traceId;
    public String sessionId;
    public int usertype;
    public String email;
    public String faceDes;
    /** The sign-in's credential, kept for the pages that follow. */
    public String credential;
    /** The way offered besides the face (its text), on the face pages. */
    public String backUpEntry;
    public String signupText;
    public List<Role> roles;

    /** One role of the number, and how it signs in. */
    public static class Role implements Serializable {
        public int id;
        public int login_type;
    }
}
