/*
 * Holds two public static string constants that other code reads by name.
 */
package com.alvilix.driver.secrets;

public class ConstantsConfig {

    public static final String KEY_ONE = "YOUR_KEY_ONE";

    public static final String KEY_TWO = "YOUR_KEY_TWO";
}
