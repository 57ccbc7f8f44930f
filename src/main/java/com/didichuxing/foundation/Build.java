/*
 * Constant build coordinates for the loader library, kept as interface fields.
 */
package com.didichuxing.foundation;

public interface Build {

    String GROUP = "com.didichuxing.foundation";

    String ARTIFACT = "loader";

    String REVISION = "68063c8deb68eb9546b1fc89ff174938f023b60c";

    String VERSION = "1.7.0";

}
