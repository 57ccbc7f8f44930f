/*
 * Keeps an ordered list of HttpInterceptor instances shared through INSTANCE and offers each
 * HMXIHttpClient request to them in registration order. The first interceptor that returns true
 * ends the walk and makes the client skip its own network call. Adding, removing, clearing and the
 * walk itself all lock on the class object.
 */
package com.didi.hummerx2.internal.http;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;

import java.util.ArrayList;
import java.util.List;

public class HummerxHttpManager {

    public static final HummerxHttpManager INSTANCE = new HummerxHttpManager();
    /**
     * The order of this list is the order in which interceptors are consulted.
     */
    public List<HttpInterceptor> interceptors = new ArrayList<>();

    public static HummerxHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * 分发请求给已经注册的拦截器进行处理，如果已经有某个拦截器拦截啦请求，则请求就不会再分发给其他拦截器
     **/
    public static boolean interceptRequest(HummerContext hummerContext,
                                           HMXIHttpClient.Request req,
                                           JsiFunction success,
                                           JsiFunction error) {
        return HummerxHttpManager.getInstance().dispatchIntercept(hummerContext, req, success, error);
    }

    /**
     * 添加拦截器,同一个实例对象只能添加一次
     */
    public boolean addInterceptor(HttpInterceptor interceptor) {
        // Adding the same instance a second time returns false, and so does adding null; sameness
        // is decided by the interceptor's equals.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            synchronized (HummerxHttpManager.class) {
                return interceptors.add(interceptor);
            }
        }
        return false;
    }

    /**
     * 移除拦截器
     *
     * @param interceptor 拦截器实例，为空时返回false
     * @return true 移除成功
     */
    public boolean removeInterceptor(HttpInterceptor interceptor) {
        if (interceptor != null) {
            synchronized (HummerxHttpManager.class) {
                return interceptors.remove(interceptor);
            }
        }
        return false;
    }

    /**
     * After this call, every request goes straight to the client's own validation and network
     * call.
     */
    public void clearInterceptors() {
        synchronized (HummerxHttpManager.class) {
            interceptors.clear();
        }
    }

    /**
     * 分发请求给已经注册的拦截器进行处理，如果已经有某个拦截器拦截啦请求，则请求就不会再分发给其他拦截器
     *
     * @param hummerContext Hummer上下文
     * @param req           请求对象，是{@link HttpInterceptor}拦截的依据
     * @param success       网络请求成功的回调
     * @param error         网络请求失败的回调
     * @return true 请求已被某个拦截器拦截
     */
    public boolean dispatchIntercept(final HummerContext hummerContext, final HMXIHttpClient.Request req, final JsiFunction success, final JsiFunction error) {
        // The lock is held while each interceptor runs, so an interceptor that blocks also holds
        // up registration changes and other dispatches. For example, with A registered before B,
        // if A returns true then B is never called.
        if (interceptors.size() > 0) {
            synchronized (HummerxHttpManager.class) {
                for (HttpInterceptor interceptor : interceptors) {
                    if (interceptor.intercept(hummerContext, req, success, error)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
