package com.mivalio.alvilix.driver.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.queue.model.QueueInfo;
import com.mivalio.alvilix.driver.util.TimeUtils;

/**
 * The queue figures of a queue card: the driver's position (or "--" while unknown), the wait
 * (the order is near at position 3 or better), and the extra row with the rank change tips.
 */
public class QueueUpInfoHolder {

    private final TextView numText;
    private final TextView estimateTimeText;
    public final View extraView;

    public QueueUpInfoHolder(View root) {
        numText = (TextView) root.findViewById(R.id.tv_num);
        estimateTimeText = (TextView) root.findViewById(R.id.tv_estimate_time);
        extraView = root.findViewById(R.id.tv_extra);
    }

    public void bind(QueueInfo info) {
        numText.setText(info.currentNum == null ? "--" : String.valueOf(info.currentNum));
        if (info.currentNum != null && info.currentNum <= 3) {
            estimateTimeText.setText(R.string.queueup_order_coming);
        } else if (info.preWaitTime == null) {
            estimateTimeText.setText(R.string.queueup_time_unavailable);
        } else {
            estimateTimeText.setText(App.getContext().getString(R.string.queueup_estimate_queue_time,
                    TimeUtils.formatDuration(info.preWaitTime)));
        }
        boolean tips = !TextUtils.isEmpty(info.rankChangeTips);
        ((TextView) extraView).setText(info.rankChangeTips);
        extraView.setVisibility(tips ? View.VISIBLE : View.GONE);
    }
}
