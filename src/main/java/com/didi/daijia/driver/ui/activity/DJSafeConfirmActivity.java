package com.didi.daijia.driver.ui.activity;

/**
 * The Hummer page of the safety confirmation, started in a task of its own (HummerIntentFactory
 * opens it for its urls); DJHummerActivity renders the page that its intent's "PAGE_MODEL" names.
 */
public class DJSafeConfirmActivity extends DJHummerActivity {
}
