/*
 * Callback pair for a dialog's submit and cancel actions, handed by MyDialog to each DiDiDialog.
 */
package com.didi.map.sug.widget;

public interface DialogListener {
	public void submit();
	public void cancel();
}
