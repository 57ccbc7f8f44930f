/*
 * Vertical list of SafetyCheckButton rows, one per EmergencyContacter, rebuilt from scratch by
 * setUpView. Each row carries its contacter as its view tag, which getChild uses to find the row
 * again for deleteContacter. Row clicks and long clicks are forwarded to the two listener
 * interfaces, which are read at event time, so listeners may be set before or after rows exist.
 * mCheckable and mBottomDividerVisiable are read only while rows are added, so changing them
 * affects only rows built by a later setUpView.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.sdk.safety.alarm.EmergencyContacter;

import java.util.List;
import java.util.Set;

import sdk.didi.com.safety.R;

public class SafetyDContacterView extends LinearLayout {
    private boolean mCheckable = true;
    /**
     * Divider state for the last row only; every other row always shows its divider.
     */
    private boolean mBottomDividerVisiable = false;
    EmergencyContactChanged mOnClickItemListener;
    ContactLongClickListener longClickListener;

    public SafetyDContacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpView(List<EmergencyContacter> contacters, Set<EmergencyContacter> checkedContacters,
            boolean bottomDividerVisiable) {
        mBottomDividerVisiable = bottomDividerVisiable;
        // A null or empty list clears all rows and hides the whole view.
        if (contacters == null || contacters.size() == 0) {
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        removeAllViews();
        final int count = contacters.size();
        for (int i = 0; i < count; i++) {
            // e.g. with 3 contacters, rows 0 and 1 get isLast false and always show a divider,
            // while row 2 uses mBottomDividerVisiable.
            addContacter(contacters.get(i), checkedContacters, i, i == count - 1);
        }
    }

    public void setUpView(List<EmergencyContacter> contacters, boolean bottomDividerVisiable) {
        // A null checked set makes each row's initial checked state come from contacter.isAuto.
        setUpView(contacters, null, bottomDividerVisiable);
    }

    public void deleteContacter(EmergencyContacter contacter) {
        SafetyCheckButton childButton = getChild(contacter);
        if (null != childButton) {
            removeView(childButton);
        }
    }

    public void setOnItemClickListener(EmergencyContactChanged listener) {
        mOnClickItemListener = listener;
    }

    public void setOnItemLongClickListener(ContactLongClickListener listener) {
        longClickListener = listener;
    }

    public void setCheckable(boolean checkable) {
        mCheckable = checkable;
    }

    public void setBottomDividerVisibility(boolean visiable) {
        // Only stored; existing rows keep their divider until setUpView runs again.
        mBottomDividerVisiable = visiable;
    }

    public void setClickState(boolean state) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View checkButton = getChildAt(i);
            // For SafetyCheckButton children this runs its setClickable override, which also
            // switches enabled state and checkbox visibility; long click stays on either way.
            checkButton.setClickable(state);
            checkButton.setLongClickable(true);
        }
    }

    private void addContacter(final EmergencyContacter contacter, Set<EmergencyContacter> checkedContacters, int index,
            boolean isLast) {
        // Null entries add no row.
        if (contacter == null) {
            return;
        }
        // Inflated without a parent; the layout root must be a SafetyCheckButton or the cast
        // fails.
        final SafetyCheckButton button = (SafetyCheckButton) LayoutInflater.from(getContext()).inflate(
                R.layout.safety_check_button, null);
        button.setTag(contacter);
        // The phone is set only when a name is present.
        if (contacter.name != null) {
            button.setTitle(contacter.name);
            button.setPhone(contacter.phone);
        }
        if (mCheckable) {
            button.setCheckBtnVisibility(true);
            // An explicit checked set wins and is tested with contains; without one, isAuto
            // decides.
            button.setChecked(checkedContacters != null ? checkedContacters.contains(contacter) : contacter.isAuto);
        } else {
            button.setCheckBtnVisibility(false);
        }
        if (isLast) {
            button.setBottomDividerVisibility(mBottomDividerVisiable);
        } else {
            button.setBottomDividerVisibility(true);
        }
        addView(button);
        setVisibility(View.VISIBLE);

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mOnClickItemListener) {
                    // The row is not toggled here; the listener gets the opposite of the current
                    // state as the requested value and decides whether to call setChecked.
                    mOnClickItemListener.contactChanged(button, contacter, !button.isChecked());
                }

            }
        });
        button.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (null != longClickListener) {
                    longClickListener.onLongClick(button, contacter);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    public void hideCheckBox() {
        final int count = getChildCount();
        for (int index = 0; index < count; index++) {
            SafetyCheckButton view = (SafetyCheckButton) getChildAt(index);
            if (null != view) {
                view.setCheckBtnVisibility(false);
            }
        }
    }

    public void showCheckBox() {
        final int count = getChildCount();
        for (int index = 0; index < count; index++) {
            SafetyCheckButton view = (SafetyCheckButton) getChildAt(index);
            if (null != view) {
                view.setCheckBtnVisibility(true);
            }
        }
    }

    private SafetyCheckButton getChild(EmergencyContacter contacter) {
        final int count = getChildCount();
        for (int index = 0; index < count; index++) {
            SafetyCheckButton child = (SafetyCheckButton) getChildAt(index);
            // Matches by contacter.equals against the tag set in addContacter; returns null when
            // no row matches.
            if (contacter.equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }

    private void resetCheckState() {
        final int count = getChildCount();
        for (int index = 0; index < count; index++) {
            SafetyCheckButton child = (SafetyCheckButton) getChildAt(index);
            child.setChecked(false);
        }
    }

    public interface EmergencyContactChanged {

        void contactChanged(SafetyCheckButton button, EmergencyContacter contacter, boolean sendLocation);
    }

    public interface ContactLongClickListener {

        void onLongClick(SafetyCheckButton view, EmergencyContacter contacter);
    }
}
