package com.didi.alvilix.driver.ui.activity.hummer2;

/**
 * The app's Hummer2 page: opened by Hummer2IntentFactory with its NavPage in the "PAGE_MODEL"
 * extra; DJBaseHummer2Activity does the work.
 */
public class DJHummer2Activity extends DJBaseHummer2Activity {
}
