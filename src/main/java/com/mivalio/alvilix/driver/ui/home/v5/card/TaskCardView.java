/*
 * Builds a list of rows from a HomeNoticeResponse: tasks, an audit item, missing-permission
 * prompts, a preorder notice, a cancelled order and notices, each inflated from card_v5_task_item.
 * setHomeResponse stores the response and calls renderItems, which clears the container and
 * re-adds rows in a fixed priority order. Every row passes through addItemViewWithCallback, which
 * caps the visible rows at MAX_VISIBLE_ITEMS unless moreExpanded is set and shows the more entry
 * instead of the surplus. Clicks and per-row callbacks go to separate listener and callback
 * classes built with this view. The card and its CardView parent are hidden when no row is added.
 */
package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.Manifest;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.home.response.HomeNoticeResponse;
import com.mivalio.alvilix.driver.logic.home.model.AuditTask;
import com.mivalio.alvilix.driver.logic.home.model.CanceledOrderInfo;
import com.mivalio.alvilix.driver.logic.home.model.NoticeInfo;
import com.mivalio.alvilix.driver.logic.home.model.PreorderNotice;
import com.mivalio.alvilix.driver.logic.home.model.TaskInfo;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.mivalio.alvilix.driver.util.HtmlUtil;
import com.mivalio.alvilix.driver.util.PermissionUtil;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class TaskCardView extends LinearLayout {

    /**
     * This limit counts every child in itemsContainer, so it caps rows of all kinds together, not
     * each category on its own.
     */
    private static final int MAX_VISIBLE_ITEMS = 5;
    LinearLayout itemsContainer;
    private RelativeLayout moreLayout;
    HomeNoticeResponse homeResponse;
    /**
     * When true, addItemViewWithCallback adds every row whatever the count; nothing in this class
     * sets it.
     */
    boolean moreExpanded = false;
    /**
     * addItemViewWithCallback invokes this only for rows it actually adds, so rows held back
     * behind the more entry never trigger it.
     */
    interface ItemAddCallback {
        void onItemAdd();
    }

    public TaskCardView(Context context) {
        this(context, null);
    }

    public TaskCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (isInEditMode()) {
            return;
        }

        View view = inflate(getContext(), R.layout.card_v5_task, this);
        itemsContainer = (LinearLayout) view.findViewById(R.id.ll_items_container);
        moreLayout = (RelativeLayout) view.findViewById(R.id.rl_more);
        moreLayout.setOnClickListener(new MoreClickListener(this));
    }

    public void setHomeResponse(HomeNoticeResponse data) {
        // A null response is ignored, so the previous response and its rows stay on screen.
        if (data == null) {
            return;
        }

        homeResponse = data;
        renderItems(homeResponse);
    }

    /**
     * Removes the first child that has the id workspace_notice_record, which only the microphone
     * permission row receives in addPermissionItems. The loop stops after one removal, so it never
     * reads the indices that removeViewAt has shifted.
     */
    public void removeNoticeRecordView() {
        int childCount = itemsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (itemsContainer.getChildAt(i) != null && itemsContainer.getChildAt(i).getId() == R.id.workspace_notice_record) {
                itemsContainer.removeViewAt(i);
                break;
            }
        }
    }

    final void renderItems(HomeNoticeResponse response) {
        // Clearing first makes each render replace the rows instead of appending to them, and it
        // also resets the child count that the visible-row limit checks.
        itemsContainer.removeAllViews();

        PreorderNotice preorderNotice = response.preorderNoticeResult;
        CanceledOrderInfo canceledOrderInfo = response.canceledOrderInfo;
        AuditTask auditTask = response.auditTask;

        // Two passes over taskInfo put every type 1 task before any type 2 task and keep list
        // order within each type; tasks of other types are skipped. Because rows beyond the limit
        // are dropped in the order they are added, this order decides what stays visible. Example:
        // three type 1 and two type 2 tasks fill all five slots, so the audit row and every row
        // after it only reveal the more entry.
        if (response.taskInfo != null && response.taskInfo.size() > 0) {
            for (TaskInfo taskInfo : response.taskInfo) {
                if (taskInfo.type == 1) {
                    addTaskItem(itemsContainer, taskInfo, "serviceinfoI_new_task");
                }
            }
            for (TaskInfo taskInfo : response.taskInfo) {
                if (taskInfo.type == 2) {
                    addTaskItem(itemsContainer, taskInfo, "serviceinfoI_task");
                }
            }
        }
        addAuditItem(itemsContainer, auditTask);
        addPermissionItems(itemsContainer);
        addPreorderItem(itemsContainer, preorderNotice);
        addCanceledItem(itemsContainer, canceledOrderInfo);

        // Only notices whose carousel value is 0 become rows here.
        if (response.noticeInfos != null && response.noticeInfos.size() > 0) {
            for (NoticeInfo noticeInfo : response.noticeInfos) {
                if (noticeInfo.carousel == 0) {
                    addNoticeItem(itemsContainer, noticeInfo);
                }
            }
        }

        if (itemsContainer.getChildCount() > 0) {
            UiUtils.setViewVisible(true, this);
            if (getParent() instanceof CardView) {
                UiUtils.setViewVisible(true, (CardView) getParent());
            }
            int padding = (int) getResources().getDimension(R.dimen.common_padding);
            // When the more entry is showing, the container gets only top padding; otherwise it
            // gets common_padding at top and bottom.
            if (moreLayout.getVisibility() == View.VISIBLE) {
                itemsContainer.setPadding(0, padding, 0, 0);
            } else {
                itemsContainer.setPadding(0, padding, 0, padding);
            }
        } else {
            // The parent must be a CardView or this cast throws. The branch above makes both
            // views visible again once a later render adds rows.
            UiUtils.setViewVisible(false, this);
            UiUtils.setViewVisible(false, (CardView) getParent());
        }
    }

    private void addTaskItem(ViewGroup itemsContainer, TaskInfo taskInfo, String omegaEvent) {
        // A task with empty tip text produces no row and does not count toward the limit.
        if(itemsContainer == null || taskInfo == null || TextUtils.isEmpty(taskInfo.tip)) {
            return;
        }

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_v5_task_item, itemsContainer, false);
        bindItemText(itemView, taskInfo.tip, null);
        addItemViewByTag(itemsContainer, itemView, omegaEvent);

        itemView.setOnClickListener(new TaskItemClickListener(this, omegaEvent, taskInfo));
    }

    private void addAuditItem(ViewGroup itemsContainer, AuditTask auditTask) {
        // The row is skipped when the title is empty. The text shown comes from auditTask.summary,
        // which is passed as bindItemText's title argument.
        if(itemsContainer == null || auditTask == null || TextUtils.isEmpty(auditTask.title)) {
            return;
        }

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_v5_task_item, itemsContainer, false);
        bindItemText(itemView, auditTask.summary, auditTask.title);
        // Uses an AuditItemAddCallback built from the audit task instead of the generic callback
        // that addItemViewByTag supplies.
        addItemViewWithCallback(itemsContainer, itemView, new AuditItemAddCallback(this, auditTask));

        itemView.setOnClickListener(new AuditItemClickListener(this, auditTask));
    }

    /**
     * Sends the event with a one-entry map keyed "auditId"; trackOrderEvent and trackInfoEvent
     * follow the same pattern with the keys "oid" and "infoID".
     */
    final void trackAuditEvent(String omegaEvent, long auditId) {
        Map<String, Object> param = new HashMap<>();
        param.put("auditId", auditId);
        OmegaSDK.trackEvent(omegaEvent, param);
    }

    final void trackOrderEvent(String omegaEvent, long orderId) {
        Map<String, Object> param = new HashMap<>();
        param.put("oid", orderId);
        OmegaSDK.trackEvent(omegaEvent, param);
    }

    private void addPreorderItem(ViewGroup itemsContainer, PreorderNotice preorderNotice) {
        // An order id of zero or below means there is no preorder to show.
        if(itemsContainer == null || preorderNotice == null || preorderNotice.oid <= 0) {
            return;
        }

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_v5_task_item, itemsContainer, false);
        bindItemText(itemView, preorderNotice.title, preorderNotice.summary);
        addItemViewWithCallback(itemsContainer, itemView, new PreorderItemAddCallback(this, preorderNotice));

        itemView.setOnClickListener(new PreorderItemClickListener(this, preorderNotice));
    }

    private void addCanceledItem(ViewGroup itemsContainer, CanceledOrderInfo canceledOrderInfo) {
        // As with preorders, an order id of zero or below produces no row.
        if(itemsContainer == null || canceledOrderInfo == null || canceledOrderInfo.oid <= 0) {
            return;
        }

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_v5_task_item, itemsContainer, false);
        bindItemText(itemView, canceledOrderInfo.title, canceledOrderInfo.summary);
        addItemViewWithCallback(itemsContainer, itemView, new CanceledItemAddCallback(this, canceledOrderInfo));

        itemView.setOnClickListener(new CanceledItemClickListener(this, canceledOrderInfo));
    }

    private void addNoticeItem(ViewGroup itemsContainer, NoticeInfo noticeInfo) {
        if(noticeInfo == null || TextUtils.isEmpty(noticeInfo.title)) {
            return;
        }

        // Every notice row uses the same tracking event name, whatever the notice.
        View.OnClickListener clickListener = new NoticeItemClickListener(this, noticeInfo);
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_v5_task_item, itemsContainer, false);
        bindItemText(itemView, noticeInfo.title, noticeInfo.summary);
        itemView.setOnClickListener(clickListener);

        addItemViewByTag(itemsContainer, itemView, "serviceinfoI_strategic_info");
    }

    private void addPermissionItems(ViewGroup itemsContainer) {
        if(itemsContainer == null) {
            return;
        }

        // 系统权限
        boolean needCheckLockScreenState = PrefGlobal.getBoolean("CHECK_LOCKSCREEN_PERMISSION", false);
        // This row depends only on a stored flag that defaults to false, not on a runtime
        // permission check. Its event is tracked as soon as the row is built, even when the limit
        // then keeps the row out of the container.
        if (needCheckLockScreenState) {
            EventTracker.track("dest_d_x_lockscreen_permission_sw");
            View lockTitleLayout = LayoutInflater.from(getContext()).inflate(R.layout.card_v5_task_item, itemsContainer, false);
            bindItemText(lockTitleLayout,
                         App.getContext().getString(R.string.tv_check_lock_screen_permission),
                         App.getContext().getString(R.string.tv_app_not_allowed_show_in_lock_screen));
            lockTitleLayout.setOnClickListener(new LockScreenPermissionClickListener(this, itemsContainer));
            addItemViewByTag(itemsContainer, lockTitleLayout, "serviceinfoI_permission_system");
        }

        // 电话权限
        String[] callPhonePermissions = new String[] { Manifest.permission.CALL_PHONE };
        // The phone and microphone rows appear only while PermissionUtil reports the permission as
        // missing, so each render checks again and leaves out rows for permissions granted since
        // the last one.
        if (!PermissionUtil.hasPermissions(getContext(), callPhonePermissions)) {
            View callPhoneView = LayoutInflater.from(getContext()).inflate(R.layout.card_v5_task_item, itemsContainer, false);
            bindItemText(callPhoneView,
                         App.getContext().getString(R.string.tv_check_call_phone_permission),
                         App.getContext().getString(R.string.tv_app_not_allowed_call_phone));
            callPhoneView.setOnClickListener(new CallPhonePermissionClickListener(this, callPhonePermissions, callPhoneView));
            addItemViewByTag(itemsContainer, callPhoneView, "serviceinfoI_permission_phonecall");
        }

        // 录音权限
        String[] micPermissions = new String[] { Manifest.permission.RECORD_AUDIO };
        if (!PermissionUtil.hasPermissions(getContext(), micPermissions)) {
            View recordView = LayoutInflater.from(getContext()).inflate(R.layout.card_v5_task_item, itemsContainer, false);
            // removeNoticeRecordView looks for this id to remove the row later.
            recordView.setId(R.id.workspace_notice_record);
            bindItemText(recordView,
                         App.getContext().getString(R.string.tv_check_record_permission),
                         App.getContext().getString(R.string.tv_app_not_allowed_record));
            recordView.setOnClickListener(new RecordPermissionClickListener(this, micPermissions, recordView));
            addItemViewByTag(itemsContainer, recordView, "serviceinfoI_permission_microphone");
        }
    }

    /**
     * The title is parsed as HTML by HtmlUtil.fromHtml before it is shown; an item layout without
     * tv_title is left as it is.
     */
    private void bindItemText(View itemView, String title, String summary) {
        TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(HtmlUtil.fromHtml(title));
        }
    }

    final void requestPermission(final String[] permissions, final String omegaEvent, final View itemView) {
        // The cast requires this view's Context to be a BaseActivity; any other Context throws
        // ClassCastException.
        BaseActivity activity = (BaseActivity) getContext();
        PermissionUtil.requestPermissions(activity, permissions, omegaEvent, new PermissionResultListener(this, itemView, activity));
    }

    private void addItemViewByTag(ViewGroup itemsContainer, View itemView, final String omegaEvent) {
        // Every row added through here shares a TrackEventItemAddCallback that carries the given
        // event name.
        addItemViewWithCallback(itemsContainer, itemView, new TrackEventItemAddCallback(this, omegaEvent));
    }

    private void addItemViewWithCallback(ViewGroup itemsContainer, View itemView, @NonNull ItemAddCallback itemAddCallback) {
        // Hiding the more entry on each call and showing it again on overflow leaves it visible
        // exactly when the last call overflowed. Within one render the child count never drops, so
        // every call after the first overflow also overflows. Example: with five rows present and
        // moreExpanded false, a sixth call runs neither the callback nor addView and tracks the
        // more event once.
        moreLayout.setVisibility(GONE);
        // Once the limit is reached (and not expanded), show the "more" entry instead of the item
        if(moreExpanded || itemsContainer.getChildCount() < MAX_VISIBLE_ITEMS) {
            // The callback runs before addView, so it sees the child count without the new row.
            itemAddCallback.onItemAdd();
            itemsContainer.addView(itemView);
        } else {
            OmegaSDK.trackEvent("desd_desk_serviceinfomore_sw");
            moreLayout.setVisibility(VISIBLE);
        }
    }

    final void trackInfoEvent(String omegaEvent, String infoID) {
        Map<String, Object> param = new HashMap<>();
        param.put("infoID", infoID);
        OmegaSDK.trackEvent(omegaEvent, param);
    }

}
