/*
 * Builds OkHttpClient instances that carry a fixed chain of wrapper interceptors, loader-supplied
 * interceptors, a replacement DNS and an event listener, all driven by one global RabbitConfig.
 * init must run first: it stores the config and builds the shared client from defaultClient. Every
 * later wrap call goes through buildClient, which refuses to work before init and refuses clients
 * that were already converted. Clients built without sharing mode take defaultClient's dispatcher
 * and connection pool, so they share those with the init client.
 */
package com.didiglobal.rabbit;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.bridge.LoaderInterceptor;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didiglobal.rabbit.huc.DidiUrlFactory;
import com.didiglobal.rabbit.interceptor.DivideInterceptor;
import com.didiglobal.rabbit.interceptor.FirstInterceptor;
import com.didiglobal.rabbit.interceptor.FirstNetInterceptorShort;
import com.didiglobal.rabbit.interceptor.HeaderInterceptor;
import com.didiglobal.rabbit.interceptor.HttpLoggingInterceptor;
import com.didiglobal.rabbit.interceptor.LastInterceptor;
import com.didiglobal.rabbit.interceptor.LastNetInterceptorShort;
import com.didiglobal.rabbit.interceptor.WrapInterceptor;
import com.didiglobal.rabbit.stat.RabbitEventListener;
import com.didiglobal.rabbit.util.ClassUtil;
import com.didiglobal.rabbit.util.Logger;
import com.didiglobal.rabbit.util.ObjectUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Rabbit类。
 * 为OkHttpClient添加拦截器、DNS、事件监听等能力。
 */
public class Rabbit {
    public final static String RESPONSE_BODY_CODE_KEY = "rabbit_response_body_code";

    /**
     * Captured once when the class loads, not when init runs.
     */
    public final static long START_TIME = System.currentTimeMillis();     //Rabbit类加载时的时间

    /**
     * Single shared instance, whose state is changed under its lock by the synchronized methods.
     */
    public final static Rabbit INSTANCE = new Rabbit();

    public OkHttpClient okHttpClient;      // init时构建的client
    public RabbitConfig config;
    /**
     * Supplies the dispatcher and connection pool for init and for every client built without
     * sharing mode.
     */
    public final OkHttpClient defaultClient = new OkHttpClient();
    /**
     * Set only at the end of init, so isInitialized reads true only after the client and the URL
     * hook are in place.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 根据入参的client和外部自定义的拦截器等，返回一个新的client.
     *
     * @param originClient    最原始的OkHttpClient
     * @param config          外部自定义参数
     * @param isSharingMode   是否共用原始client的dispatcher和连接池
     * @param isClearLoader   是否要清空默认拦截器等
     */
    public final synchronized OkHttpClient buildClient(OkHttpClient originClient, @NonNull RabbitConfig config,
                      boolean isSharingMode, boolean isClearLoader) {
        Objects.requireNonNull(originClient);
        // The check is on the stored config, not the parameter, so any call before init fails
        // here. init sets this.config before calling in.
        ObjectUtil.checkNotNull(this.config, "Rabbit还未初始化！");

            /* 判断如果不能再次转换的，抛出异常 */
        for (Interceptor interceptor : originClient.interceptors()) {
            // A client whose interceptors already include a FirstInterceptor or WrapInterceptor is
            // rejected, so the chain cannot be stacked twice.
            if (interceptor instanceof FirstInterceptor || interceptor instanceof WrapInterceptor) {
                throw new IllegalArgumentException("不能二次转换client！");
            }
        }

        //Loader的拦截器
        LoaderInterceptor loaderInterceptor = config.getLoaderInterceptor();
        final List<Interceptor> rabbitCommonInterceptor = new ArrayList<>();
        // With isClearLoader true both loader lists stay empty, and HeaderInterceptor is also left
        // out further down.
        if (!isClearLoader) {
            rabbitCommonInterceptor.addAll(loaderInterceptor.getApplicationInterceptors());
            rabbitCommonInterceptor.addAll(loaderInterceptor.getPreInterceptors());
        }
        final List<Interceptor> rabbitNetInterceptor = new ArrayList<>();
        if (!isClearLoader) {
            rabbitNetInterceptor.addAll(loaderInterceptor.getNetworkInterceptors());
            rabbitNetInterceptor.addAll(loaderInterceptor.getPostInterceptors());
        }

        //最外面的拦截器在最开始执行、在最后结束。
        final List<Interceptor> commonInterceptor = new ArrayList<>();
        // Application chain order: FirstInterceptor first, then the loader's application and pre
        // interceptors, the origin client's own interceptors, DivideInterceptor, the optional
        // retry interceptor, and LastInterceptor innermost.
        commonInterceptor.add(new FirstInterceptor());
        commonInterceptor.addAll(rabbitCommonInterceptor);
        commonInterceptor.addAll(originClient.interceptors());
        // DivideInterceptor receives the origin client, the loader's network list and the clear
        // flag.
        commonInterceptor.add(new DivideInterceptor(originClient, rabbitNetInterceptor, isClearLoader));
        final Interceptor requestInterceptor = config.getLoaderInterceptor().getRetryInterceptor();
        if (requestInterceptor != null) {
            commonInterceptor.add(requestInterceptor);
        }
        commonInterceptor.add(new LastInterceptor());

        //网络拦截器
        final List<Interceptor> netInterceptor = new ArrayList<>();
        // Network chain order: FirstNetInterceptorShort, the origin's network interceptors, the
        // loader's network and post interceptors, HeaderInterceptor unless cleared, then
        // HttpLoggingInterceptor, with LastNetInterceptorShort last and innermost.
        netInterceptor.add(new FirstNetInterceptorShort());
        netInterceptor.addAll(originClient.networkInterceptors());
        netInterceptor.addAll(rabbitNetInterceptor);
        if (!isClearLoader) {
            netInterceptor.add(new HeaderInterceptor());
        }

        //最最里面的拦截器最后执行，在LastInterceptor之后。
        netInterceptor.add(new HttpLoggingInterceptor());
        netInterceptor.add(new LastNetInterceptorShort());

        //事件分发
        final RabbitEventListener.Factory rabbitFactory = new RabbitEventListener.Factory(originClient.eventListenerFactory());

        // Dns.SYSTEM is OkHttp's default, so the config DNS is swapped in only when the origin
        // kept the default, and a custom DNS is left alone. The event listener factory wraps the
        // origin's own factory.
        OkHttpClient.Builder builder = originClient.newBuilder()
                .dns(originClient.dns() == Dns.SYSTEM ? config.getDns() : originClient.dns())
                .dispatcher(isSharingMode ? originClient.dispatcher() : defaultClient.dispatcher())
                .connectionPool(isSharingMode ? originClient.connectionPool() : defaultClient.connectionPool())
                .eventListenerFactory(rabbitFactory);

        // 初始化Builder时，有些参数可能受到config的影响
        final int configCallTimeout = config.getReadTimeout();
        final int configConnectTimeout = config.getConnectTimeout();
        // A call timeout of 0 means none in OkHttp, so the config read timeout becomes the call
        // timeout only when the origin set none. For example, origin 0 and config 15000 gives
        // 15000 ms, while origin 8000 keeps 8000.
        if (originClient.callTimeoutMillis() == 0 && configCallTimeout > 0) {
            builder.callTimeout(configCallTimeout, TimeUnit.MILLISECONDS);
            Logger.logInfoDetail("adjustClient", "set configCallTimeout=" + configCallTimeout);
        }
        // 10000 ms is OkHttp's default connect timeout, so the config value replaces it only when
        // the origin left the default. An origin set to 5000 keeps 5000.
        if (originClient.connectTimeoutMillis() == 10000 && configConnectTimeout > 0) {
            builder.connectTimeout(configConnectTimeout, TimeUnit.MILLISECONDS);
            Logger.logInfoDetail("adjustClient", "set configConnectTimeout=" + configConnectTimeout);
        }

        final OkHttpClient newClient = builder.build();

        //一次性放入所有拦截器。
        ClassUtil.updateField("interceptors", newClient, Collections.unmodifiableList(WrapInterceptor.wrap(commonInterceptor)));
        ClassUtil.updateField("networkInterceptors", newClient, Collections.unmodifiableList(WrapInterceptor.wrap(netInterceptor)));

        // okHttpClient is still null only during the build inside init. The limits of 256 requests
        // in total and 32 per host therefore land on defaultClient's dispatcher, which later
        // non-sharing clients reuse.
        if (this.okHttpClient == null) { //如果是第一次构造，更改 dispatcher 默认值
            newClient.dispatcher().setMaxRequests(256);
            newClient.dispatcher().setMaxRequestsPerHost(32);
        }

        return newClient;
    }

    /**
     * 获取init时构建的OkHttpClient。
     */
    public synchronized OkHttpClient getClient() {
        // Uses the same config check as buildClient, so it is meant for use after init.
        ObjectUtil.checkNotNull(config, "Rabbit还未初始化！");
        return okHttpClient;
    }

    @NonNull
    public synchronized RabbitConfig getConfig() {
        // Before init this returns RabbitConfig.DEFAULT instead of null.
        return config == null ? RabbitConfig.DEFAULT : config;
    }

    /**
     * 初始化Rabbit， 这个操作是进行初始化，只允许调用一次。
     *
     * @param config 全局配置
     */
    public synchronized Rabbit init(RabbitConfig config) {
        Objects.requireNonNull(config);
        // A second call throws before anything changes, so the stored config and client are never
        // replaced.
        if (this.config != null) {
            throw new RuntimeException("Rabbit 不能重复初始化！");
        }
        this.config = config;
        // With defaultClient as origin in sharing mode, the client keeps defaultClient's own
        // dispatcher and pool and includes the loader interceptors.
        this.okHttpClient = buildClient(defaultClient, this.config, true, false);

        // The JVM accepts a URL stream handler factory only once and throws an Error on a second
        // attempt, so the hook is set only here, inside the one-time init.
        if (config.getHookConfig().isEnabled()) {
            // URL.setURLStreamHandlerFactory只能设置一次
            URL.setURLStreamHandlerFactory(new DidiUrlFactory());
        }

        initialized.set(true);

        return this;
    }

    /**
     * 是否已初始化。
     */
    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * 获取OkHttpClient.Builder.
     *
     * @see OkHttpClient#newBuilder()
     */
    public OkHttpClient.Builder newBuilder() {
        // Builders from newBuilder share defaultClient's dispatcher and pool, and none of Rabbit's
        // interceptors are added here.
        return defaultClient.newBuilder();
    }

    /**
     * 根据已有OkHttpClient构造一个新的OkHttpClient，这个OkHttpClient不会增加Loader的拦截器。
     *
     * @param client 必须非空
     * @return 不含Loader拦截器的OkHttpClient
     */
    public OkHttpClient buildClientWithoutLoader(OkHttpClient client) {
        // Leaves out the loader and header interceptors and uses defaultClient's dispatcher and
        // pool; only the fixed Rabbit wrappers, DNS and listener are applied.
        return buildClient(client, config, false, true);
    }

    /**
     * 根据已有、外部传入的OkHttpClient，构造一个新的、添加拦截器等的OkHttpClient。
     * 这个正常情况下，外部只需要调用一次，保存起来即可。
     *
     * @param client 外部提供的原始OkHttpClient，必须非空
     * @return 添加拦截器等能力的OkHttpClient，由OkhttpClient.newBuilder.build()方式获得。
     * 新的OkHttpClient使用Rabbit默认的ConnectionPool、Dispatcher。
     */
    public OkHttpClient wrapClient(OkHttpClient client) {
        // Sharing is off, so the result uses defaultClient's dispatcher and pool, not the
        // caller's.
        return wrapClientSharing(client, false);
    }

    /**
     * 同{@link #wrapClient(OkHttpClient)}，不过可以选择是否共享原始{@link OkHttpClient}的连接池和
     * 请求队列等东西。
     *
     * @param sharing 是否复用 OkHttpClient 的连接池和请求队列等。
     * @return 添加拦截器等能力的OkHttpClient
     * @see #wrapClient(OkHttpClient)
     */
    public OkHttpClient wrapClientSharing(OkHttpClient client, boolean sharing) {
        return buildClient(client, config, sharing, false);
    }
}
