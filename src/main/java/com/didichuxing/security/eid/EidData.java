package com.didichuxing.security.eid;

import java.io.Serializable;

/** What an eID read hands back to its {@link Callback}. */
public class EidData implements Serializable {
}
