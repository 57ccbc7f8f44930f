/*
 * Extends the default Hummer2 navigator so that closing and launching pages use Hummer1's
 * ActivityStackManager and ActivityLauncher. Closing goes through ActivityStackManager, or
 * finishes an Activity directly. Launching goes through k. k starts the intent directly when the
 * page closes itself. Otherwise it launches through ActivityLauncher and routes the returned data
 * to the caller's callback via deliverResult. The page's animated and closeSelf flags decide the
 * transitions and whether the calling activity finishes.
 */
package com.didi.hummer2.compact.hummer2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher;
import com.didi.hummer2.adapter.navigator.NavCallback;
import com.didi.hummer2.adapter.navigator.NavPage;
import com.didi.hummer2.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.hummer2.adapter.navigator.impl.IntentCreator;

import java.util.Map;

/**
 * 新 Hummer 专用的老 Bundle 兼容的路由 Adapter
 */
public class HummerLaunchNavigatorAdapter extends DefaultNavigatorAdapter {

    public HummerLaunchNavigatorAdapter(IntentCreator intentCreator) {
        super(intentCreator);
    }

    @Override
    public void a(Context context, NavPage page) {
        Activity targetActivity = null;
        // With no page id the only candidate is the context itself, and only when it is an
        // Activity; a non-Activity context with no id closes nothing.
        if (page == null || TextUtils.isEmpty(page.id)) {
            if (context instanceof Activity) {
                targetActivity = (Activity) context;
            }
        } else {
            targetActivity = ActivityStackManager.f().e(page.id);
        }

        if (targetActivity != null) {
            targetActivity.finish();
            // A null page keeps the default transition. overridePendingTransition(0, 0) right
            // after finish suppresses the exit animation.
            if (page != null && !page.animated) {
                targetActivity.overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void c(Context context, NavPage page) {
        // A null page makes this a no-op.
        if (page != null) {
            ActivityStackManager.f().k(page.id, page.animated);
        }
    }

    @Override
    public void d(Context context, int count, NavPage page) {
        // For example, count 1 closes a single activity through a, honoring the page id. count 3
        // goes to ActivityStackManager with animated taken from the page, or true when the page is
        // null.
        if (count == 1) {
            a(context, page);
        } else {
            boolean animated = true;
            if (page != null) {
                animated = page.animated;
            }
            ActivityStackManager.f().j(count, animated);
        }
    }

    @Override
    public void e(Context context, NavPage page) {
        // Animation defaults to on when no page is given.
        boolean animated = true;
        if (page != null) {
            animated = page.animated;
        }
        ActivityStackManager.f().l(animated);
    }

    // 将打开的页面返回的结果回调给调用方
    public final void deliverResult(NavCallback callback, int resultCode, Intent intent) {
        // The callback fires only when both it and the map from m(intent) are non-null; otherwise
        // the result is dropped without error.
        Map<String, Object> result = m(intent);
        if (callback != null && result != null) {
            callback.a(result);
        }
    }

    @Override
    public void k(Context context, Intent intent, NavPage page, NavCallback callback) {
        // A null intent makes launching a no-op, and no callback is invoked.
        if (intent == null) {
            return;
        }

        // 注意：如果是 Application 直接跳转，需要添加相应 flag
        if (context instanceof Application) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context; without it, startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // page must be non-null from here on. A self-closing launch is started with no result
        // hook, so its callback is never called; otherwise ActivityLauncher's result is routed to
        // deliverResult.
        if (page.closeSelf) {
            context.startActivity(intent);
        } else {
            ActivityLauncher.e(context).g(intent, (resultCode, data) -> {
                deliverResult(callback, resultCode, data);
            });
        }

        // Called right after starting so it applies to this launch; only an Activity context can
        // override the transition.
        if (!page.animated) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }

        // closeSelf 时手动关闭当前页面
        if (page.closeSelf && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
