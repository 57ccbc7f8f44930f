/*
 * Keeps at most one DiDiDialog per instance. Each show call dismisses the held dialog, builds a
 * new one from the stored context, icon type and listener, fills in its texts, shows it and
 * returns it. Every public showDialog overload only fills in defaults and ends in the private
 * eight-argument showDialog. The showInfoDialog family ends in the five-argument showInfoDialog,
 * which sets no cancel text and always shows non-cancelable. Exceptions are printed, so the result
 * can be null or a partly set-up dialog.
 */
package com.didi.map.sug.widget;

import android.content.Context;

public class MyDialog {

	private Context mContext;

	private DiDiDialog mDialog = null;

	public MyDialog(Context context) {
		mContext = context;
	}

	public boolean isShown() {
		// A dialog that was dismissed but is still held reports false here.
		return mDialog != null && mDialog.isShowing();
	}

	public void removeDialog() {
		try {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared again outside the try, so the reference is dropped even when dismiss throws.
		mDialog = null;
	}

	public DiDiDialog showDialog(String msg, boolean cancelable,
			DialogListener listener) {
		return showDialog(msg, null, null, null, cancelable, true, null,
				listener);
	}

	public DiDiDialog showInfoDialog(String msg, String desp,
			DialogListener listener) {
		return showInfoDialog(msg, desp, null, listener);
	}

	private DiDiDialog showInfoDialog(String msg, String desp,
			DiDiDialog.IconType iconType, DialogListener callback) {
		return showInfoDialog(msg, desp, null, iconType, callback);
	}

	public DiDiDialog showDialog(String msg, DialogListener listener) {
		return showDialog(msg, null, null, listener);
	}

	public DiDiDialog showDialog(String msg, String desp,
			DialogListener listener) {
		// With a description, the dialog is cancelable, closes on an outside touch and has no
		// icon.
		return showDialog(msg, desp, null, null, true, true, null, listener);
	}

	public DiDiDialog showInfoDialog(String msg, String desp, String submitMsg,
			DiDiDialog.IconType iconType, DialogListener listener) {
		try {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			this.mDialog = new DiDiDialog(mContext, iconType, listener);
			mDialog.setSubmitText(submitMsg);
			mDialog.setMsg(msg);
			
			mDialog.setDesp(desp);
			// Info dialogs are always shown non-cancelable.
			mDialog.showDialog(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDialog;
	}

	public DiDiDialog showDialog(String msg, String submitMsg,
			String cancelMsg, DialogListener listener) {
		// Trace of this call: it passes a null icon, then true for cancelable, then a null
		// description and true for outside-touch cancel, and ends in the eight-argument
		// showDialog.
		return showDialog(msg, submitMsg, cancelMsg, null, listener);
	}

	private DiDiDialog showDialog(String msg, String submitMsg,
			String cancelMsg, DiDiDialog.IconType iconType,
			DialogListener listener) {
		return showDialog(msg, submitMsg, cancelMsg, true, iconType, listener);
	}

	public DiDiDialog showDialog(String msg, String submitMsg,
			String cancelMsg, boolean cancelable, DialogListener listener) {
		return showDialog(msg, submitMsg, cancelMsg, cancelable, null, listener);
	}

	public DiDiDialog showDialog(String msg, String submitMsg,
			String cancelMsg, boolean cancelable,
			DiDiDialog.IconType iconType, DialogListener listener) {
		return showDialog(msg, null, submitMsg, cancelMsg, cancelable, true,
				iconType, listener);
	}

	public DiDiDialog showDialog(String msg, String desp, String submitMsg,
			String cancelMsg, boolean cancelable, DialogListener listener) {
		return showDialog(msg, desp, submitMsg, cancelMsg, cancelable, true,
				null, listener);
	}

	public DiDiDialog showDialog(String msg, String submitMsg,
			String cancelMsg, boolean cancelable,
			boolean canceledOnTouchOutside, DialogListener listener) {
		return showDialog(msg, null, submitMsg, cancelMsg, cancelable,
				canceledOnTouchOutside, null, listener);
	}

	private DiDiDialog showDialog(String msg, String desp, String submitMsg,
			String cancelMsg, boolean cancelable,
			boolean canceledOnTouchOutside, DiDiDialog.IconType iconType,
			DialogListener listener) {
		try {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			this.mDialog = new DiDiDialog(mContext, iconType, listener);
			mDialog.setSubmitText(submitMsg);
			mDialog.setCancelText(cancelMsg);
			mDialog.setMsg(msg);
			mDialog.setDesp(desp);
			mDialog.showDialog(cancelable);
			// Only false is applied, and only after showing; true leaves whatever outside-touch
			// setting the dialog already has.
			if (!canceledOnTouchOutside) {
				mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDialog;
	}
}
