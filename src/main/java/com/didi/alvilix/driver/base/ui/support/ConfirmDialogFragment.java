/*
 * Shows a confirmation dialog with a title, a message, confirm and cancel buttons, an optional
 * tappable rule line and an optional "not remind again" checkbox row. Each setter stores its value
 * in a field and also writes it to the matching view when that view already exists, so it works
 * both before and after the layout is built. onCreateView inflates the layout and calls initViews,
 * which copies every stored field onto the new views. Taps on the buttons and the rule line go
 * through one shared listener to mCallback, and the dialog passes itself as the DialogInterface.
 */
package com.didi.alvilix.driver.base.ui.support;

import android.app.Application;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.ui.BaseDialogFragment;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;

public class ConfirmDialogFragment extends BaseDialogFragment implements DialogInterface {
	public static final String LOG_TAG = "ConfirmDialogF";
	/**
	 * Passed as the "which" argument to mCallback when the rule line is tapped; -1000 cannot
	 * collide with DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL (-1, -2,
	 * -3).
	 */
	public static final int RULE_RESULT_CODE = -1000;

	public TextView titleView;
	public TextView messageView;
	public View notRemindLayout;
	public TextView ruleView;
	public TextView confirmButton;
	public TextView cancelButton;
	public View dividerView;
	public CheckBox notRemindCheckBox;

	public CharSequence title;
	/**
	 * Starts as "" so initViews never passes a null message to messageView unless setMessage(null)
	 * is called.
	 */
	public CharSequence message = "";
	public CharSequence confirmText;
	public CharSequence ruleText;
	public CharSequence cancelText;
	public boolean notRemindShown = false;
	/**
	 * -1 means "no custom color"; initViews applies the value only when it is not -1.
	 */
	public int confirmTextColor = -1;
	public int messageGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;


	/**
	 * The default title is read through the application context, so it is available before the
	 * fragment is attached; setTitle or setTitleRes replace it.
	 */
	public ConfirmDialogFragment() {
		Application app = BaseApplication.getApplication();
		title = app.getString(R.string.alert_title);
	}

	/**
	 * Shared by the confirm, cancel and rule views and dispatched by view id; when mCallback is
	 * null a tap does nothing but the button's own handling.
	 */
	public View.OnClickListener clickListener = new OnValidClickListener() {

		@Override
		public void onValidClick(View v) {
			// Each branch logs the button's current label before calling back, so the log shows
			// what the user actually saw.
			if (mCallback != null) {
				int id = v.getId();
				if (id == R.id.btn_confirm) {
					DJLog.logClick("Dialog", "Confirm clicked, text = " + confirmButton.getText());
					mCallback.onClick(ConfirmDialogFragment.this, BUTTON_POSITIVE);

				} else if (id == R.id.btn_cancel) {
					DJLog.logClick("Dialog", "Cancel clicked, text = " + cancelButton.getText());
					mCallback.onClick(ConfirmDialogFragment.this, BUTTON_NEGATIVE);

				} else if (id == R.id.tv_rule) {
					DJLog.logClick("Dialog", "Rule clicked.");
					mCallback.onClick(ConfirmDialogFragment.this, RULE_RESULT_CODE);

				}
			}
		}
	};

	@Override
	public void cancel() {
		// Dismissing with state loss allowed lets cancel run even after the host's state has been
		// saved; a detached fragment is left alone.
		if (!isDetached()) {
			this.dismissAllowingStateLoss();
		}
	}

	/**
	 * Returns false both when the box is unchecked and when the views have not been created yet.
	 */
	public boolean isNotRemindChecked() {
		return notRemindCheckBox != null && notRemindCheckBox.isChecked();
	}

	/**
	 * Needs all three views to be non-null, so it is only called from initViews and from setters
	 * after their null check. Example: confirm "OK" and cancel "" hide the cancel button and the
	 * divider, while confirm stays visible.
	 */
	public final void updateButtonVisibility() {
		boolean requireVisible = true;
		if (TextUtils.isEmpty(confirmButton.getText())) {
			confirmButton.setVisibility(View.GONE);
			requireVisible = false;
		} else {
			confirmButton.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(cancelButton.getText())) {
			cancelButton.setVisibility(View.GONE);
			requireVisible = false;
		} else {
			cancelButton.setVisibility(View.VISIBLE);
		}

		// The divider only separates two visible buttons.
		if (requireVisible) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
		}
	}

	/**
	 * The resolved text is kept in cancelText so initViews can apply it if the view does not exist
	 * yet.
	 */
	public void setCancelTextRes(int id) {
		cancelText = BaseApplication.getApplication().getText(id);
		if (cancelButton != null) {
			cancelButton.setText(id);
			updateButtonVisibility();
		}
	}

	public void setCancelText(String text) {
		cancelText = text;
		if (cancelButton != null) {
			cancelButton.setText(text);
			updateButtonVisibility();
		}
	}

	public void setConfirmTextRes(int id) {
		confirmText = BaseApplication.getApplication().getText(id);
		if (confirmButton != null) {
			confirmButton.setText(id);
			updateButtonVisibility();
		}
	}

	public void setConfirmText(CharSequence text) {
		confirmText = text;
		if (confirmButton != null) {
			confirmButton.setText(text);
			updateButtonVisibility();
		}
	}

	/**
	 * The value goes straight to setTextColor, so it is used as a color int, not as a resource id.
	 */
	public void setConfirmTextColor(int resId) {
		this.confirmTextColor = resId;
		if (this.confirmButton != null) {
			this.confirmButton.setTextColor(resId);
		}
	}

	/**
	 * Must run after inflation. The views are looked up first and the stored fields are applied
	 * after that, so setters called before onCreateView still take effect.
	 */
	private void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		messageView = (TextView) view.findViewById(R.id.dialog_message);
		confirmButton = (TextView) view.findViewById(R.id.btn_confirm);
		cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
		ruleView = (TextView) view.findViewById(R.id.tv_rule);

		notRemindLayout = view.findViewById(R.id.ll_not_remind_again);
		notRemindCheckBox = (CheckBox) view.findViewById(R.id.cb_not_remind_again);
		// Tapping anywhere on the row toggles the checkbox, not only on the box itself.
		notRemindLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				notRemindCheckBox.setChecked(!notRemindCheckBox.isChecked());
			}
		});

		dividerView = view.findViewById(R.id.divide_btn);

		if (!TextUtils.isEmpty(this.title)) {
			titleView.setText(title);
		} else {
			titleView.setText("");
		}
		// Only a non-empty rule text shows the rule view; setRuleText also attaches clickListener
		// to it.
		if (!TextUtils.isEmpty(this.ruleText)) {
			setRuleText(ruleText);
		}
		messageView.setGravity(messageGravity);
		messageView.setText(message);

		if (!TextUtils.isEmpty(confirmText)) {
			confirmButton.setText(confirmText);
		} else {
			confirmButton.setText("");
		}
		if (!TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		} else {
			cancelButton.setText("");
		}
		// The value -1 means no override, so the layout's own color stays in place.
		if (this.confirmTextColor != -1) {
			this.confirmButton.setTextColor(this.confirmTextColor);
		}
		// Runs after both button texts are set, so visibility follows the final labels.
		updateButtonVisibility();
		// Only ever turns the row on here, so a hidden row keeps the layout's default visibility.
		if (notRemindShown) {
			notRemindLayout.setVisibility(View.VISIBLE);
		}

		// The rule view gets clickListener in setRuleText, and only once rule text is given.
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view itself.
		View view = inflater.inflate(R.layout.dialog_confirm, container, false /* attachToRoot */);
		initViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		setMinWidth();
	}

	/**
	 * Safe to call before or after the view exists; the field keeps the value for initViews.
	 */
	public void setMessage(CharSequence message) {
		this.message = message;

		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void setMessageGravity(int messageGravity) {
		this.messageGravity = messageGravity;
		if (messageView != null) {
			messageView.setGravity(messageGravity);
		}
	}

	public void setNotRemindVisible(boolean visible) {
		notRemindShown = visible;
		if (notRemindLayout != null) {
			if (visible) {
				notRemindLayout.setVisibility(View.VISIBLE);
			} else {
				notRemindLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Once the view exists, any call makes the rule line visible, even with empty text; nothing
	 * here hides it again.
	 */
	public void setRuleText(CharSequence text) {
		ruleText = text;
		if (ruleView != null) {
			ruleView.setVisibility(View.VISIBLE);
			ruleView.setText(text);
			ruleView.setOnClickListener(clickListener);
		}
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Resolves the string id through the application, then follows the same path as setTitle.
	 */
	public void setTitleRes(int id) {
		Application application = BaseApplication.getApplication();
		setTitle(application.getString(id));
	}

	@Override
	public void show(FragmentManager manager) {
		super.show(manager);
		// An empty dialogTag only produces a warning; the dialog is still shown.
		if (TextUtils.isEmpty(dialogTag)) {
			DJLog.logWarning(LOG_TAG, "'dialogTag' not assigned, this dialog may dismissed by invoke 'dismissDialogIfExist(null)'");
		}
		DJLog.logShow(LOG_TAG, "Show Dialog, title = " + title + ", message = " + message);
	}

}
