/*
 * Builds the reminder card from a home notice response, one row per reminder, using the shared
 * card_common row layout. setNotices clears the container and then adds rows in a fixed order:
 * task, order and notice rows first, then permission warnings inserted at the top. Each row gets
 * its own click listener object, and the permission rows come back here through requestPermission.
 * After any change, the card's visibility and the dividers between rows are recomputed from the
 * current child count.
 */
package com.mivalio.alvilix.driver.ui.home.card;

import android.Manifest;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.home.response.HomeNoticeResponse;
import com.mivalio.alvilix.driver.logic.home.model.AuditTask;
import com.mivalio.alvilix.driver.logic.home.model.CanceledOrderInfo;
import com.mivalio.alvilix.driver.logic.home.model.DriverTaskInfo;
import com.mivalio.alvilix.driver.logic.home.model.NoticeInfo;
import com.mivalio.alvilix.driver.logic.home.model.PreorderNotice;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.mivalio.alvilix.driver.util.HtmlUtil;
import com.mivalio.alvilix.driver.util.PermissionUtil;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

public class NoticeCardView extends FrameLayout {

    public NoticeCardView(@NonNull Context context) {
        this(context, null);
    }

    public NoticeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Holds every reminder row, and its child count drives visibility, the notice limit and the
     * dividers.
     */
    ViewGroup itemContainer;

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }

        View view = inflate(context, R.layout.card_common, this);
        itemContainer = view.findViewById(R.id.item_container);
        ((TextView) view.findViewById(R.id.card_title_tv)).setText(R.string.card_title_notice);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.home_icon_remind);
    }

    /**
     * response must be non-null because its fields are read directly; every call rebuilds all rows
     * from scratch.
     */
    public void setNotices(final HomeNoticeResponse response) {
        itemContainer.removeAllViews();

        PreorderNotice preorder = response.preorderNoticeResult;
        CanceledOrderInfo canceled = response.canceledOrderInfo;
        DriverTaskInfo driverTask = response.driverTaskInfo;
        AuditTask audit = response.auditTask;

        // 审核任务提醒
        if (audit != null && !TextUtils.isEmpty(audit.title)) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_common_item, itemContainer, false);
            bindItem(itemView, audit.title, audit.summary);
            itemContainer.addView(itemView);
            itemView.setOnClickListener(new AuditTaskClickListener(NoticeCardView.this, audit));
        }

        // 预约订单
        if (preorder != null && preorder.oid > 0) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_common_item, itemContainer, false);
            bindItem(itemView, preorder.title, preorder.summary);
            itemContainer.addView(itemView);
            itemView.setOnClickListener(new PreorderNoticeClickListener(NoticeCardView.this, preorder));
        }

        // 取消订单
        if (canceled != null && canceled.oid > 0) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_common_item, itemContainer, false);
            bindItem(itemView, canceled.title, canceled.summary);
            itemContainer.addView(itemView);
            itemView.setOnClickListener(new CanceledOrderClickListener(NoticeCardView.this, canceled));
        }

        // 司机任务提醒
        if (driverTask != null && !TextUtils.isEmpty(driverTask.title)) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_common_item, itemContainer, false);
            bindItem(itemView, driverTask.title, driverTask.summary);
            itemContainer.addView(itemView);
            itemView.setOnClickListener(new DriverTaskClickListener(NoticeCardView.this));
        }

        // 其他提醒
        if (response.noticeInfos != null && !response.noticeInfos.isEmpty()) {
            // The cap counts rows already added, so with an audit row and a preorder row present,
            // at most two notice infos are shown.
            int max = 4;//首页最多显示4条

            NoticeInfoClickListener listener = new NoticeInfoClickListener(NoticeCardView.this);

            // The loop stops at the first notice that would push the row count to 4, even if more
            // notices remain.
            for (int i = 0; i < response.noticeInfos.size() && itemContainer.getChildCount() < max; i++) {
                NoticeInfo noticeInfo = response.noticeInfos.get(i);
                final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_common_item, itemContainer, false);
                itemView.setTag(noticeInfo);
                bindItem(itemView, noticeInfo.title, noticeInfo.summary);
                itemView.setOnClickListener(listener);
                // Inserted at index i rather than appended, so notice rows end up ahead of the
                // task and order rows added above them.
                itemContainer.addView(itemView, i);
            }
        }

        // app在锁屏状态下， 权限检测
        if (PrefGlobal.getBoolean("CHECK_LOCKSCREEN_PERMISSION", false)) {
            // Logged each time the lock-screen row is built, which happens on every setNotices
            // call while the stored flag is true.
            EventTracker.trackEvent("dest_d_x_lockscreen_permission_sw");
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_common_item, itemContainer, false);
            bindItem(itemView,
                    App.getContext().getString(R.string.tv_check_lock_screen_permission),
                    App.getContext().getString(R.string.tv_app_not_allowed_show_in_lock_screen));
            itemView.setOnClickListener(new LockScreenClickListener(NoticeCardView.this));
            // Permission rows skip the four-row cap and go to the top; because each one is
            // inserted at index 0, the record row ends up above the call-phone row, which is above
            // the lock-screen row.
            itemContainer.addView(itemView, 0);
        }

        // app 拨打电话权限检测
        String[] callPhonePermissions = {Manifest.permission.CALL_PHONE};
        // Checked on every call, so the row goes away on the next rebuild once the permission has
        // been granted.
        if (!PermissionUtil.hasPermissions(getContext(), callPhonePermissions)) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_common_item, itemContainer, false);
            bindItem(itemView,
                    App.getContext().getString(R.string.tv_check_call_phone_permission),
                    App.getContext().getString(R.string.tv_app_not_allowed_call_phone));

            itemView.setOnClickListener(new CallPhonePermissionClickListener(NoticeCardView.this, callPhonePermissions, itemView));
            // The row view is handed to the listener so the permission callback can act on this
            // exact row.
            itemContainer.addView(itemView, 0);
        }

        // app 录音权限检测
        String[] recordPermissions = {Manifest.permission.RECORD_AUDIO};
        if (!PermissionUtil.hasPermissions(getContext(), recordPermissions)) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_common_item, itemContainer, false);
            // The fixed id is what removeRecordNotice looks for, since rows are otherwise found
            // only by position.
            itemView.setId(R.id.workspace_notice_record);
            bindItem(itemView,
                    App.getContext().getString(R.string.tv_check_record_permission),
                    App.getContext().getString(R.string.tv_app_not_allowed_record));

            itemView.setOnClickListener(new RecordPermissionClickListener(NoticeCardView.this, recordPermissions, itemView));
            itemContainer.addView(itemView, 0);
        }

        // An empty response with all permissions granted and the flag off leaves no rows, so the
        // card is hidden.
        setVisibility(itemContainer.getChildCount() > 0 ? VISIBLE : GONE);
        updateDividers();
    }

    /**
     * Does nothing when no row has the record id.
     */
    public void removeRecordNotice() {
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Removes only the first row with the record id. Card visibility and dividers are
            // recomputed after the removal.
            if (itemContainer.getChildAt(i) != null && itemContainer.getChildAt(i).getId() == R.id.workspace_notice_record) {
                itemContainer.removeViewAt(i);
                setVisibility(itemContainer.getChildCount() > 0 ? VISIBLE : GONE);
                updateDividers();
                break;
            }
        }
    }

    /**
     * getContext() must be a BaseActivity, or the cast throws ClassCastException; the result
     * callback gets the card, the row and the activity.
     */
    final void requestPermission(String[] permissions, String hitType, final View itemView) {
        BaseActivity activity = (BaseActivity) getContext();
        PermissionUtil.requestPermissions(activity, permissions, hitType,
                new PermissionResultCallback(NoticeCardView.this, itemView, activity));
    }

    /**
     * Missing text views are skipped, so a layout without a summary still binds its title.
     */
    private void bindItem(View itemView, String title, String subTitle) {
        TextView tv_title = itemView.findViewById(R.id.tv_title);
        TextView tv_summary = itemView.findViewById(R.id.tv_summary);
        if (tv_title != null) {
            tv_title.setText(HtmlUtil.fromHtml(title));
        }
        if (tv_summary != null) {
            tv_summary.setText(HtmlUtil.fromHtml(subTitle));
        }
    }

    /**
     * Must run after every add or remove, because the last row and the single-row case depend on
     * the final count.
     */
    final void updateDividers() {
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = itemContainer.getChildAt(i);
            // With several rows, each shows its mark area and every row except the last shows its
            // bottom line; a single row hides the mark area and leaves its line as it was.
            if (childCount > 1) {
                itemView.findViewById(R.id.ll_mark_container).setVisibility(VISIBLE);
                if (i == (childCount - 1)) {
                    // INVISIBLE rather than GONE, so the last row keeps the same height as the
                    // others.
                    itemView.findViewById(R.id.bottom_line).setVisibility(INVISIBLE);
                } else {
                    itemView.findViewById(R.id.bottom_line).setVisibility(VISIBLE);
                }
            } else {
                itemView.findViewById(R.id.ll_mark_container).setVisibility(GONE);
            }
        }

    }


}
