package com.mivalio.alvilix.driver.ui.info;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.db.DBManager;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.DaoSession;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.InfoEntity;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Content;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.logic.driver.DriverManager;

/**
 * The bar of a pinned (sticky) message at the top of a page: when a known page comes to the
 * front, the newest message of the driver that is pinned and not yet expired shows its title
 * there, and a tap opens it; with none, the bar goes.
 */
public class InfoBarManager {

    private static final InfoBarManager INSTANCE = new InfoBarManager();

    private InfoBarManager() {
    }

    public static InfoBarManager getInstance() {
        return INSTANCE;
    }

    public void refresh(final Activity activity, PageTag pageTag) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View old = content.findViewById(R.id.info_bar);
        if (old != null) {
            content.removeView(old);
        }
        final Info info = pageTag == PageTag.UNKNOWN ? null : findPinned(System.currentTimeMillis());
        Content text = info == null ? null : info.getContent();
        if (text == null || text.title == null) {
            return;
        }
        TextView bar = new TextView(activity);
        bar.setId(R.id.info_bar);
        bar.setText(text.title);
        bar.setTextColor(0xFF333333);
        bar.setBackgroundColor(0xFFFFF3C4);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.one_alarm_padding);
        bar.setPadding(padding, padding, padding, padding);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoController.getInstance().showInfo(activity, info);
            }
        });
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** The newest pinned message of the signed-in driver still in force, or null. */
    Info findPinned(long now) {
        DJDriver driver = DriverManager.getInstance().getDriver();
        DaoSession session = DBManager.getInstance().getDriverDaoSession();
        if (driver == null || session == null) {
            return null;
        }
        InfoEntity newest = null;
        for (InfoEntity entity : session.loadAll(InfoEntity.class)) {
            if (entity.getDid() == driver.did && entity.getSticky() == 1 && entity.getStickyExpiTime() > now
                    && (newest == null || entity.getReceiveTime() > newest.getReceiveTime())) {
                newest = entity;
            }
        }
        return newest == null ? null : new Info(newest);
    }
}
