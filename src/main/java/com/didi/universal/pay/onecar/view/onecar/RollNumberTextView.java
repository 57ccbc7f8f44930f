/*
 * TextView that animates a number from the value it currently shows to a target. A caller sets a
 * range through rollToValue, rollToIntValue, rollToText, setEndNumberText, setRange or a set*Range
 * method, which store startValue, endValue and mode, and then calls start. start runs an int or a
 * float ValueAnimator whose updates rewrite the text. With rollText set, only the amount found
 * inside that text is replaced and then passed through UniversalNumberUtil.enlargeAmount(3f);
 * otherwise the bare formatted number is shown. An exception in any frame restores originalText
 * and cancels the animation.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.didi.universal.pay.biz.util.UniversalNumberUtil;
import com.didi.universal.pay.sdk.util.UnipayTextUtil;

import java.text.DecimalFormat;

/**
 * 数字滚动
 * 支持整数，小数，数字间隔符
 * <p>
 * 建议使用rollToValue rollToIntValue进行调用，兼容数字间隔符。
 */
public class RollNumberTextView extends AppCompatTextView {
    /**
     * Animation length in milliseconds, as ValueAnimator.setDuration expects.
     */
    private long duration = 500;
    private float startValue;
    private float endValue;
    private static final int INT = 1;
    private static final int FLOAT = 2;
    /**
     * Starts as INT; only INT selects the int animator in start, and every other value runs the
     * float one.
     */
    private int mode = 1;
    /**
     * Target amount text saved by rollToText; the float animator uses it to draw the exact final
     * frame.
     */
    private String endNumber;
    /**
     * When non-null, the text whose amount is swapped on every frame; null means the view shows
     * only the number. It is set by rollToText and is not reset to null anywhere in this class.
     */
    private String rollText = null;
    /**
     * Text restored when an animation frame throws.
     */
    private CharSequence originalText = null;

    public RollNumberTextView(Context context) {
        this(context, null);
    }

    public RollNumberTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollNumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void animateIntValue() {

        // Both ends are truncated to int, so a fractional start such as 12.7 begins at 12.
        ValueAnimator objectAnimator = ValueAnimator.ofInt((int) startValue, (int) endValue);
        objectAnimator.setDuration(duration);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                try {
                    if (rollText != null) {
                        // The amount now in rollText is replaced by the formatted frame value, so
                        // rollText holds the last frame, and the next update finds and replaces
                        // that amount.
                        rollText = rollText.replace(UniversalNumberUtil.findAmount(rollText), formatIntegerText(animator.getAnimatedValue().toString()));
                        UniversalNumberUtil factory = new UniversalNumberUtil(rollText);
                        factory.enlargeAmount(3f);
                        setText(factory);
                    } else {
                        setText(formatIntegerText(animator.getAnimatedValue().toString()));
                    }
                } catch (Exception e) {
                    setText(originalText);
                    animator.cancel();
                }
            }
        });
        objectAnimator.start();
    }

    public static String formatIntegerText(String value) {
        return formatWithSeparator(value);
    }

    private static String formatWithSeparator(String value) {
        // ",###" groups thousands and drops fractions: "1234567" formats as "1,234,567", and
        // "12.6" rounds to "13" under DecimalFormat's default half-even rounding.
        DecimalFormat df = new DecimalFormat(",###");
        return df.format(Double.parseDouble(value));
    }

    public static String formatDecimalText(String value) {
        DecimalFormat df = new DecimalFormat();
        // Always two decimals with a leading zero: "0.5" formats as "0.50" and "1234.5" as
        // "1,234.50".
        df.applyPattern(",##0.00");
        return df.format(Double.parseDouble(value));
    }

    private void animateFloatValue() {

        ValueAnimator objectAnimator = ValueAnimator.ofFloat(startValue, endValue);
        objectAnimator.setDuration(duration);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                try {
                    if (rollText != null) {
                        // The final frame equals endValue, so the saved endNumber text is
                        // formatted instead of the float; for example, an end of "12.30" shows as
                        // "12.30", not "12.3".
                        if (animator.getAnimatedValue().toString().equalsIgnoreCase("" + endValue)) {
                            if (endNumber.contains(".")) {
                                rollText = rollText.replace(UniversalNumberUtil.findAmount(rollText), formatDecimalText(endNumber));
                            } else {
                                rollText = rollText.replace(UniversalNumberUtil.findAmount(rollText), formatIntegerText(endNumber));
                            }
                            UniversalNumberUtil factory = new UniversalNumberUtil(rollText);
                            factory.enlargeAmount(3f);
                            setText(factory);
                        } else {
                            // Intermediate frames go through UnipayTextUtil.valueOf on the parsed
                            // float.
                            rollText = rollText.replace(UniversalNumberUtil.findAmount(rollText), UnipayTextUtil.valueOf(Float.parseFloat(animator.getAnimatedValue().toString())));
                            UniversalNumberUtil factory = new UniversalNumberUtil(rollText);
                            factory.enlargeAmount(3f);
                            setText(factory);
                        }
                    } else {
                        // endNumber stays null until rollToText has run, so a range set only
                        // through setFloatRange or setRange takes the intermediate path even on
                        // the final frame.
                        if (endNumber != null && animator.getAnimatedValue().toString().equalsIgnoreCase("" + endValue)) {
                            if (endNumber.contains(".")) {
                                setText(formatDecimalText(endNumber));
                            } else {
                                setText(formatIntegerText(endNumber));
                            }
                        } else {
                            setText(UnipayTextUtil.valueOf(Float.parseFloat(animator.getAnimatedValue().toString())));
                        }
                    }
                } catch (Exception e) {
                    setText(originalText);
                    animator.cancel();
                }
            }
        });
        objectAnimator.start();
    }

    public RollNumberTextView rollToValue(float endValue) {
        // Commas are stripped so the shown amount parses; an empty view starts at the target
        // itself, so nothing moves.
        String currentText = getText().toString().replace(",", "");
        String startText = TextUtils.isEmpty(currentText) ? ""+endValue : currentText;
        float startValue = Float.parseFloat(UniversalNumberUtil.findAmount(startText));
        return setFloatRange(startValue, endValue);
    }

    public RollNumberTextView setFloatRange(float startValue, float endValue) {
        this.mode = FLOAT;
        this.startValue = startValue;
        this.endValue = endValue;
        return this;
    }

    public RollNumberTextView setFloatToIntRange(float startValue,int endValue) {
        this.mode = FLOAT;
        this.startValue = startValue;
        this.endValue = endValue;
        return this;
    }

    public RollNumberTextView rollToIntValue(int endInt) {
        String currentText = getText().toString().replace(",", "");
        String startText = TextUtils.isEmpty(currentText) ? ""+endInt : currentText;
        // A decimal start can't go through Integer.parseInt, so a shown "12.50" rolling to 20 uses
        // the float animator instead.
        if (startText.contains(".")) {
            float startValue = Float.parseFloat(UniversalNumberUtil.findAmount(startText));
            return setFloatToIntRange(startValue, endInt);
        }
        int startInt = Integer.parseInt(UniversalNumberUtil.findAmount(startText));
        return setIntRange(startInt, endInt);
    }

    public RollNumberTextView setIntRange(int startInt, int endInt) {
        this.mode = INT;
        this.startValue = startInt;
        this.endValue = endInt;
        // Between ints this branch fires only when both ends are equal. A gap of 1 to 5, such as
        // 10 to 13, resets the duration to 500 ms and overrides an earlier setDuration, so
        // setDuration has to be called after this method to take effect.
        if (Math.abs(endValue - startValue) < 1) {
            startValue = endValue;
        } else if (Math.abs(endValue - startValue) <= 5) {
            setDuration(500);
        }
        return this;
    }

    public RollNumberTextView rollToText(CharSequence rollText) {
        // The stored text loses its commas, while originalText keeps the text exactly as it was
        // passed in.
        this.rollText = rollText.toString().replace(",", "");
        originalText = rollText;
        String endNumber = UniversalNumberUtil.findAmount(this.rollText);
        // Throws when no amount is found in the text.
        if (TextUtils.isEmpty(endNumber)) {
            throw new RuntimeException("endNumber connot be null");
        }
        this.endNumber = endNumber;

        if (endNumber.contains(".")) {
            return setEndNumberText(this.endNumber);
        } else {
            return setEndNumberText(this.endNumber);
        }
    }

    public RollNumberTextView setEndNumberText(String endNumber) {
        if (TextUtils.isEmpty(endNumber)) {
            throw new RuntimeException("endNumber connot be null");
        }
        String number = endNumber.replace(",", "");

        // A decimal target rolls as a float from the current text; a whole one goes through
        // rollToIntValue, so "1,200" becomes the int 1200.
        if (number.contains(".")) {
            String decimalNumber = number.split("\\.")[1];
            int precision = decimalNumber.length();
            return rollToValue(Float.parseFloat(number));
        } else {
            return rollToIntValue(Integer.parseInt(number));
        }
    }

    public RollNumberTextView setRange(String startNumber, String endNumber) {
        // replace runs before the emptiness checks, so a null argument fails here with a
        // NullPointerException rather than with the messages below.
        String start = startNumber.replace(",", "");
        endNumber = endNumber.replace(",", "");

        if (TextUtils.isEmpty(startNumber)) {
            throw new RuntimeException("startNumber connot be null");
        }
        if (TextUtils.isEmpty(endNumber)) {
            throw new RuntimeException("endNumber connot be null");
        }
        // Decimal end gives a float range; a whole end and whole start give an int range; a whole
        // end with a decimal start, such as "9.5" to "12", runs the float animator toward an int.
        if (endNumber.contains(".")) {
            return setFloatRange(Float.parseFloat(start), Float.parseFloat(endNumber));
        } else if (!startNumber.contains(".")) {
            return setIntRange(Integer.parseInt(start), Integer.parseInt(endNumber));
        }
        return setFloatToIntRange(Float.parseFloat(start), Integer.parseInt(endNumber));
    }

    public RollNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Any value other than INT makes start run the float animator.
     */
    public RollNumberTextView setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Must follow a range setter; without one, both ends are still 0 and the animation has no
     * visible change.
     */
    public void start() {
        if (this.mode == INT) {
            animateIntValue();
        } else {
            animateFloatValue();
        }
    }


}
