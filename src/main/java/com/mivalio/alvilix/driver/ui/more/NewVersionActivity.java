/*
 * Shows an available app update, described by a CheckVersionResponse passed in the intent, and
 * closes at once if that extra is missing. A response code of 3 makes the update forced: the
 * cancel button is hidden and the confirm button is restyled. The back key is swallowed. Download
 * progress events swap the button panel for a progress bar while the download runs, and bring the
 * buttons back for any other state. An event that arrives while the screen is in the background is
 * stored and redrawn in onResume.
 */
package com.mivalio.alvilix.driver.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.setting.response.CheckVersionResponse;
import com.mivalio.alvilix.driver.logic.update.event.DownloadProgressEvent;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.mivalio.alvilix.driver.util.HtmlUtil;
import com.mivalio.alvilix.driver.util.UiUtils;

/**
 * 版本更新界面
 */
public class NewVersionActivity extends BaseActivity {
	/**
	 * Intent key for the serialized CheckVersionResponse that onCreate reads.
	 */
	public static final String EXTRA_CHECK_VERSION_RESP = "CHECK_VERSION_RESP";

	CheckVersionResponse checkVersionResponse;
	/**
	 * Latest download event, kept even while the screen is in the background so that onResume can
	 * redraw it.
	 */
	DownloadProgressEvent progressEvent;
	private ProgressBar progressBar;
	private View progressPanel;
	private Button updateButton;
	private View buttonPanel;
	private boolean forceUpdate = false; //是否强制更新

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
		setContentView( R.layout.activity_new_version );
		checkVersionResponse = (CheckVersionResponse) getIntent().getSerializableExtra( EXTRA_CHECK_VERSION_RESP );
		// Without a response there is nothing to show, so the screen closes before any view is
		// looked up.
		if (checkVersionResponse == null) {
			finish();
			return;
		}
		// Only code 3 forces the update; every other code leaves the cancel button usable.
		forceUpdate = checkVersionResponse.code == 3;
		initViews();
	}

	private void initViews() {
		ToolBar toolBar = (ToolBar) findViewById( R.id.tool_bar );
		UiUtils.initToolBar( toolBar );
		progressBar = (ProgressBar) findViewById( R.id.progress_bar );
		updateButton = (Button) findViewById( R.id.btn_updating );
		progressPanel = findViewById( R.id.progress_panel );
		buttonPanel = findViewById( R.id.button_panel );
		TextView contentTextView = (TextView) findViewById( R.id.content );
		// A null or empty message keeps whatever text the layout gives the content view; otherwise
		// the message is rendered as HTML.
		if (!TextUtils.isEmpty( checkVersionResponse.msg )) {
			contentTextView.setText( HtmlUtil.fromHtml( checkVersionResponse.msg ) );
		}
		final Button btnConfirm = (Button) findViewById( R.id.btn_confirm );
		View btnCancel = findViewById( R.id.btn_cancel );
		btnConfirm.setOnClickListener( new UpdateConfirmClickListener( this ) );
		// A forced update gets no cancel listener, and its cancel button is removed from the
		// layout.
		if (forceUpdate) {
			btnCancel.setVisibility( View.GONE );
			btnConfirm.setTextColor( getResources().getColor( R.color.theme_online_text ) );
			btnConfirm.setBackgroundResource( R.drawable.bg_btn_yellow_selector );
		} else {
			btnCancel.setOnClickListener( new UpdateCancelClickListener( this ) );
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Every back key press is consumed, not only for forced updates, so back never leaves this
		// screen; key-up and other keys still go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
		}
		return super.onKeyDown( keyCode, event );
	}

	/**
	 * The first call swaps the button panel for the progress panel; later calls only move the bar
	 * and reset the button text.
	 */
	final void updateProgress( int progress ) {
		updateButton.setText( R.string.tv_new_version_updating );
		progressBar.setProgress( progress );
		if (progressPanel.getVisibility() != View.VISIBLE) {
			progressPanel.setVisibility( View.VISIBLE );
			buttonPanel.setVisibility( View.GONE );
		}
	}

	public void onEvent( DownloadProgressEvent progressEvent ) {
		this.progressEvent = progressEvent;
		// The event is stored before this check, so onResume can still apply it.
		if (!isForeground()) {
			return;
		}
		refreshProgress( progressEvent );
	}

	private void refreshProgress( DownloadProgressEvent progressEvent ) {
		// State 0 means the download is running, for example progress 40 sets the bar to 40; any
		// other state hides the progress and shows the buttons again.
		if (progressEvent.state == 0) {
			updateProgress( progressEvent.progress );
		} else {
			progressPanel.setVisibility( View.GONE );
			buttonPanel.setVisibility( View.VISIBLE );
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (progressEvent != null) {
			refreshProgress( progressEvent );
		}
	}
}
