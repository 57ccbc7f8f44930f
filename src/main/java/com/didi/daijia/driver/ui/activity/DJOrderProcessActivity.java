package com.didi.daijia.driver.ui.activity;

/**
 * The Hummer page of the order in progress (the journey) (HummerIntentFactory opens it for its
 * urls); DJHummerActivity renders the page that its intent's "PAGE_MODEL" names.
 */
public class DJOrderProcessActivity extends DJHummerActivity {
}
