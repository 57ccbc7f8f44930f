package com.didi.daijia.driver.ui.activity;

/**
 * A Hummer page over a see-through window (the evaluation page; the manifest gives it the
 * translucent theme) (HummerIntentFactory opens it for its urls); DJHummerActivity renders the
 * page that its intent's "PAGE_MODEL" names.
 */
public class DJTranslucentHummerActivity extends DJHummerActivity {
}
