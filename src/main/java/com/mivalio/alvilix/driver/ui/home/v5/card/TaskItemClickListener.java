package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.model.TaskInfo;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on a task row: tracked under the row's event, the tasks' H5 page opens. */
final class TaskItemClickListener extends ClickListener {

    private final TaskCardView card;
    private final String omegaEvent;
    private final TaskInfo task;


    TaskItemClickListener(TaskCardView card, String omegaEvent, TaskInfo task) {
        this.card = card;
        this.omegaEvent = omegaEvent;
        this.task = task;
    }

    @Override
    public void onClickView(View v) {
        EventTracker.track(omegaEvent + "_ck", task.type);
        WebViewActivity.startWebPage(card.getContext(), AppConstants.DRIVER_TASK_URL);
    }
}
