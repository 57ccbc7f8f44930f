package com.didi.payment.hummer.base;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.ILifecycle;
import com.didi.payment.base.router.impl.RouterFactory;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.hummer.manager.NotifyCallback;
import com.didi.payment.hummer.manager.UPHMManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * A view that runs one Hummer script page: it holds the page's layout and its UPHMManager, hands
 * the page its data, loads its script from a string or a uri, and passes what the page notifies to
 * handleNotifyData.
 */
public abstract class UPHMBaseView extends FrameLayout {

    /** The debug switch that makes the pages load their script from a local dev server. */
    public static final String SP_KEY_LOCAL_LINK = "sp_key_local_link";

    public HummerLayout hummerLayout;
    public UPHMManager hmManager;

    public UPHMBaseView(@NonNull Context context) {
        this(context, null);
    }

    public UPHMBaseView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UPHMBaseView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        hummerLayout = new HummerLayout(context);
        addView(hummerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hmManager = new UPHMManager(context, hummerLayout);
    }

    /** What the page notifies the native side of (its "notifyCaller" calls). */
    public abstract void handleNotifyData(JSONObject jsonObject);

    public ILifecycle getILifecycle() {
        return hmManager;
    }

    public void setRouterFactory(RouterFactory routerFactory) {
        hmManager.setRouterFactory(routerFactory);
    }

    /** The page's data, set before its script runs. */
    public void injectParams(Map<String, Object> params) {
        hmManager.injectData(params);
    }

    public void evaluateJs(String js) {
        hmManager.evaluateJs(js, evaluateCallBack);
    }

    public void evaluateUri(Uri uri) {
        hmManager.handleUri(uri, evaluateCallBack);
    }

    public boolean isLocalLinkEnabled() {
        return PaySharedPreferencesUtil.getPrefBoolean(getContext(), SP_KEY_LOCAL_LINK, false);
    }

    public final UPHMManager.EvaluateCallBack evaluateCallBack = new UPHMManager.EvaluateCallBack() {
        @Override
        public void onSuccess(JSValue jsPage) {
            hmManager.injectNotify(new NotifyCallback() {
                @Override
                public void onNotify(JSONObject param) {
                    if (param != null) {
                        handleNotifyData(param);
                    }
                }
            });
        }

        @Override
        public void onFailed() {
            // The manager has logged and reported the failed evaluation; the page stays empty.
        }
    };
}
