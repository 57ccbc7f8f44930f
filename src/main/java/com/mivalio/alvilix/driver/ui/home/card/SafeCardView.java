/*
 * Shows a safety card with a subtitle and an arrive-home button whose click handler receives this
 * card. setSafeTime fills the subtitle with a formatted time when the value is positive, and with
 * default text otherwise.
 */
package com.mivalio.alvilix.driver.ui.home.card;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.util.TimeUtils;

public class SafeCardView extends LinearLayout {
    public SafeCardView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public SafeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SafeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private TextView subTitleView;

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        View view = inflate(context, R.layout.card_safe, this);

        subTitleView = view.findViewById(R.id.sub_title);
        arriveHomeButton = view.findViewById(R.id.btn_arrive_home);
        // Assigned before the field declaration that follows the methods; field order does not
        // matter, because init runs after all field initializers.
        arriveHomeButton.setOnClickListener(new ArriveHomeClickListener(SafeCardView.this));
    }

    /**
     * Zero and negative values both show the default subtitle; a positive value is formatted by
     * TimeUtils and inserted into the subtitle string.
     */
    public void setSafeTime(long safeTime) {
        if (safeTime > 0) {
            String time = TimeUtils.formatTime(safeTime);
            String subTitle = getContext().getString(R.string.card_safe_sub_title, time);
            subTitleView.setText(subTitle);
        } else {
            subTitleView.setText(getResources().getString(R.string.card_safe_sub_title_default));
        }
    }

    /**
     * Set only in init, so it stays null when the view is built in the layout editor.
     */
    private Button arriveHomeButton;

}
