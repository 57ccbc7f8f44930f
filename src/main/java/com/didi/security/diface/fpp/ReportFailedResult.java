package com.didi.security.diface.fpp;

import java.io.Serializable;

/** The server's answer to a failed-liveness report ({@link ReportFailedModel}). */
public class ReportFailedResult implements Serializable {
}
