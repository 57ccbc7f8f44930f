/*
 * Shows queue status for a hot area: the area name as title, a description, and two holders that
 * fill the queue details. setQueueInfo stores the info, hides the card when it is null, and
 * otherwise binds the title, the description and both holders. A click anywhere on the inflated
 * layout goes to one click listener built with this card.
 */
package com.mivalio.alvilix.driver.ui.home.card;

import android.app.FragmentManager;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.queue.model.QueueInfo;
import com.mivalio.alvilix.driver.ui.holder.QueueUpHolder;
import com.mivalio.alvilix.driver.ui.holder.QueueUpInfoHolder;

public class QueueUpCardView extends FrameLayout {

    public QueueUpCardView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public QueueUpCardView(@NonNull Context context, @Nullable AttributeSet attrs)  {
        super(context, attrs);
        init(context, attrs);
    }

    public QueueUpCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private static final String TAG = "QueueUpCardView";
    private TextView titleText;
    private TextView descText;
    private QueueUpInfoHolder queueInfoHolder;
    private QueueUpHolder queueHolder;
    /**
     * Package-visible and updated on each call, including a null one, so the last value passed is
     * always the one stored.
     */
    QueueInfo queueInfo;

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        View view = inflate(context, R.layout.card_queueup, this);

        titleText = (TextView) view.findViewById(R.id.card_title_tv);
        descText = view.findViewById(R.id.tv_desc);

        queueInfoHolder = new QueueUpInfoHolder(view);
        queueHolder = new QueueUpHolder(view);

        // The listener is on the inflated layout view rather than on a single child.
        view.setOnClickListener(new QueueUpClickListener(QueueUpCardView.this));
    }

    /**
     * When info is non-null, its hotArea must be non-null too, because the area name is read
     * without a check.
     */
    public void setQueueInfo(QueueInfo info, FragmentManager fm) {
        queueInfo = info;
        boolean show = info != null;
        setVisibility(show ? VISIBLE : GONE);
        if (show) {
            titleText.setText(info.hotArea.areaName);
            descText.setText(info.desc);
            queueInfoHolder.bind(info);
            // The fragment manager is passed only to this holder; the info holder binds from the
            // QueueInfo alone.
            queueHolder.bind(info, fm);
            // Runs after bind, so the extra view stays hidden whatever bind set on it.
            queueInfoHolder.extraView.setVisibility(View.GONE);
        }
    }
}
