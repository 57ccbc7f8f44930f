package com.didi.daijia.driver.ui.activity;

/**
 * The Hummer login page, started on a cleared task (HummerIntentFactory opens it for its urls);
 * DJHummerActivity renders the page that its intent's "PAGE_MODEL" names.
 */
public class DJLoginActivity extends DJHummerActivity {
}
