/*
 * Hosts a web page in a KDWebView built through AccountDialogBuilder. The URL comes from an intent
 * extra, with relative paths prefixed by BASE_URL; if no URL is given, the more page is used.
 * Referrer URLs from the intent, followed by the current URL, decide which page tag the screen
 * reports. Results from other screens are routed by request code: reload, file pick, close, or
 * scan result passed into the page's JavaScript. Event handlers close the screen on a matching
 * bridge command, reload it when the current order is discarded, or mark the previous page for
 * reload, which finish reports as RESULT_OK.
 */
package com.mivalio.alvilix.driver.ui.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushDiscardOrder;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.driver.order.OrderManager;
import com.mivalio.alvilix.driver.logic.track.PageTracker;
import com.mivalio.alvilix.driver.ui.base.BaseInfoActivity;
import com.mivalio.alvilix.driver.ui.info.InfoActivityBridge;
import com.mivalio.alvilix.driver.ui.info.InfoController;
import com.mivalio.alvilix.driver.ui.info.InfoEvent;
import com.mivalio.alvilix.driver.ui.info.PageTag;
import com.mivalio.alvilix.driver.ui.login.LoginActivity;
import com.mivalio.alvilix.driver.ui.more.event.UpdateWebModelEvent;
import com.mivalio.alvilix.driver.ui.support.AccountDialogBuilder;
import com.mivalio.alvilix.driver.ui.support.PageNavigator;
import com.mivalio.alvilix.driver.ui.widget.KDWebView;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.mivalio.alvilix.driver.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 带WebView的Activity
 */
public class WebViewActivity extends BaseInfoActivity {
	/**
	 * Page to open; a value starting with "/" is treated as relative to BASE_URL.
	 */
	public static final String EXTRA_URL = "ARG_URL";
	/**
	 * Serialized InfoActivityBridge; when present, the screen listens for bridge commands with the
	 * same UUID and unlocks InfoController on destroy.
	 */
	public static final String EXTRA_UI_BRIDGE = "UI_BRIDGE";
	/**
	 * List of earlier page URLs, read into referUrls.
	 */
	public static final String EXTRA_URL_REFER = "ARG_URL_REFER";
	/**
	 * When true, no back icon is set and the tool bar listener is told so.
	 */
	public static final String EXTRA_IGNORE_BACK_ICON = "ARG_IGNORE_BACK_ICON";
	private static final String TAG = "WebViewActivity";
	static Map<String, String> urlCache = new HashMap<>();
	protected ToolBar toolBar;
	KDWebView webView;
	/**
	 * Referrer URLs in order, followed by the current URL, which onCreate always adds last.
	 */
	final ArrayList<String> referUrls = new ArrayList<>();
	/**
	 * Hidden in onPause if set.
	 */
	WebChromeClient.CustomViewCallback customViewCallback;
	AccountDialogBuilder.WebClient webViewClient;
	/**
	 * Starts one second before creation and is moved to the current time each time back goes to
	 * the previous web page.
	 */
	long lastBackTime = SystemClock.elapsedRealtime() - 1000;
	Handler mHandler = new Handler();
	private View moreLayout;
	private InfoActivityBridge infoBridge;
	/**
	 * The more page, used when the intent gives no URL.
	 */
	private String currentUrl = AppConstants.MORE_PAGE_URL;

	public static void startWebPage( Context context, String url ) {
		launch( context, url, false );
	}

	/**
	 * Wraps the single referrer in a list so it reaches onCreate through EXTRA_URL_REFER.
	 */
	public static void startWebPageWithRefer( Context context, String url, String referUrl ) {
		ArrayList<String> referList = new ArrayList<>();
		referList.add( referUrl );
		launch( context, url, false, referList );
	}

	public static void launch( Context context, String url, boolean ignoreBackIcon ) {
		launch( context, url, ignoreBackIcon, null );
	}

	/**
	 * As launch above; a non-null referList is passed on as EXTRA_URL_REFER.
	 */
	private static void launch( Context context, String url, boolean ignoreBackIcon, ArrayList<String> referList ) {
		// A null or empty URL is only logged, and no screen is started.
		if (TextUtils.isEmpty( url )) {
			PLog.e( TAG, "[startWebPage] url is null" );
			return;
		}
		Intent intent = new Intent( context, WebViewActivity.class );
		intent.putExtra( EXTRA_IGNORE_BACK_ICON, ignoreBackIcon );
		intent.putExtra( EXTRA_URL, url );
		if (referList != null) {
			intent.putStringArrayListExtra( EXTRA_URL_REFER, referList );
		}
		context.startActivity( intent );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_webview );
		// Enter animation 0 means none.
		overridePendingTransition( 0, R.anim.slide_out_left );
		// Null when the extra is absent; onEventMainThread and onDestroy check for this.
		infoBridge = (InfoActivityBridge) getIntent().getSerializableExtra( EXTRA_UI_BRIDGE );
		moreLayout = findViewById( R.id.more_layout );
		String pageUrl = getIntent().getStringExtra( EXTRA_URL );
		if (!TextUtils.isEmpty( pageUrl )) {
			currentUrl = pageUrl;
			PLog.i( TAG, "Url in params: " + currentUrl );
			// For example "/help" becomes BASE_URL + "/help"; absolute URLs are used as given.
			if (!TextUtils.isEmpty( currentUrl ) && currentUrl.startsWith( "/" )) {
				PLog.i( TAG, "Add prefix to url: " + AppConstants.BASE_URL );
				currentUrl = AppConstants.BASE_URL + currentUrl;
			}
		}
		ArrayList<String> referUrlList = getIntent().getStringArrayListExtra( EXTRA_URL_REFER );
		if (referUrlList != null && !referUrlList.isEmpty()) {
			referUrls.addAll( referUrlList );
		}
		// Added even when the default URL is kept, so referUrls is never empty after onCreate.
		referUrls.add( currentUrl );
		initViews();
	}

	@SuppressLint( "AddJavascriptInterface" )
	private void initViews() {
		initToolBar();
		AccountDialogBuilder builder = new AccountDialogBuilder( this );
		builder.setUrl( currentUrl ).setPageListener( new WebPageListener( this ) ).setJsHandler( new WebJsHandler( this ) );
		builder.setChromeListener( new WebChromeListener( this ) );
		// The built view loads currentUrl, which has to be final by this point.
		webView = builder.build();
		FrameLayout frameLayout = (FrameLayout) findViewById( R.id.webview_container );
		frameLayout.addView( webView );
	}

	private void initToolBar() {
		toolBar = (ToolBar) findViewById( R.id.tool_bar );
		boolean ignoreBackIcon = getIntent().getBooleanExtra( EXTRA_IGNORE_BACK_ICON, false );
		if (!ignoreBackIcon) {
			toolBar.setLeftBackIcon();
		}
		toolBar.setOnToolBarClickListener( new WebToolBarClickListener( this,
				ignoreBackIcon ) );
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus ) {
		super.onWindowFocusChanged( hasFocus );
		// The more layout slides in the first time the window gains focus; once it is visible,
		// later focus changes skip this.
		if (hasFocus && moreLayout.getVisibility() != View.VISIBLE) {
			Animation slideAnimation = AnimationUtils.loadAnimation( this,
					R.anim.slide_in_right );
			moreLayout.setAnimation( slideAnimation );
			moreLayout.setVisibility( View.VISIBLE );
			slideAnimation.start();
		}
	}

	@Override
	protected void onPause() {
		CollectionUtil.setSoftInputVisible( webView, false );
		// Ends any custom view the page has shown through the Chrome client before the screen
		// pauses.
		if (customViewCallback != null) {
			customViewCallback.onCustomViewHidden();
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the web history first and closes the screen only when there is none
		// left.
		if (webView.canGoBack()) {
			lastBackTime = SystemClock.elapsedRealtime();
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		switch (requestCode) {
			// Code 1: reload the page after the launched screen returns OK.
			case 1:
				if (resultCode == RESULT_OK) {
					webView.getWebView().reload();
				}
				break;
			// Code 2: a picked file. Every failure path calls clearFileCallbacks before returning,
			// and the cursor is closed on each path after it opens.
			case 2: {
				if (resultCode == RESULT_OK) {
					Uri uri = data != null ? data.getData() : null;
					if (uri == null) {
						PLog.e( TAG, "图片没找到" );
						webView.clearFileCallbacks();
						return;
					}
					// A URI with an authority is resolved to a file path through the "_data"
					// column; one without an authority uses its path directly.
					if (!TextUtils.isEmpty( uri.getAuthority() )) {
						Cursor cursor = getContentResolver().query( uri,
								new String[]{"_data"},
								null, null, null );
						if (null == cursor) {
							PLog.e( TAG, "图片没找到" );
							webView.clearFileCallbacks();
							return;
						}
						int columnIndex = cursor.getColumnIndex( "_data" );
						// moveToFirst fails on an empty cursor, and getColumnIndex returns -1 when
						// the column is missing.
						if (!cursor.moveToFirst() || columnIndex < 0) {
							cursor.close();
							PLog.e( TAG, "图片没找到" );
							webView.clearFileCallbacks();
							return;
						}
						String imgPath = cursor.getString( columnIndex );
						cursor.close();
						PLog.d( TAG, "select photo path=" + imgPath );
						webView.onFileSelected( imgPath );
					} else {
						PLog.d( TAG, "select photo path=" + uri.getPath() );
						webView.onFileSelected( uri.getPath() );
					}
				} else {
					PLog.d( TAG, "select photo cancelled." );
					webView.clearFileCallbacks();
				}
			}
			break;
			// Code 3: close this screen when the launched one returns OK.
			case 3:
				if (resultCode == RESULT_OK) {
					finish();
				}
				break;
			// Code 4: the RESULT string is wrapped as {"result": ...} and passed as a
			// single-quoted string, for example a result abc becomes
			// javascript:WebJsBridge.scanQrCodeResult('{"result":"abc"}').
			case 4:
				if (resultCode == RESULT_OK && data != null) {
					Map<String, String> map = new HashMap<>();
					map.put( "result", data.getStringExtra( "RESULT" ) );
					String json = new Gson().toJson( map );
					String js = "javascript:WebJsBridge.scanQrCodeResult('" + json + "')";
					PLog.i( TAG, "invoke js: " + js );
					webView.getWebView().loadUrl( js );
				}
				break;
		}
	}

	@Override
	public void finish() {
		// The result must be set before super.finish so the caller receives it.
		if (webView != null && webView.isReloadPrePage()) {
			setResult( RESULT_OK );
		}
		// When no one is logged in and this is the only activity left, the login screen is opened
		// before this one closes.
		if (!AppState.isLoggedIn() && PageNavigator.getInstance().getActivityCount() == 1) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		super.finish();
	}

	public void onEventMainThread( InfoActivityBridge bridge ) {
		// Bridge events are ignored unless this screen was opened with a bridge and the UUIDs
		// match; only command 1 acts, closing the screen.
		if (infoBridge == null) {
			return;
		}
		if (!bridge.UUID.equals( infoBridge.UUID )) {
			return;
		}
		PLog.i( TAG, "Received InfoActivityBridge Object, Command=" + bridge.command );
		if (bridge.command == 1) {
			PLog.i( TAG, "close info." );
			finish();
		}
	}

	@Override
	protected void onStop() {
		// Records this class and the URL the web view is showing at the moment the screen stops.
		PageTracker.recordPage(getClass().getName(), webView.getWebView().getUrl());
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d( TAG, "onDestroy" );
		// The web view is detached from its parent before it is destroyed; any exception is only
		// logged, so super.onDestroy still runs.
		try {
			if (webView != null) {
				ViewGroup parent = (ViewGroup) webView.getParent();
				if (parent != null) {
					parent.removeView( webView );
				}
				webView.getWebView().removeAllViews();
				webView.getWebView().destroy();
			}
			// The unlock happens only for screens opened with a bridge.
			if (infoBridge != null) {
				InfoController controller = InfoController.getInstance();
				controller.unlock();
			}
		} catch (Exception e) {
			Log.e( TAG, "destroy webview failed.", e );
		}
		super.onDestroy();
	}

	@Override
	public PageTag getPageTag() {
		// Scans from the newest URL backwards and the first match wins: with referrers [more page,
		// fee detail, x] the tag is A7_FEE_DETAIL; with no match it stays UNKNOWN.
		PageTag pageTag = PageTag.UNKNOWN;
		for (int i = referUrls.size() - 1; i >= 0; i--) {
			String referUrl = referUrls.get( i );
			if (AppConstants.FEE_DETAIL_URL.equals( referUrl )) {
				pageTag = PageTag.A7_FEE_DETAIL;
				break;
			} else if (AppConstants.MORE_PAGE_URL.equals( referUrl )) {
				pageTag = PageTag.B1_MORE;
				break;
			}
		}
		return pageTag;
	}

	@Override
	public void onEventMainThread( InfoEvent infoEvent ) {
		super.handleInfoEvent( infoEvent );
	}

	public void onEventMainThread( PushDiscardOrder pdo ) {
		// Only a type 1 push for the current order reloads the page.
		if (pdo.type == 1) {
			if (OrderManager.getInstance().isCurrentOrder(pdo)) {
				webView.getWebView().reload();
			}
		}
	}

	public void onEventMainThread( UpdateWebModelEvent updateWebModel ) {
		// Marks the web view so that finish, through isReloadPrePage, reports RESULT_OK to the
		// caller.
		webView.setReloadPrePage( true );
	}

	/**
	 * A single callback that receives a new URL.
	 */
	public interface UrlCallback {
		public void onUrlReceived( String newUrl );
	}
}
