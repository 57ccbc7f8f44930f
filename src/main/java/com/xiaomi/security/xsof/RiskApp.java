package com.xiaomi.security.xsof;

/**
 * One app that the risk-app check reports; RiskAppResult hands out a list of them.
 */
public class RiskApp {
}
