package com.didichuxing.tracklib.model;

/**
 * The data around one risky moment that a checker hands to ApiServer.uploadRiskData, one for the
 * sensors and one for GPS; it is sent as JSON.
 */
public class RiskData {
}
