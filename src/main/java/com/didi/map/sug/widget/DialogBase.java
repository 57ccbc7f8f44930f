/*
 * Builds a dialog from one fixed layout and caches its title, icon, content, divider and button
 * views once in the constructor, so every setter can reach them. The title row, icon and
 * icon-title frame start hidden. setDialogTitle and the button setters reveal their parts, and
 * setView adds custom content to the content area. onStart stretches the window to WindowUtil's
 * width on each start, and showDialog applies cancelability before showing.
 */
package com.didi.map.sug.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.sug.R;
import com.didi.map.sug.utils.WindowUtil;

public class DialogBase extends Dialog {

	protected Button mBtnNagetive;

	protected Button mBtnPositive;

	protected View mImgIcon;

	private ImageView mImgIconTitle;

	private FrameLayout mIconTitleLayout;

	private View mIconTitle;
	
	private RelativeLayout mExView;

	private TextView mTitleTv;

	/**
	 * setNegativeButton makes this separator visible, so it appears once a negative button is
	 * added.
	 */
	protected View mDivideLine;

	private LinearLayout mMsgLayout;

	private View mLayoutTitle;

	public DialogBase(Context context) {
		super(context, R.style.Dialog);

		initView();
	}

	private void initView() {
		// Calls Dialog's own setContentView, so the base layout is installed even if a subclass
		// overrides setContentView.
		super.setContentView(R.layout.sug_didi_ex_dialog_layout);

		mLayoutTitle = findViewById(R.id.layout_title);
		// Stays hidden until setDialogTitle shows it, so a dialog with no title shows no title
		// row.
		mLayoutTitle.setVisibility(View.GONE);

		mTitleTv = (TextView) findViewById(R.id.title_tv);

		mImgIcon = findViewById(R.id.ivIcon);
		mImgIcon.setVisibility(View.GONE);

		mImgIconTitle = (ImageView)findViewById(R.id.ivIconTitle);

		mIconTitleLayout = (FrameLayout)findViewById(R.id.iconTitleLayout);
		mIconTitleLayout.setVisibility(View.GONE);

		mIconTitle = findViewById(R.id.iconTitlebg);

		mMsgLayout = (LinearLayout) findViewById(R.id.msg_layout);

		mExView = (RelativeLayout) findViewById(R.id.layout_content);

		mDivideLine = findViewById(R.id.item_btn_sep);

		mBtnPositive = (Button) findViewById(R.id.submit_btn);
		mBtnNagetive = (Button) findViewById(R.id.cancel_btn);
	}

	public void onStart() {
		super.onStart();
		// This runs on every start, so the width is set again even if the window attributes
		// changed in between; only the width is touched.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowUtil.getWindowWidth(getContext());
		getWindow().setAttributes(lp);
	}

	public void setDialogTitle(String strText) {
		mLayoutTitle.setVisibility(View.VISIBLE);
		mTitleTv.setText(strText);
	}

	public void setDialogTitle(int strResId) {
		setDialogTitle(getContext().getString(strResId));
	}

	public void setNegativeButton(String strText,
			View.OnClickListener onClickListener) {
		mBtnNagetive.setText(strText);
		mBtnNagetive.setVisibility(View.VISIBLE);
		mDivideLine.setVisibility(View.VISIBLE);
		// Adding a negative button also switches the positive button's background to the ok
		// selector drawable; setPositiveButton never changes it.
		mBtnPositive.setBackgroundResource(R.drawable.dialog_button_ok_selector);
		// A null listener falls back to one that only dismisses, so a button given no listener
		// still closes the dialog.
		if (onClickListener != null) {
			mBtnNagetive.setOnClickListener(onClickListener);
		} else {
			mBtnNagetive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public void setNegativeButton(int strResId,
			View.OnClickListener onClickListener) {
		setNegativeButton(getContext().getString(strResId), onClickListener);
	}

	public void setPositiveButton(String strText,
			View.OnClickListener onClickListener) {
		mBtnPositive.setText(strText);
		mBtnPositive.setVisibility(View.VISIBLE);
		if (onClickListener != null) {
			mBtnPositive.setOnClickListener(onClickListener);
		} else {
			mBtnPositive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public void setPositiveButton(int strResId,
			View.OnClickListener onClickListener) {
		setPositiveButton(getContext().getString(strResId), onClickListener);
	}

	public void setView(View view) {
		// A view that already has a parent is detached by clearing that whole parent, which
		// removes the parent's other children too; addView would throw for a view that still has a
		// parent.
		if(view != null && view.getParent() != null) {
			((ViewGroup)view.getParent()).removeAllViews();
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each call adds another child without removing earlier ones, so calling setView twice
		// stacks both views.
		mExView.addView(view, lp);
	}

	public void setView(int resId) {
		// Inflating with a null root drops the XML root's layout params; setView then supplies its
		// own.
		setView(getLayoutInflater().inflate(resId, null));
	}

	public void showDialog(boolean cancelable) {
		try {
			setCancelable(cancelable);
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
