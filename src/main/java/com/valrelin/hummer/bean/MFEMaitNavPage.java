/*
 * Describes a page on top of MFEHummerBasePage, adding fields for the mait app id, url, version,
 * assets path, a debug flag, a remote request timeout that defaults to 2000, and a start time.
 * toString lists these along with the inherited id, url, params and flags.
 */
package com.valrelin.hummer.bean;

public class MFEMaitNavPage extends MFEHummerBasePage {

    public String maitAppId;
    public String maitUrl;
    public String version;
    public String assetsPath;
    public boolean debug;
    public long remoteRequestMaxTimeOut = 2000;//加载远端文件最大耗时
    /**
     * Starts at 0 and is the only field that toString leaves out.
     */
    public long startHummerTime = 0;

    @Override
    public String toString() {
        return "MFEMaitNavPage{" +
                "maitAppId='" + maitAppId + '\'' +
                ", maitUrl='" + maitUrl + '\'' +
                ", version='" + version + '\'' +
                ", assetsPath='" + assetsPath + '\'' +
                ", isTestPage=" + isTestPage +
                ", debug=" + debug +
                ", id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", animated=" + animated +
                ", closeSelf=" + closeSelf +
                ", params=" + params +
                ", remoteRequestMaxTimeOut=" + remoteRequestMaxTimeOut +
                '}';
    }
}
