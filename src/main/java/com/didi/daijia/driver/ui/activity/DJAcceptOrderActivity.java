package com.didi.daijia.driver.ui.activity;

/**
 * The Hummer page that offers and accepts an order (HummerIntentFactory opens it for its urls);
 * DJHummerActivity renders the page that its intent's "PAGE_MODEL" names.
 */
public class DJAcceptOrderActivity extends DJHummerActivity {
}
