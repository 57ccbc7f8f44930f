/*
 * Extends the web page screen with two extra buttons on the right of its tool bar, one for
 * settings and one for scanning, each with its own click listener.
 */
package com.mivalio.alvilix.driver.ui.more;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.mivalio.alvilix.driver.R;

public class MoreActivity extends WebViewActivity {
	@Override
	public void onCreate( @Nullable Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		initButtons();
	}

	private void initButtons() {
		View btnScanQr = LayoutInflater.from( this ).inflate( R.layout.layout_more_scan_qr, null );
		View btnSettings = LayoutInflater.from( this ).inflate( R.layout.layout_more_right_settings,
				null );
		// The parent's onCreate sets toolBar, so this must run after super.onCreate; the settings
		// view is added before the scan view.
		toolBar.addRightView( btnSettings );
		toolBar.addRightView( btnScanQr );
		btnScanQr.setOnClickListener( new ScanQrClickListener( this ) );
		btnSettings.setOnClickListener( new SettingsClickListener( this ) );
	}
}
