package com.didi.security.diface.protocol;

/** The request that signs the face agreement: the check request's fields and the signed document. */
public class AuthSynParam extends AuthCheckParam {
    public String docId;
}
