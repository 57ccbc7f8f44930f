package com.didi.daijia.driver.ui.activity;

/**
 * The Hummer page of a full-screen message, started in a task of its own (HummerIntentFactory
 * opens it for its urls); DJHummerActivity renders the page that its intent's "PAGE_MODEL" names.
 */
public class DJFullScreenMsgActivity extends DJHummerActivity {
}
