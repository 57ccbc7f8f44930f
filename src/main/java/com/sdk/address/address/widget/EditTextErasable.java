/*
 * An EditText that shows a clear icon in its right compound-drawable slot and empties itself when
 * that icon is tapped. Focus changes and text edits both call setClearIconVisible, so the icon
 * follows focus and content. A tap clears the text only when both ACTION_DOWN and ACTION_UP land
 * in the icon zone; clearPressed links the two events, and the ClearListener is then notified.
 * When system accessibility is on at construction, an EditTextAccessHelper becomes the
 * accessibility delegate, and hover events over the icon are forwarded to it, so the icon can also
 * be activated that way.
 */
package com.sdk.address.address.widget;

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

/**
 * 可清除输入框
 */
public class EditTextErasable extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Loaded once in initView with bounds set to its intrinsic size; setCompoundDrawables uses the
     * drawable's existing bounds, so without setBounds it would draw at zero size.
     */
    public Drawable mClearIcon;
    /**
     * Optional callback; null means clearing happens without notification.
     */
    public ClearListener clearListener = null;
    /**
     * Set on an ACTION_DOWN inside the icon zone and reset on every ACTION_UP or ACTION_CANCEL, so
     * a clear needs a down and an up in the same gesture.
     */
    public boolean clearPressed = false;
    /**
     * Stays null unless accessibility was enabled at construction; dispatchHoverEvent checks for
     * null before forwarding.
     */
    public EditTextAccessHelper mAccessHelper;

    public interface ClearListener {
        void onClear();
    }

    public EditTextErasable(Context context) {
        this(context, null);
    }

    public EditTextErasable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextErasable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        // The extra right padding is added to whatever padding the style or layout already set. At
        // density 3 this adds 21 px.
        int erasablePaddingRight = getDeletePaddingRight();

        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + erasablePaddingRight, getPaddingBottom());

        mClearIcon = getResources().getDrawable(R.drawable.poi_one_address_edittext_delete);
        mClearIcon.setBounds(0, 0, mClearIcon.getIntrinsicWidth(), mClearIcon.getIntrinsicHeight());
        // Starts hidden; the focus and text listeners registered next keep it updated from then
        // on.
        setClearIconVisible(false);
        // The view is its own focus listener, so another setOnFocusChangeListener call would
        // replace it and the icon would stop following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        
        
        
        // Settings.Secure.getInt throws when the setting is absent; the catch leaves mAccessHelper
        // null, so accessibility support is simply skipped.
        try {
            if (Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) == 1) {
                PoiBaseLog.logMapInfo("EditTextErasable", "accessibilityEnabled is able...");
                mAccessHelper = new EditTextAccessHelper(this, this, mClearIcon, new EditTextAccessHelperListener() {
                    @Override
                    public void onClearClick() {
                        clearText();
                    }
                });
                ViewCompat.setAccessibilityDelegate(this, mAccessHelper);
            }

        } catch (Exception e) {
            e.printStackTrace();
            PoiBaseLog.logMapInfo("EditTextErasable", "init accessibility exception...");
        }
    }
    
    /**
     * 7 dp converted with the system density and rounded: at density 2.75, 19.25 becomes 19 px.
     */
    private int getDeletePaddingRight() {
        return Math.round(Resources.getSystem().getDisplayMetrics().density * 7f);
    }

    public final boolean isTouchOnClearIcon(MotionEvent motionEvent) {
        int erasablePaddingRight = getDeletePaddingRight();
        // The hit zone is everything right of getRight() minus the padding and three icon widths.
        // With getRight 1000, padding 21 and a 48 px icon, the boundary is 1000 - (21 + 144) =
        // 835, so any x above 835 counts.
        int right = getRight() - (erasablePaddingRight + mClearIcon.getIntrinsicWidth() * 3);
        if (right < motionEvent.getX()) {
            return true;
        }
        return false;
    }

    public void clearText() {
        // Gated on the drawable's own visibility flag. The listener runs before the text is
        // emptied, so it still sees the old text; setText("") then triggers onTextChanged, which
        // hides the icon.
        if (mClearIcon.isVisible()) {
            if (clearListener != null) {
                clearListener.onClear();
            }
            setText("");
        }
    }

    /**
     * 晃动动画
     */
    //create a shake animation
    public static Animation createShakeAnimation(int counts) {
        // CycleInterpolator maps progress to a sine of counts full cycles, so the x offset swings
        // between -10 and +10 px. With counts 5 and 1000 ms, that is five back-and-forth swings in
        // one second.
        Animation transAnim = new TranslateAnimation(0f, 10f, 0, 0);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(counts);
        transAnim.setInterpolator(cycleInterpolator);
        transAnim.setDuration(1000);
        return transAnim;
    }

    /**
     * 搜索框晃动动画
     */
    public void shake() {
        setAnimation(createShakeAnimation(5));
    }

    /**
     * 无障碍模式开启时，把清除图标区域的悬停事件交给 mAccessHelper 处理
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent motionEvent) {
        try {
            PoiBaseLog.logMapInfo("EditTextErasable", "dispatchHoverEvent motionEvent...");
            // The setting is re-read on every hover event. Only hovers right of the icon's left
            // edge (width minus right padding minus icon width) go to the helper while the icon is
            // set visible.
            if (Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) == 1) {

                if (mAccessHelper != null && mClearIcon.isVisible() && motionEvent.getX() > (getWidth() - getPaddingRight() - mClearIcon.getIntrinsicWidth())) {
                    PoiBaseLog.logMapInfo("EditTextErasable", "dispatchHoverEvent motionEvent...  x: " + motionEvent.getX() + "  value: " + (getWidth() - getPaddingRight() - mClearIcon.getIntrinsicWidth()));
                    return mAccessHelper.dispatchHoverEvent(motionEvent);
                }


            }

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            PoiBaseLog.logMapInfo("EditTextErasable", "dispatchHoverEvent accessibility exception...");
        }

        // Hovers elsewhere, or with accessibility off or the setting missing, get the standard
        // handling.
        return super.dispatchHoverEvent(motionEvent);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus gain the icon shows only if there is text; on focus loss it always hides, even
        // when text remains.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearIcon : null;
        // Left, top and bottom drawables are kept; only the right slot is replaced, and passing
        // null removes the icon.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including programmatic setText, even without focus; empty text hides
        // the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOnClearIcon(event)) {
                clearPressed = true;
            }
        }

        boolean consumed = false;
        // A release over the icon clears the text, hides the icon and notifies afterwards, so here
        // the listener sees empty text. The UP is then not passed to the superclass.
        if (clearPressed && event.getAction() == MotionEvent.ACTION_UP) {
            if (isTouchOnClearIcon(event)) {
                setText("");
                setClearIconVisible(false);
                if (clearListener != null) {
                    clearListener.onClear();
                }
                consumed = true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearPressed = false;
        }

        // Exceptions from the superclass's touch handling are absorbed: the cursor is moved to the
        // end of the text and the event is reported as handled.
        try {
            return consumed ? true : super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Selection.setSelection(getText(), getText().length());
            return true;
        } catch (IndexOutOfBoundsException e) {
            Selection.setSelection(getText(), getText().length());
            return true;
        }
    }

    /**
     * Replaces any earlier listener; null turns notifications off.
     */
    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }
}
