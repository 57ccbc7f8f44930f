/*
 * Shows a single-choice wheel popup with a title bar, an optional subtitle and a confirm button,
 * and can add a fixed one-entry text column on either side of the wheel or show a custom view in
 * place of the wheels. Most setters store their value in a field and also apply it to the view
 * when the view exists, so values set before initView are applied there once the head and bottom
 * views are inflated. setLeftText and setRightText must be called before setWheelData, which
 * builds the columns and records which column the select listener reports.
 */
package com.didi.sdk.view.picker;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.SimpleWheelPopup;

import java.util.ArrayList;
import java.util.List;

public class CommonSimplePicker extends FreePicker {
    private TextView mTitleView;
    private TextView mTitleView2;
    private TextView mSubtitleView;
    private TextView mConfirmView;

    private String title;
    private String title2;
    private String message;
    private String confirmText;
    private Drawable confirmBg;
    private OnCloseClickListener onCloseClickListener;
    private Drawable rootBg;
    private View.OnClickListener title2ClickListener;

    private List<PickerString> leftPicker;
    private List<PickerString> rightPicker;
    /**
     * Index of the wheel column among the built columns: 0 without a left column, 1 with one. The
     * select listener reads it when a result arrives.
     */
    private int mTargetColumn;
    private View mCustomView;
    /**
     * Defaults to true and is kept so that initView can apply a value set before the confirm view
     * exists.
     */
    private boolean confirmClickable = true;
    private ViewGroup mCustomContainer;

    @Override
    public int getLayout() {
        return R.layout.common_simple_picker;
    }

    @Override
    public void initView() {
        // Head and bottom views go to FreePicker before super.initView, because that is where they
        // are added to their containers.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_titlebar, null);
        setHeadView(headView);

        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_bottom, null);
        setBottomView(bottomView);

        mTitleView = (TextView) headView.findViewById(R.id.tv_dialog_title);
        mSubtitleView = (TextView) headView.findViewById(R.id.tv_dialog_subtitle);
        mTitleView2 = (TextView) headView.findViewById(R.id.tv_dialog_title_2);
        mConfirmView = (TextView) bottomView.findViewById(R.id.tv_dialog_confirm);
        mCustomContainer = (ViewGroup)mRootView.findViewById(R.id.custom_view);

        headView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies, so the listener runs after dismiss() has been
                // called.
                dismiss();
                if (onCloseClickListener != null) {
                    onCloseClickListener.onCloseClick();
                }
            }
        });

        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is sent to the picker listener before the popup is dismissed.
                confirmSelectAndCallback();
                dismiss();
            }
        });
        super.initView();

        // Applies values stored by setters called before these views existed. Most helpers skip
        // null or empty values, so the layout defaults stay in place for those.
        setTitle();
        setTitle2(title2, title2ClickListener);
        setMessage();
        setConfirmText();
        setConfirmBgDrawable(confirmBg);
        setConfirmClickable(confirmClickable);
        setCustomView(mCustomView);
        setRootBackground(rootBg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the custom view so the same instance can be added again on the next initView,
        // because Android will not add a view that still has a parent.
        mCustomContainer.removeAllViews();
    }


    public void setConfirmBgDrawable(Drawable confirmBg) {
        this.confirmBg = confirmBg;
        // A null drawable leaves the current background in place rather than clearing it.
        if (mConfirmView != null && confirmBg != null) {
            mConfirmView.setBackgroundDrawable(confirmBg);
        }
    }

    public void setConfirmClickable(boolean confirmClickable) {
        this.confirmClickable = confirmClickable;
        if (mConfirmView != null) {
            mConfirmView.setClickable(confirmClickable);
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        setConfirmText();
    }

    /**
     * 填充自定义视图，如果目标视图为空则显示默认选择器
     *
     * @param view 自定义视图
     */
    public void setCustomView(View view) {
        mCustomView = view;
        // The container does not exist before initView. The stored view is applied when initView
        // calls this method again.
        if (mCustomContainer == null) {
            return;
        }
        // Clears any earlier custom view so that only one is shown at a time.
        mCustomContainer.removeAllViews();
        if (view != null) {
            mCustomContainer.addView(view);
            mCustomContainer.setVisibility(View.VISIBLE);
            mPickerLayout.setVisibility(View.GONE);
        } else {
            mCustomContainer.setVisibility(View.GONE);
            mPickerLayout.setVisibility(View.VISIBLE);
        }
    }


    public void setLeftText(String strLeft) {
        // Empty text leaves any earlier left column in place. The column only appears when
        // setWheelData is called afterwards.
        if (!TextUtil.isEmpty(strLeft)) {
            leftPicker = new ArrayList<>(1);
            leftPicker.add(new PickerString(strLeft));
        }
    }

    public void setMessage(String message) {
        this.message = message;
        setMessage();
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.onCloseClickListener = listener;
    }

    public void setOnSelectListener(final SimpleWheelPopup.OnSelectListener listener) {
        setPickerListener(new OnPickerListener<PickerString>() {
            @Override
            public void onResult(List<PickerString> nodes, int[] columnIndex) {
                // mTargetColumn is read when the result arrives, so it reflects the last
                // setWheelData call. Example: with a left column and a wheel of ["A", "B"],
                // columnIndex {0, 1} gives index 1 and the simple data of nodes.get(1).
                int index = columnIndex[mTargetColumn];
                listener.onSelect(index, nodes.get(mTargetColumn).getSimpleData());
            }
        });
    }

    public void setRightText(String strRight) {
        if (!TextUtil.isEmpty(strRight)) {
            rightPicker = new ArrayList<>(1);
            rightPicker.add(new PickerString(strRight));
        }
    }

    public void setRootBackground(Drawable drawable) {
        rootBg = drawable;
        if (mRootView != null && drawable != null) {
            mRootView.setBackground(drawable);
        }
    }

    public void setTexts(String title, String message, String confirm) {
        // Only stores the texts. The views pick them up on the next initView, not right away.
        this.title = title;
        this.message = message;
        this.confirmText = confirm;
    }

    public void setTitle(String title) {
        this.title = title;
        setTitle();
    }


    public void setTitle2(String title2,View.OnClickListener onClickListener){
        this.title2 = title2;
        this.title2ClickListener = onClickListener;
        // Empty text leaves the second title view and its click handling unchanged, but both
        // values are still kept for initView.
        if(mTitleView2!=null&&!TextUtil.isEmpty(title2)){
            mTitleView2.setText(title2);
            mTitleView2.setOnClickListener(onClickListener);
        }
    }


    public void setWheelData(List<String> wheelColumn) {
        // A null or empty list is ignored, and the previous wheel data stays.
        if (!CollectionUtil.isEmpty(wheelColumn)) {
            List<PickerString> l = new ArrayList<>(wheelColumn.size());
            for (String s : wheelColumn) {
                l.add(new PickerString(s));
            }
            List<List<PickerString>> dataColumns = new ArrayList<>();
            // Reset first so that an offset left by an earlier call with a left column does not
            // remain. Example: with no left text and right text "min", the columns are [wheel,
            // min] and the target is 0.
            mTargetColumn = 0;
            if (!CollectionUtil.isEmpty(leftPicker)) {
                dataColumns.add(leftPicker);
                // A left column shifts the wheel column to index 1.
                mTargetColumn++;
            }
            dataColumns.add(l);
            if (!CollectionUtil.isEmpty(rightPicker)) {
                dataColumns.add(rightPicker);
            }
            setPickerData(dataColumns);
            initPickerView();
        }
    }

    private void setConfirmText() {
        // Empty text keeps whatever the confirm view already shows.
        if (mConfirmView != null && !TextUtil.isEmpty(confirmText)) {
            mConfirmView.setText(confirmText);
        }
    }

    private void setMessage() {
        if (mSubtitleView != null) {
            if (!TextUtil.isEmpty(message)) {
                mSubtitleView.setText(message);
                mSubtitleView.setVisibility(View.VISIBLE);
            } else {
                // An empty message hides the subtitle until a non-empty one is set.
                mSubtitleView.setVisibility(View.GONE);
            }
        }
    }

    private void setTitle() {
        if (mTitleView != null && !TextUtil.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }

}
