/*
 * Gives JavaScript page navigation over a shared stack of routers held by RouterContainer.
 * openPage asks the RouterFactory for a router for the URL, pushes it onto the stack and routes
 * through it, and the page's result comes back through sendPageResult on the main thread. popPage,
 * popToPage and popToRootPage remove routers from that same stack. The Context is held weakly, so
 * routing receives null once the Context has been collected.
 */
package com.didi.payment.hummer.router;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.router.impl.RouterContainer;
import com.didi.payment.base.router.impl.RouterFactory;
import com.didi.payment.base.utils.PayLogUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public class UPRouter {

    public static final String MODULE = "UPRouter";

    /**
     * Main-looper handler used to move route results onto the UI thread before they reach JS.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public WeakReference<Context> contextRef;

    public RouterFactory routerFactory;


    public UPRouter(Context context) {
        contextRef = new WeakReference<>(context);
        routerFactory = new RouterFactory();
    }

    ///////////////////////////////////////////////////////////////////////////
    // JS接口
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 打开一个新页面
     * @param url 跳转的h5页面url，或其他业务支持的协议url
     * @param param 传给下个页面的参数
     * @param callback 页面返回结果时的回调
     */
    public void openPage(Object url, Object param, final Object callback) {
        PayLogUtils.info("HummerBase", MODULE, "openPage, url: " + url);

        // url must be non-null because toString is called on it; the router is pushed before
        // routing so the pop methods can find it while its page is open.
        IPayRouter iPayRouter = routerFactory.createRouter(url.toString());
        RouterContainer.push(iPayRouter);
        iPayRouter.route(contextRef.get(), url.toString(), (Map<String, Object>) param, new RouteCallback() {
            @Override
            public void onResult(final boolean success, final Map<String, Object> result) {
                // 非主线程时切回主线程再回调
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // callback is cast to JSCallback here, when the result arrives, not
                            // when openPage is called.
                            sendPageResult(success, result, (JSCallback)callback);
                        }
                    });
                }else {
                    sendPageResult(success, result, (JSCallback)callback);
                }

            }
        });
    }

    public void popPage(Object param) {
        // param must be a Boolean; it is cast and passed straight to RouterContainer.pop.
        RouterContainer.pop((Boolean) param);
    }

    public void popToPage(Object url) {
        if (url == null || TextUtils.isEmpty(url.toString())) {
            PayLogUtils.warn("HummerBase", MODULE, "popToPage failed, url not valid.");
            return;
        }

        String pagetUrl = url.toString();
        PayLogUtils.info("HummerBase", MODULE, "popToPage, url: " + pagetUrl);

        // Takes the first router, in the container's iteration order, whose URL equals the
        // requested one exactly.
        IPayRouter targetRouter = null;
        Iterator<IPayRouter> iterator = RouterContainer.iterator();
        if (iterator != null) {
            while(iterator.hasNext()) {
                IPayRouter iPayRouter = iterator.next();
                if (iPayRouter != null) {
                    if (pagetUrl.equals(iPayRouter.getUrl())) {
                        targetRouter = iPayRouter;
                        break;
                    }
                }
            }
        }

        // Pops with false until the matched router is on top; for a stack A, B, C with C on top
        // and A's URL, C and then B are popped. With no match the stack is left unchanged.
        if (targetRouter != null) {
            IPayRouter top = RouterContainer.peek();
            while (top != targetRouter) {
                RouterContainer.pop(false);
                top = RouterContainer.peek();
            }
        }
    }

    public void popToRootPage(Object param) {
        PayLogUtils.info("HummerBase", MODULE, "popToRootPage...");
        while (!RouterContainer.isEmpty()) {
            RouterContainer.clear();
        }
    }


    public final void sendPageResult(boolean success, Map<String, Object> result, JSCallback callback) {
        // A null result is sent as the empty JSON object "{}", so JS always receives parseable
        // JSON.
        String data = (result == null) ? "{}" : new Gson().toJson(result);

        PayLogUtils.info("HummerBase", MODULE, "onPageResult, success: " + success + ", data: " + data);
        // A failed route is only logged; the JS callback runs only on success.
        if (success && callback != null) {
            callback.call(data);
        }
    }

    public void setRouterFactory(RouterFactory routerFactory) {
        // Only openPage calls made after this use the new factory; routers already on the stack
        // are unaffected.
        this.routerFactory = routerFactory;
    }
}
