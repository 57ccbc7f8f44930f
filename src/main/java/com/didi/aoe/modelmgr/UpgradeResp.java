/*
 * Holds the fields that checkUpgrade parses from the version-check response.
 */
package com.didi.aoe.modelmgr;

public class UpgradeResp {
    public String upgradeUrl;
    public String version;
    public long size;
    public String sign;
}
