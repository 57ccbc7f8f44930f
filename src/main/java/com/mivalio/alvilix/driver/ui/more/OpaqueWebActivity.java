/*
 * A web page screen that adds nothing of its own: its onCreate only calls WebViewActivity's.
 */
package com.mivalio.alvilix.driver.ui.more;

import android.os.Bundle;

/**
 * 不透明Activity
 */
public class OpaqueWebActivity extends WebViewActivity {
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}
}
