/*
 * Builds a three-column numeric keypad in code and reports each tap to an OnKeyboardClickListener.
 * buildKeyboard walks the keys array in order and starts a new weighted row at every third entry,
 * so the array order is the on-screen order: digits 1 to 9, then a blank cell, 0 and a delete key.
 * Each cell gets its own click handler, which looks its key up again by index. The delete key goes
 * to onBack and every other entry goes to onKey.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.didipay.R;

public class DidipayKeyboardView extends LinearLayout {

    /**
     * Marker for the delete cell. It is compared by value, so no digit key may equal it.
     */
    public final String backKey = "-1";

    public final String[] keys = new String[] {
        "1", "2", "3",
        "4", "5", "6",
        "7", "8", "9",
        null, "0", backKey
    };

    public OnKeyboardClickListener listener;

    public DidipayKeyboardView(Context context) {
        this(context, null);
    }

    public DidipayKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        buildKeyboard();
    }

    /**
     * Returns one divider in the divider color. The caller makes it a horizontal or a vertical
     * line through the layout params it adds it with.
     */
    private View getLine() {
        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.color_E2E4EA));
        return line;
    }

    public final void buildKeyboard() {
        // The layout is inflated without a parent and added to this view only at the end, after
        // all rows are filled.
        LinearLayout keyboard = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.didipay_keyboard, null);
        keyboard.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout rowLayout = null;
        LayoutParams rowParams = null;
        int colCount = 3;
        int lineHeight = (int) getResources().getDimension(R.dimen.didipay_keyboard_line);

        // Example: i = 7 gives col 1, so keys[7] goes into the third row, second cell, behind a
        // vertical divider.
        for (int i=0, len=keys.length; i<len; ++i) {
            final int index = i;
            int col = i%colCount;

            // At each first column a horizontal divider and a new row are added. Rows have height
            // 0 and weight 1, so the four rows split the height evenly.
            if (col == 0) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setGravity(Gravity.CENTER);
                rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                rowParams.weight = 1;
                rowLayout.setLayoutParams(rowParams);

                keyboard.addView(getLine(), new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));
                keyboard.addView(rowLayout);
            }
            LinearLayout colLayout = new LinearLayout(getContext());
            colLayout.setOrientation(HORIZONTAL);
            colLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams colParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            colParams.weight = 1;
            colLayout.setLayoutParams(colParams);

            // Columns 1 and 2 start with a vertical divider, which draws the lines between the
            // three cells.
            if (col == 1 || col == 2) {
                colLayout.addView(getLine(), new LayoutParams(lineHeight, LayoutParams.MATCH_PARENT));
            }

            String key = keys[i];
            // The null entry becomes an empty gray cell. It still gets a click handler, so onKey
            // can be called with null.
            if (key == null) {
                colLayout.setBackgroundResource(R.color.color_F6F6F8);
            } else if (key.equals(backKey)) {
                ImageView backButton = new ImageView(getContext());
                colLayout.setBackgroundResource(R.drawable.didipay_keyboard_key_confirm);
                backButton.setImageResource(R.drawable.didipay_keyboard_delete);
                LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                colLayout.addView(backButton, iconParams);
            } else {
                // The label is computed from the index, not read from keys: i = 10 shows 0, and
                // any other i shows i + 1. For example, i = 4 shows 5, matching keys[4].
                int num = i == 10 ? 0 : (i + 1);
                TextView textView = new TextView(getContext());
                textView.setBackgroundResource(R.drawable.didipay_keyboard_key_number);
                textView.setText(num+"");
                textView.setTextColor(getResources().getColor(R.color.color_000000));
                textView.setTextSize(getResources().getDimension(R.dimen.didipay_keyboard_number));
                textView.setGravity(Gravity.CENTER);
                textView.setTag("sensitive");

                LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                colLayout.addView(textView, textParams);
            }

            colLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // index is captured per cell, so each handler reads its own key at tap
                        // time.
                        String key = keys[index];
                        if (backKey.equals(key)) {
                            listener.onBack();
                        } else {
                            listener.onKey(key);
                        }
                    }
                }
            });

            rowLayout.addView(colLayout);
        }
        addView(keyboard);
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener keyboardClickListener) {
        listener = keyboardClickListener;
    }

    public interface OnKeyboardClickListener {
        void onKey(String k);
        void onBack();
    }

}
