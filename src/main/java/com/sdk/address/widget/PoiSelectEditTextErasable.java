/*
 * An EditText with a clear icon drawn as its right compound drawable. The icon shows only while
 * the field has focus and holds text, tracked by focus and text listeners the view registers on
 * itself. Releasing a touch over the icon's horizontal strip, or an accessibility click through
 * the helper when accessibility is on, notifies the ClearListener and empties the text. It also
 * provides a shake animation. Certain exceptions from the base touch handling are absorbed by
 * moving the cursor to the end.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import com.sdk.address.R;
import com.sdk.address.widget.accessHelper.EditTextAccessHelper;
import com.sdk.address.widget.accessHelper.EditTextAccessHelperListener;
import com.sdk.poibase.PoiBaseLog;

public class PoiSelectEditTextErasable extends AppCompatEditText implements android.view.View.OnFocusChangeListener, TextWatcher {

    /**
     * Its visible flag decides whether the icon counts as shown; the touch, hover and clearText
     * checks all read it.
     */
    public Drawable clearIcon;

    public EditTextAccessHelper accessHelper;

    /**
     * Called before the text is emptied, so it still sees the old text.
     */
    public ClearListener clearListener = null;

    public PoiSelectEditTextErasable(Context context) {
        this(context, null);
    }

    public PoiSelectEditTextErasable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PoiSelectEditTextErasable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }


    /**
     * 是否点中删除按钮的阈值
     */
    private boolean isClearIconTouched(MotionEvent event) {
        int deletePadding = getDeletePaddingRight();
        int right = getRight() - (deletePadding + clearIcon.getIntrinsicWidth() * 3);
        return right < event.getX();
    }

    private void initClearIcon() {
        getDeletePaddingRight();
        // Adds 20px to the existing right padding.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + 20, getPaddingBottom());
        clearIcon = getResources().getDrawable(R.drawable.poi_one_address_new_delete_icon);

        // 这个各个属性的位置将图片绘制出来
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // Sets a fixed 20px gap between the text and the compound drawables.
        setCompoundDrawablePadding(20);

        // 设置为不可见图标
        setClearIconVisible(false);

        // 设置焦点改变的监听
        setOnFocusChangeListener(this);

        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);

        // accessibility
        try {
            // The helper is created only if accessibility is on when the view is built; if it is
            // turned on later, accessHelper stays null and hover events fall through to default
            // handling.
            int isAccessibilityEnabled = Settings.Secure.getInt(this.getContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            if (isAccessibilityEnabled == 1) {
                PoiBaseLog.logMapInfo("PoiSelectEditTextErasable", "accessibilityEnabled is able...");
                accessHelper = new EditTextAccessHelper(this, this, clearIcon, new EditTextAccessHelperListener() {
                    @Override
                    public void onClearClick() {
                        clearText();
                    }
                });
                ViewCompat.setAccessibilityDelegate(this, accessHelper);
            }
        } catch (Exception e) {
            e.printStackTrace();

            PoiBaseLog.logMapInfo("PoiSelectEditTextErasable", "init accessibility exception...");
        }

    }

    /**
     * 8dp in pixels from the system density, for example 24 at density 3.
     */
    private int getDeletePaddingRight() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(density * 8);
    }

    /**
     * Does nothing while the icon is hidden, so an unfocused or empty field is left as it is.
     */
    public void clearText() {

        if (clearIcon.isVisible()) {
            if (clearListener != null) {
                clearListener.onClear();
            }
            setText("");
        }
    }

    /**
     * Moves the view up to 10px right and back, repeating count cycles within one second; 5 gives
     * five oscillations.
     */
    public static Animation createShakeAnimation(int count) {
        Animation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(count));
        animation.setDuration(1000);
        return animation;
    }

    public void startShakeAnimation() {
        setAnimation(createShakeAnimation(5));
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        try {
            PoiBaseLog.logMapInfo("PoiSelectEditTextErasable", "dispatchHoverEvent motionEvent...");
            int isAccessibilityEnabled = Settings.Secure.getInt(this.getContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            if (isAccessibilityEnabled == 1 && accessHelper != null && clearIcon.isVisible() && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                PoiBaseLog.logMapInfo("PoiSelectEditTextErasable",
                        "dispatchHoverEvent motionEvent...  x: " + event.getX() + "  value: " + (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()));
                return accessHelper.dispatchHoverEvent(event);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();

            PoiBaseLog.logMapInfo("PoiSelectEditTextErasable", "dispatchHoverEvent accessibility exception...");
        }
        return super.dispatchHoverEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the icon only if there is text; losing focus always hides it.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        // Keeps the left, top and bottom drawables and swaps only the right one.
        Drawable right = visible ? clearIcon : null;
        clearIcon.setVisible(visible, false);
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // 在清除图标区域抬起时清空文本，水平方向判断，竖直方向不考虑
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        final int x = (int) event.getX();
        // Uses the same strip as hover, x beyond width minus right padding minus icon width: with
        // width 600, padding 44 and icon 48, x must exceed 508. Only ACTION_UP clears; earlier
        // events of that gesture still go to the base class.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()
                && event.getAction() == MotionEvent.ACTION_UP) {
            if (clearListener != null) {
                clearListener.onClear();
            }
            setText("");
            result = true;
        } else {
            // Exceptions from the base selection handling are absorbed by putting the cursor at
            // the end and consuming the event.
            try {
                result = super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                Selection.setSelection(getText(), getText().length());
                result = true;
            } catch (IndexOutOfBoundsException e) {
                Selection.setSelection(getText(), getText().length());
                result = true;
            }

        }
        return result;
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public interface ClearListener {
        void onClear();
    }
}
