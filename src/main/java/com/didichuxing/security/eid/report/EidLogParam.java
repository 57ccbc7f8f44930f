package com.didichuxing.security.eid.report;

import java.io.Serializable;

/**
 * One entry of the eID SDK's log; EidReportHelper hands it to its LogReporter2, which sends its
 * fields as JSON together with the reporter's common parameters.
 */
public class EidLogParam implements Serializable {
}
