package com.didi.alvilix.driver.drn.turbomodules.kop;

import com.didi.drn.hummer.framework.utils.UIThreadUtils;
import com.didi.drn.hummerx.kop.IKopService;
import com.didi.drn.hummerx.kop.KopCallback;

import java.util.Map;

/**
 * KOP 接入，基于hummer的实现，用于支持 hummer 框架跨端使用 KOP
 */
public class DJKopServiceImpl implements IKopService {
    /**
     * One async worker per service; all three entry points go through it after hopping to the UI
     * thread.
     */
    private volatile DJAsyncKopServiceImpl asyncService = new DJAsyncKopServiceImpl();

    /**
     * 文件上传
     *
     * @param params   参数
     * @param callback {@link KopCallback#onSuccess} 的 response 为服务端返回的数据
     */
    @Override
    public void upload(final Map<String, Object> params, final KopCallback callback) {
        // Parsing and dispatch happen on the UI thread; the HTTP manager does the network work
        // elsewhere.
        UIThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                asyncService.upload(params, callback);
            }
        });
    }

    /**
     * app 通用网络请求
     *
     * @param params   参数
     * @param callback {@link KopCallback#onSuccess} 的 response 为服务端返回的数据
     */
    @Override
    public void post(final Map<String, Object> params, final KopCallback callback) {
        UIThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                asyncService.post(params, callback);
            }
        });
    }

    /**
     * 文件下载
     *
     * @param params   参数
     * @param callback {@link KopCallback#onSuccess} 的 response 为下载到本地的文件绝对路径
     */
    @Override
    public void download(final Map<String, Object> params, final KopCallback callback) {
        UIThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                asyncService.download(params, callback);
            }
        });
    }
}
