/*
 * Recharge screen. The user types an amount, which is checked by a text watcher against a decimal
 * pattern, and the current balance is shown after being converted from cents. The balance comes
 * from an intent extra if one is present; otherwise a fetch is started and the later BalanceEvent
 * fills it in. A RechargeEvent starts a new background thread that runs RechargeRunnable. HTTP
 * errors are shown as a toast only when they come from the recharge API. Pending handler messages
 * are dropped when the screen is destroyed.
 */
package com.mivalio.alvilix.driver.ui.more;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.wallet.event.BalanceEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.wallet.event.RechargeEvent;
import com.mivalio.alvilix.driver.logic.wallet.WalletManager;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.mivalio.alvilix.driver.ui.support.AmountTextWatcher;
import com.mivalio.alvilix.driver.ui.support.ClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.mivalio.alvilix.driver.util.CollectionUtil;
import com.mivalio.alvilix.driver.util.DateUtil;
import com.mivalio.alvilix.driver.util.ToastUtils;

public class PaymentActivity extends BaseActivity {
	/**
	 * 余额，单位是分
	 */
	public static final String EXTRA_BALANCE = "ARG_BALANCE";
	private static final int REQUEST_CODE = 1;
	private static final String CODE_SUCCESS = "9000";
	private static final String CODE_PROCESSING = "8000";
	/**
	 * Accepts digits alone or digits, a dot and at most two decimals: "12", "12." and "12.34"
	 * match, "12.345" and ".5" do not.
	 */
	private static final String AMOUNT_PATTERN = "(\\d+|\\d+\\.\\d{0,2})";
	private static final String TAG = "PaymentActivity";
	EditText amountInput;
	/**
	 * Passed this activity; its queue is emptied in onDestroy.
	 */
	final Handler mHandler = new PaymentHandler( this );
	private TextView balanceText;
	private AmountTextWatcher amountWatcher = new AmountTextWatcher( AMOUNT_PATTERN );
	private ClickListener confirmClickListener = new PaymentConfirmClickListener( this );

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_payment );
		amountInput = (EditText) findViewById( R.id.edit_amount );
		amountInput.addTextChangedListener( amountWatcher );
		ToolBar toolBar = (ToolBar) findViewById( R.id.tool_bar );
		toolBar.setLeftBackIcon();
		toolBar.setOnToolBarClickListener( new PaymentToolBarClickListener( this ) );
		balanceText = (TextView) findViewById( R.id.text_balance );
		findViewById( R.id.btn_confirm ).setOnClickListener( confirmClickListener );
		// Zero is used only as the getLongExtra fallback, because hasExtra has already confirmed
		// the key is present.
		if (getIntent() != null && getIntent().hasExtra( EXTRA_BALANCE )) {
			long balance = getIntent().getLongExtra( EXTRA_BALANCE, 0 );
			// The value is in cents, so 12345 becomes 123.45 before it is formatted.
			balanceText.setText( DateUtil.formatDecimal( (double) balance / 100, 2, 2 ) );
		} else {
			// A placeholder that stays until onEvent(BalanceEvent) replaces it.
			balanceText.setText( "--" );
			WalletManager.fetchBalance();
		}
	}

	@Override
	public void onPause() {
		// Hides the keyboard before the screen loses focus.
		CollectionUtil.setSoftInputVisible( amountInput, false );
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// A null token removes every pending callback and message on this handler.
		mHandler.removeCallbacksAndMessages( null );
		super.onDestroy();
	}

	public void onEvent( BalanceEvent be ) {
		// Shows the withdrawable amount, which is also in cents, so 500 is shown as 5.00.
		balanceText.setText( DateUtil.formatDecimal( (double) be.allowWithdrawAmount / 100, 2, 2 ) );
	}

	public void onEvent( RechargeEvent rechargeEvent ) {
		// Each recharge event gets its own new thread, so the runnable's work runs off the main
		// thread.
		RechargeRunnable payRunnable = new RechargeRunnable( this, rechargeEvent );
		Thread payThread = new Thread( payRunnable );
		payThread.start();
	}

	public void onEvent( HttpErrorEvent errorEvent ) {
		// Errors from other APIs are ignored here.
		if (TextUtils.equals( errorEvent.apiName, "lj.p.d.rechargeFromAliPay" )) {
			ToastUtils.show( this, errorEvent.msg );
		}
	}
}
