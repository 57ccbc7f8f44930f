/*
 * Describes a page on top of MFEHummerBasePage, adding a bundle key and a bundle name. Its
 * constructors set both of these, and one also sets the inherited id.
 */
package com.valrelin.hummer.bean;

public class MFENavPage extends MFEHummerBasePage {

    public String bundleKey;
    public String bundleName;

    public MFENavPage() {
    }

    public MFENavPage(String bundleKey, String bundleName) {
        this.bundleKey = bundleKey;
        this.bundleName = bundleName;
    }

    public MFENavPage(String id, String bundleKey, String bundleName) {
        this.id = id;
        this.bundleKey = bundleKey;
        this.bundleName = bundleName;
    }

    @Override
    public String toString() {
        // Shows only the bundle fields and the inherited url. The id and the other base fields are
        // left out.
        return "MFENavPage{" +
                "bundleKey='" + bundleKey + '\'' +
                ", bundleName='" + bundleName + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
