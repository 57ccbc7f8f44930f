/*
 * Shares a WeChat mini-program card to a chat session. share installs the WeChat entry handler and
 * resolves the app id, taking AppKeyManager's value or else APP_KEY. It creates the IWXAPI once
 * per instance, registers it on every call, and reports an error if WeChat is missing or too old.
 * Otherwise loadThumbAndShare downloads imageUrl on AsyncTask's thread pool, compresses it, and
 * posts sendMiniProgram through UiThreadHandler. sendMiniProgram builds the message from url,
 * title, content and the extra map and sends it. WechatPlatform delegates here for shares whose
 * type is miniApp.
 */
package com.didi.onekeyshare.wrapper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.onekeyshare.AppKeyManager;
import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.sdk.wxapi.WXEntryHandler;
import com.didi.share.ErrorCode;
import com.didi.util.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * WX mini program share
 *
 */
public class WXMiniProgramPlatform implements IPlatform {
    /**
     * Fallback app id, used only when AppKeyManager returns an empty value; it is public and
     * non-final, so other code can assign it.
     */
    public static String APP_KEY = "YOUR_MINI_PROGRAM_APP_ID";

    private Context context;
    private SharePlatform sharePlatform;
    /**
     * Created on the first share and reused by later shares on this instance, keeping the app id
     * it was created with.
     */
    private IWXAPI api;

    private ProgressDialog progressDialog;

    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback shareCallback) {
        WXEntryDispatcher.setEventHandler(new WXEntryHandler());
        sharePlatform = shareInfo.platform;
        this.context = context;
        String returnUrl = AppKeyManager.bx().a(context, SharePlatform.WXCHAT_PLATFORM);
        if (TextUtils.isEmpty(returnUrl)) {
            returnUrl = APP_KEY;
        }
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, returnUrl, false);
        }
        // registerApp runs on each call with the id resolved now, even when api was built earlier
        // with another id.
        api.registerApp(returnUrl);
        // Failure paths toast and then call onError(platform). An IPlatformShareCallback2 also
        // gets the coded onError: ERR_UNKNOWN here, ERR_UNSUPPORT for the version check.
        if (!isWeixinInstalled()) {
            ToastHelper.showLongError(context, context.getString(R.string.tip_weixin_not_install));
            shareCallback.onError(sharePlatform);
            if (shareCallback instanceof ICallback.IPlatformShareCallback2) {
                ((ICallback.IPlatformShareCallback2) shareCallback).onError(sharePlatform, ErrorCode.ERR_UNKNOWN);
            }
            return;
        }

        if (!isWeixinVersionSupported()) {
            ToastHelper.showLongError(context, context.getString(R.string.tip_weixin_low_version));
            shareCallback.onError(sharePlatform);
            if (shareCallback instanceof ICallback.IPlatformShareCallback2) {
                ((ICallback.IPlatformShareCallback2) shareCallback).onError(sharePlatform, ErrorCode.ERR_UNSUPPORT);
            }
            return;
        }

        loadThumbAndShare(shareInfo, shareCallback);
    }

    public boolean isWeixinInstalled() {
        return this.api.isWXAppInstalled();
    }

    protected boolean isWeixinVersionSupported() {
        // Compares the API level WeChat reports with a fixed minimum, which is higher than the one
        // WechatPlatform uses.
        return api.getWXAppSupportAPI() >= 620756993;
    }

    /**
     * Runs the download on AsyncTask.THREAD_POOL_EXECUTOR, so share returns at once and the
     * message is sent later.
     */
    private void loadThumbAndShare(final OneKeyShareInfo info, final ICallback.IPlatformShareCallback shareCallback) {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(new Runnable() {
            public void run() {
                byte[] update = null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InputStream in = null;
                try {
                    URL url = new URL(info.imageUrl);
                    in = url.openStream();
                    DataInputStream ds = new DataInputStream(in);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    // Copies the stream in 1024-byte chunks until read returns a non-positive
                    // count, gathering the whole image in memory.
                    while ((count = ds.read(buffer)) > 0) {
                        baos.write(buffer, 0, count);
                    }
                    update = baos.toByteArray();

                    update = BitmapUtil.compressThumbData(update);
                } catch (MalformedURLException e1) {
                    // A bad URL, an I/O error or a SecurityException is only logged; since update
                    // is first assigned after reading, a failure while opening or reading leaves
                    // it null.
                    Log.e("SYNC getUpdate", "malformed url error", e1);
                } catch (IOException e2) {
                    Log.e("SYNC getUpdate", "io error", e2);
                } catch (SecurityException e3) {
                    Log.e("SYNC getUpdate", "security error", e3);
                } finally {
                    // Only the URL stream is closed here; the DataInputStream wraps it, and a
                    // ByteArrayOutputStream holds no system resource.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                final byte[] thumbData = update;
                // Without a thumbnail the task ends silently: nothing is sent and the callback is
                // not called.
                if (thumbData == null) {
                    return;
                }

                Runnable r = new Runnable() {
                    public void run() {
                        sendMiniProgram(info, thumbData, shareCallback);
                    }
                };
                UiThreadHandler.post(r);
            }
        });
    }

    /**
     * Builds a WXMiniProgramObject whose webpageUrl is shareInfo.url; userName and path come from
     * the extra map under the appId and path keys. When extra is null, only webpageUrl is set.
     */
    final void sendMiniProgram(OneKeyShareInfo shareInfo, byte[] thumbData, ICallback.IPlatformShareCallback shareCallback) {
        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
        wxMiniProgramObject.webpageUrl = shareInfo.url;

        if (shareInfo.extra != null) {
            wxMiniProgramObject.userName = (String) shareInfo.extra.get(MiniProgreamConstant.APP_ID_KEY);
            wxMiniProgramObject.path = (String) shareInfo.extra.get(MiniProgreamConstant.PATH_KEY);
        }

        WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
        msg.title = shareInfo.title;
        msg.description = shareInfo.content;
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        // Always targets a chat session, whatever shareInfo.platform is, and uses an empty
        // transaction.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        // After sending, the callback is handed to ShareCallbackBridge instead of being called, so
        // this method reports no result itself.
        api.sendReq(req);
        //保存shareView里回调
        ShareCallbackBridge.getInstance().setDelegateCallback(shareCallback);
    }

    /**
     * Shows a cancellable spinner dialog with the share loading drawable and keeps it in
     * progressDialog for dismissProgress.
     */
    public void showProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        //noinspection deprecation
        progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.guarana_share_common_loading_progress_bar));
        progressDialog.show();
    }

    private void dismissProgress() {
        // Dismisses only a dialog that exists and is still showing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public boolean supportsPlatform(String platform) {
        // Returns false for every name, so no platform name matches this class; WechatPlatform
        // reaches it by constructing it directly.
        return false;
    }

    /**
     * MINI_APP_TYPE is the shareInfo.type value that makes WechatPlatform delegate here;
     * APP_ID_KEY and PATH_KEY index the extra map read by sendMiniProgram.
     */
    public interface MiniProgreamConstant {
        String MINI_APP_TYPE = "miniApp";

        String APP_ID_KEY = "appId";
        String PATH_KEY = "path";
    }

}
