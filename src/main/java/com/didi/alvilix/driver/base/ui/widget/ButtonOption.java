/*
 * Holds the settings for one button: a click listener, a label given as text or as a string
 * resource id, and optional secondary text. Each constructor fills one combination of these and
 * leaves the rest at their defaults (null text, textResId 0). Callers read the public fields
 * directly.
 */
package com.didi.alvilix.driver.base.ui.widget;

import android.view.View;

public class ButtonOption {
	public View.OnClickListener clickListener;
	public CharSequence text;
	public CharSequence secondaryText;
	public int textResId;

	public ButtonOption() {
	}

	public ButtonOption(View.OnClickListener listener, CharSequence text) {
		clickListener = listener;
		this.text = text;
	}

	public ButtonOption(View.OnClickListener listener, CharSequence text, CharSequence secondaryText) {
		clickListener = listener;
		this.text = text;
		this.secondaryText = secondaryText;
	}

	public ButtonOption(View.OnClickListener listener, int resid) {
		clickListener = listener;
		textResId = resid;
	}

	public ButtonOption(View.OnClickListener listener, int resid, CharSequence text) {
		clickListener = listener;
		textResId = resid;
		this.text = text;
	}

	public ButtonOption(View.OnClickListener listener, int resid, CharSequence text, CharSequence secondaryText) {
		clickListener = listener;
		textResId = resid;
		this.text = text;
		this.secondaryText = secondaryText;
	}
}
