/*
 * Shares to WeChat chats or Moments through the WeChat open SDK. share hands miniApp-typed shares
 * to a new WXMiniProgramPlatform. Otherwise it resolves the app id, lazily creates and registers
 * the IWXAPI, checks that WeChat is installed and new enough, and picks the scene. It then builds
 * a webpage, text or image message from url, content and the image fields. Local images are
 * attached at once and the message goes out through sendWebpage. An imageUrl is instead downloaded
 * by LoadTask on a new thread, and LoadHandler finishes and sends the message.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.AppKeyManager;
import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.ShareUtil;
import com.didi.onekeyshare.util.WeChatUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.sdk.wxapi.WXEntryHandler;
import com.didi.share.ErrorCode;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

@ServiceProvider(IPlatform.class)
public class WechatPlatform implements IPlatform {
    /**
     * Fallback app id used when AppKeyManager returns an empty value; it is public and non-final.
     */
    public static String APP_KEY = "YOUR_WECHAT_APP_ID";

    /**
     * Values given to req.scene: share sets mScene to 0 for WXCHAT_PLATFORM and to 1 for
     * WXMOMENTS_PLATFORM.
     */
    private static final int SCENE_SESSION = 0;
    private static final int SCENE_TIMELINE = 1;

    /**
     * Stored by share so LoadTask can look up a cache directory; it is assigned before any
     * download starts.
     */
    private Context context;
    private SharePlatform sharePlatform;

    private IWXAPI api;
    private LoadHandler loadHandler;

    /**
     * Keeps its last value between shares: a platform other than chat or Moments leaves the
     * previous scene, which starts at 0.
     */
    private int mScene;

    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback shareCallback) {
        WXEntryDispatcher.setEventHandler(new WXEntryHandler());
        // The miniApp check comes before any field is set, so the delegated share runs with its
        // own api and state.
        if (!TextUtils.isEmpty(shareInfo.type) && WXMiniProgramPlatform.MiniProgreamConstant.MINI_APP_TYPE.equals(shareInfo.type)) {
            new WXMiniProgramPlatform().share(context, shareInfo, shareCallback);
            return;
        }

        sharePlatform = shareInfo.platform;
        this.context = context;
        String returnUrl = AppKeyManager.bx().a(context, SharePlatform.WXCHAT_PLATFORM);
        if (TextUtils.isEmpty(returnUrl)) {
            returnUrl = APP_KEY;
        }
        // The api is built once per instance with the id resolved then; later shares only call
        // registerApp with the current id.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, returnUrl, false);
        }
        api.registerApp(returnUrl);
        // On a missing or outdated WeChat, the error is toasted and onError(platform) is called;
        // an IPlatformShareCallback2 also receives ERR_UNKNOWN or ERR_UNSUPPORT respectively.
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
        if (shareInfo.platform == SharePlatform.WXCHAT_PLATFORM) {
            mScene = SCENE_SESSION;
        } else if (shareInfo.platform == SharePlatform.WXMOMENTS_PLATFORM) {
            mScene = SCENE_TIMELINE;
        }

        WXEntryHandler.setPlatform(sharePlatform);
        final WXMediaMessage msg = new WXMediaMessage();
        // A non-empty url makes a webpage message. The thumbnail comes from imageUrl, else
        // imagePath, else imageData, else the bundled launcher icon. Example: url and imagePath
        // set with imageUrl empty gives a webpage sent at once, with the decoded file as
        // thumbnail.
        if (!TextUtils.isEmpty(shareInfo.url)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareInfo.url;

            msg.title = shareInfo.title;
            msg.description = shareInfo.content;
            msg.mediaObject = webpage;
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                // The send is deferred: LoadHandler finishes this message once the download
                // completes.
                shareWithImageUrl(msg, shareInfo.imageUrl, shareCallback);
            } else if (!TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {
                if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                    // BitmapFactory.decodeFile returns null for a missing or undecodable file; the
                    // result goes through ShareUtil.scale with 250 by 250 bounds.
                    Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.imagePath);
                    //scale Bitmap
                    bitmap = ShareUtil.scale(bitmap, 250f, 250f, ImageView.ScaleType.CENTER,
                            true);
                    msg.setThumbImage(bitmap);
                } else if (shareInfo.imageData != null) {
                    // imageData goes to setThumbImage as is, without the scaling applied to file
                    // and default images.
                    msg.setThumbImage(shareInfo.imageData);
                }
                msg.mediaObject = webpage;
                sendWebpage(msg, shareCallback);
            } else {
                //如果都为空的情况 使用默认logo
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.tone_share_ic_product_launcher);
                // The default icon is scaled with the same 250 by 250 bounds as file thumbnails.
                Bitmap thumbBmp = ShareUtil.scale(b, 250f, 250f, ImageView.ScaleType.CENTER, true);
                msg.setThumbImage(thumbBmp);
                msg.mediaObject = webpage;
                sendWebpage(msg, shareCallback);
            }
        } else {
            // Without url, a share with no image becomes a text message when content is non-empty
            // and otherwise fails with onError; any image source makes an image message instead.
            if (TextUtils.isEmpty(shareInfo.imageUrl)
                    && TextUtils.isEmpty(shareInfo.imagePath)
                    && shareInfo.imageData == null) {
                //分享信息为空，只有文本信息时，使用微信支持的 WXTextObject
                if (!TextUtils.isEmpty(shareInfo.content)) {
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = shareInfo.content;
                    msg.description = shareInfo.content;
                    msg.mediaObject = textObject;
                    // Text messages also go through sendWebpage, which only fills in the
                    // transaction and scene and sends.
                    sendWebpage(msg, shareCallback);
                } else {
                    // This is the one failure path here that checks the callback for null.
                    if (shareCallback != null) {
                        shareCallback.onError(sharePlatform);
                    }
                }
            } else {
                //分享图片
                WXImageObject imageObject = new WXImageObject();
                msg.mediaObject = imageObject;
                // Same priority as for webpages: an imageUrl is downloaded and LoadHandler sets it
                // as this object's imagePath; otherwise imagePath or the converted imageData is
                // set directly.
                if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    msg.title = shareInfo.title;
                    msg.description = shareInfo.content;
                    shareWithImageUrl(msg, shareInfo.imageUrl, shareCallback);
                } else if (!TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {
                    if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                        imageObject.imagePath = shareInfo.imagePath;
                    } else if (shareInfo.imageData != null) {
                        imageObject.imageData = WeChatUtil.bitmapToByteArray(shareInfo.imageData, true);
                    }
                    msg.title = shareInfo.title;
                    msg.description = shareInfo.content;
                    sendWebpage(msg, shareCallback);
                }
            }
        }
    }

    @Override
    public boolean supportsPlatform(String platform) {
        // Matches only the chat and Moments names; a null name matches neither.
        return SharePlatform.WXCHAT_PLATFORM.getPlatformName()
                .equals(platform)
                ||
                SharePlatform.WXMOMENTS_PLATFORM.getPlatformName()
                        .equals(platform);
    }


    private void shareWithImageUrl(WXMediaMessage msg, String imageUrl,
                                   ICallback.IPlatformShareCallback shareCallback) {
        // Only one handler is held per instance; each download keeps the handler that was
        // current when it started.
        loadHandler = new LoadHandler(msg, shareCallback);
        // A plain new Thread per download. LoadHandler was made just above with the no-argument
        // Handler constructor, which binds it to the calling thread's Looper and throws without
        // one. So share must run on a Looper thread when an imageUrl is used.
        new Thread(new LoadTask(imageUrl)).start();
    }

    private class LoadTask implements Runnable {

        private String imageUrl;
        /**
         * The field initializer reads loadHandler while the task is constructed, right after
         * shareWithImageUrl assigned it.
         */
        private final LoadHandler handler = loadHandler;

        public LoadTask(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            // share passes only non-empty URLs here; an empty one would end the task without
            // messaging the handler.
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            FileOutputStream b = null;
            InputStream is = null;
            // A pooled Message, filled in by the try or a catch and sent once from finally.
            Message message = Message.obtain();
            try {
                is = new URL(imageUrl).openStream();
                File cacheDir = null;
                // External cache is tried when storage is mounted or not removable;
                // getExternalCacheDir can still return null, so the internal cache is the
                // fallback.
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState()) || !Environment
                        .isExternalStorageRemovable()) {
                    cacheDir = context.getExternalCacheDir();
                }
                if (cacheDir == null) {
                    cacheDir = context.getCacheDir();
                }
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                // The name is the current millisecond time plus .jpg; the file stays in the cache
                // directory after the share.
                File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
                if (!file.exists()) {
                    file.createNewFile();
                }

                b = new FileOutputStream(file);

                int argl = 0;
                // A 200 KB buffer: 1024 * 200 = 204800 bytes per read.
                byte[] arg = new byte[1024 * 200];
                while ((argl = is.read(arg)) != -1) {
                    b.write(arg, 0, argl);
                }

                // what 0 means success with the absolute file path in obj; every caught exception
                // sets what 1 and leaves obj null.
                message.obj = file.getAbsolutePath();
                message.what = 0;
            } catch (java.net.MalformedURLException e) {
                message.what = 1;
            } catch (java.io.IOException e) {
                message.what = 1;
            } catch (Exception e) {
                message.what = 1;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (b != null) {
                        b.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Sent after both streams are closed, so LoadHandler reads a complete file; it is
                // sent even when closing fails.
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Holds one download's message under construction and the caller's callback, and handles
     * results on the Looper of the thread that created it.
     */
    private class LoadHandler extends Handler {

        private WXMediaMessage message;
        private ICallback.IPlatformShareCallback callback;

        private LoadHandler(WXMediaMessage message, ICallback.IPlatformShareCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what == 0) {
                    String imagePath = (String) msg.obj;
                    // The media object type decides how the file is used. An image message gets it
                    // as imagePath. A webpage message gets it decoded and passed through
                    // ShareUtil.scale with 250 by 250 bounds as its thumbnail.
                    WXMediaMessage.IMediaObject media = message.mediaObject;
                    if (media instanceof WXImageObject) {
                        WXImageObject imgObj = (WXImageObject) media;
                        imgObj.imagePath = imagePath;
                    } else if (media instanceof WXWebpageObject) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        //scale Bitmap
                        bitmap = ShareUtil.scale(bitmap, 250f, 250f, ImageView.ScaleType.CENTER,
                                true);
                        message.setThumbImage(bitmap);
                    }
                    sendWebpage(message, callback);
                } else if (msg.what == 1) {
                    if (callback != null) {
                        // Failure reports the sharePlatform field as it is when the message is
                        // handled, not a value captured with the download.
                        callback.onError(sharePlatform);
                    }
                }
            }
        }
    }

    /**
     * 发送到微信
     */
    private void sendWebpage(WXMediaMessage msg, ICallback.IPlatformShareCallback shareCallback) {
        // Used for every message kind, not only webpages: stamps a transaction, applies mScene and
        // sends.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // appendTimestamp("webpage") at millisecond 1234 gives "webpage1234".
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        req.scene = mScene;
        api.sendReq(req);

        // The callback goes to ShareCallbackBridge after sendReq instead of being called here.
        ShareCallbackBridge.getInstance().setDelegateCallback(shareCallback);
    }

    protected static String appendTimestamp(String text) {
        // A null text yields just the digits, e.g. "1234"; otherwise text and digits are
        // concatenated.
        return text == null ? String.valueOf(System.currentTimeMillis()) : text + System
                .currentTimeMillis();
    }

    public boolean isWeixinInstalled() {
        return api.isWXAppInstalled();
    }

    protected boolean isWeixinVersionSupported() {
        // Fixed minimum on the API level WeChat reports; it is lower than the mini-program
        // threshold.
        return api.getWXAppSupportAPI() >= 570425345;
    }
}
