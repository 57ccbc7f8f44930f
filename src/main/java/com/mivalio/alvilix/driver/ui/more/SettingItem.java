/*
 * A settings row view that inflates item_setting into itself. Its constructors read the style, the
 * two texts and their colours from XML attributes into fields. onFinishInflate then looks up the
 * child views and applies those fields. The style decides whether an arrow, a switch or neither is
 * shown on the right. The loading state swaps a loading indicator for the right-hand content.
 */
package com.mivalio.alvilix.driver.ui.more;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.widget.SwitchView;

/**
 * 设置界面的条目
 */
public class SettingItem extends RelativeLayout {
	/**
	 * Style values matched by setStyle; any other value leaves the arrow and switch visibility
	 * unchanged.
	 */
	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_SWITCH = 1;
	public static final int STYLE_ARROW = 2;
	public TextView leftTextView;
	public TextView rightTextView;
	public View arrowView;
	public SwitchView switchView;
	private String leftText;
	private String rightText;
	private int style = STYLE_NORMAL;
	private int rightTextColor = Color.BLACK;
	private int leftTextColor = Color.BLACK;
	private View loadingView;
	private View rightContent;

	public SettingItem( Context context ) {
		// All constructors lead to the three-argument one, so init always runs.
		this( context, null );
	}

	public SettingItem( Context context, AttributeSet attrs ) {
		this( context, attrs, 0 );
	}

	public SettingItem( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		init( context, attrs );
	}

	private void init( Context context, AttributeSet attrs ) {
		// The row layout is attached to this view as its child.
		inflate( context, R.layout.item_setting, this );
		// Attributes are null when the view is built in code, and the field defaults then apply.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.SettingItem );
			style = typedArray.getInt( R.styleable.SettingItem_setting_item_style, style );
			leftText = typedArray.getString( R.styleable.SettingItem_setting_left_text );
			rightText = typedArray.getString( R.styleable.SettingItem_setting_right_text );
			leftTextColor = typedArray.getColor( R.styleable.SettingItem_setting_left_text_color, leftTextColor );
			rightTextColor = typedArray.getColor( R.styleable.SettingItem_setting_right_text_color, rightTextColor );
			// The TypedArray must be recycled after its values are copied out.
			typedArray.recycle();
		}
	}

	/**
	 * Android calls this at the end of XML inflation; for a SettingItem made in code it does not
	 * run, so the view fields stay null and the null checks below turn setStyle and the loading
	 * methods into no-ops.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftTextView = (TextView) findViewById( R.id.setting_left );
		rightTextView = (TextView) findViewById( R.id.setting_right );
		arrowView = findViewById( R.id.iv_more );
		switchView = (SwitchView) findViewById( R.id.switchView );
		// A null text, meaning the attribute was missing, keeps the text from the row layout.
		if (leftText != null) {
			leftTextView.setText( leftText );
		}
		if (rightText != null) {
			rightTextView.setText( rightText );
		}
		leftTextView.setTextColor( leftTextColor );
		rightTextView.setTextColor( rightTextColor );
		loadingView = findViewById( R.id.iv_loading );
		loadingView.setVisibility( GONE );
		rightContent = findViewById( R.id.right_content );
		// Applies the style read in init, now that the arrow and switch views exist.
		setStyle( style );
	}

	/**
	 * Always stores the value; the views change only once they have been looked up.
	 */
	public void setStyle( int style ) {
		this.style = style;
		if (style == STYLE_NORMAL) {
			if (arrowView != null) {
				arrowView.setVisibility( View.GONE );
			}
			if (switchView != null) {
				switchView.setVisibility( View.GONE );
			}
		} else if (style == STYLE_ARROW) {
			if (arrowView != null) {
				arrowView.setVisibility( View.VISIBLE );
			}
			if (switchView != null) {
				switchView.setVisibility( View.GONE );
			}
		} else if (style == STYLE_SWITCH) {
			if (arrowView != null) {
				arrowView.setVisibility( View.GONE );
			}
			if (switchView != null) {
				switchView.setVisibility( View.VISIBLE );
			}
		}
	}

	/**
	 * loadingView and rightContent are set together in onFinishInflate, so one null check covers
	 * both.
	 */
	public void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility( VISIBLE );
			rightContent.setVisibility( GONE );
		}
	}

	public void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility( GONE );
			rightContent.setVisibility( VISIBLE );
		}
	}

	/**
	 * Returns false until onFinishInflate has run.
	 */
	public boolean isLoading() {
		if (loadingView != null) {
			return loadingView.getVisibility() == VISIBLE;
		} else {
			return false;
		}
	}
}
