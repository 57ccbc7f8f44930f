package com.didi.loc.btclient.btinfo;

import android.content.Context;
import android.text.TextUtils;

import com.didi.loc.btclient.BTManager;
import com.didi.loc.btclient.utils.LogHelper;
import com.didi.map.constant.HostConstant;
import com.didichuxing.bigdata.dp.locsdk.spi.IUserInfoProvider;
import com.didichuxing.bigdata.dp.locsdk.spi.UserInfoProvider;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * The recorder bound to the signed-in driver: asked of the recorder-info server
 * ({@link RequestRecorderInfoService}, at the setting {@code map.host.recorder}) and kept
 * in {@link CacheUtils} for the BLE link, which needs its device id to find it and its sign to
 * verify and encrypt.
 */
public class RemoteBLEInfoManager {

    /** How long a cached answer is used before the server is asked again. */
    public static final long CACHE_VALID_MS = 24 * 60 * 60 * 1000L;

    private RemoteBLEInfoManager() {
    }

    public static RemoteBLEInfoManager getInstance() {
        return SingleHolder.instance;
    }

    /** Hears the outcome of a recorder-info request; the info is null when no recorder is bound. */
    public interface RequestInfoListener {

        void onSuccess(RecoderInfoResponse.RemoteBLEInfo info);

        /**
         * @param code  one of RequestRecorderInfoService's error codes
         * @param extra the code and the failure's message under its EXTRA_INFO_ keys
         */
        void onFail(int code, Map<String, String> extra);
    }

    /** For a request made only to refresh the cache. */
    public static class EmptyRequestInfoListener implements RequestInfoListener {

        @Override
        public void onSuccess(RecoderInfoResponse.RemoteBLEInfo info) {
        }

        @Override
        public void onFail(int code, Map<String, String> extra) {
        }
    }

    /**
     * The signed-in driver's recorder as last cached, or null when none is cached (or the cache
     * holds another driver's recorder).
     */
    public RecoderInfoResponse.RemoteBLEInfo getCachedInfo() {
        Context context = BTManager.getInstance().getContext();
        RecoderInfoResponse.RemoteBLEInfo info = context == null ? null : CacheUtils.getRemoteBleInfo(context);
        if (info == null || TextUtils.isEmpty(info.deviceId)) {
            return null;
        }
        String uid = UserInfoProvider.getProvider().getUid();
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(info.driverId) && !uid.equals(info.driverId)) {
            return null;
        }
        return info;
    }

    /**
     * Answers from the cache while it is fresh (unless forced), else asks the server; the listener
     * hears on the main thread when the server was asked.
     */
    public void requestInfo(boolean force, final RequestInfoListener listener) {
        RecoderInfoResponse.RemoteBLEInfo cached = getCachedInfo();
        if (!force && cached != null && System.currentTimeMillis() - cached.cacheTime < CACHE_VALID_MS) {
            listener.onSuccess(cached);
            return;
        }
        final Context context = BTManager.getInstance().getContext();
        IUserInfoProvider user = UserInfoProvider.getProvider();
        Map<String, Object> param = new HashMap<>();
        param.put("uid", user.getUid());
        param.put("token", user.getToken());
        param.put("phone", user.getPhone());
        RequestRecorderInfoService service = new RpcServiceFactory(context)
                .newRpcService(RequestRecorderInfoService.class, HostConstant.getRecorderInfoUrl());
        service.getRecorderInfo(param, new RpcService.Callback<RecoderInfoResponse>() {
            @Override
            public void onSuccess(RecoderInfoResponse response) {
                if (response == null || response.errno != 0) {
                    fail(listener, RequestRecorderInfoService.errorCodeServer,
                            response == null ? "no answer" : response.errmsg);
                    return;
                }
                RecoderInfoResponse.RemoteBLEInfo info = response.data;
                if (info == null || TextUtils.isEmpty(info.deviceId)) {
                    // no recorder is bound to this driver (any more)
                    CacheUtils.clearRecorderInfo(context);
                    CacheUtils.setHaveRecorder(context, false);
                    listener.onSuccess(null);
                    return;
                }
                info.cacheTime = System.currentTimeMillis();
                CacheUtils.saveRecorderInfo(context, info);
                CacheUtils.setHaveRecorder(context, true);
                listener.onSuccess(info);
            }

            @Override
            public void onFailure(IOException e) {
                int code = e instanceof SocketTimeoutException ? RequestRecorderInfoService.errorCodeTimeout
                        : e.getCause() != null && !(e.getCause() instanceof IOException)
                        ? RequestRecorderInfoService.errorCodeParse : RequestRecorderInfoService.errorCodeNetwork;
                fail(listener, code, e.getMessage());
            }
        });
    }

    private static void fail(RequestInfoListener listener, int code, String message) {
        LogHelper.getInstance().log("request recorder info fail:" + code + " " + message);
        Map<String, String> extra = new HashMap<>();
        extra.put(RequestRecorderInfoService.EXTRA_INFO_RE_CODE, String.valueOf(code));
        extra.put(RequestRecorderInfoService.EXTRA_INFO_EXCEPT_MSG, String.valueOf(message));
        listener.onFail(code, extra);
    }

    private static class SingleHolder {
        static final RemoteBLEInfoManager instance = new RemoteBLEInfoManager();
    }
}
