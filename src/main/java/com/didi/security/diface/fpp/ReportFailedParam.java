package com.didi.security.diface.fpp;

import java.io.Serializable;

/** The body of a failed-liveness report ({@link ReportFailedModel}), sent as JSON. */
public class ReportFailedParam implements Serializable {
}
