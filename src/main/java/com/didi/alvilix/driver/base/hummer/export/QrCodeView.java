/*
 * Shows a QR code image in an ImageView component that scripts fill through createQrCode. The
 * bitmap is built off the caller's thread by QRCodeUtils and then set on qrCodeView, with the
 * script callback receiving SUCCESS (1) when a bitmap came back and FAIL (0) when it was null. A
 * toggle read through HMXApollo picks how that work is scheduled: an AsyncTask, or a post to
 * AliveHandlerThread followed by a post through UiThreadHandler. Both paths update the view and
 * report to the callback in the same way.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.daijia.driver.base.utils.QRCodeUtils;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.comp.HMXApollo;

@Component("QrCodeView")
@KeepClassMember
public class QrCodeView extends HMBase<ImageView> {

    private static final String TAG = "QrCodeView";

    /**
     * Values sent to the script callback: 1 when a code was displayed, 0 when no bitmap was
     * produced.
     */
    static int SUCCESS = 1;

    static int FAIL = 0;
    /**
     * Set by createViewInstance and used by both generation paths to show the bitmap, so it has to
     * be set before a result arrives.
     */
    ImageView qrCodeView;

    public QrCodeView(HummerContext context, JSValue jsThis, String id) {
        super(context, jsThis, id);
    }

    /**
     * HMComponent create view
     *
     * @param context Context
     */
    @Override
    public ImageView createViewInstance(Context context) {
        qrCodeView = new ImageView(context);
        return qrCodeView;
    }

    /**
     * 根据内容生成二维码并显示
     *
     * @param content    二维码内容
     * @param jsCallback 回调 SUCCESS 或 FAIL
     */
    @JsMethod("createQrCode")
    public void createQrCode(final String content, final JSCallback jsCallback) {
        CoreLog.verbose(TAG, "CreateQrCode method invoked");
        // When the toggle is allowed the AsyncTask path runs, otherwise the handler-thread path;
        // content and callback are passed on unchanged.
        if (HMXApollo.isApolloAllowed("dj_generate_qrcode_degrade_config")) {
            oldImpl(content, jsCallback);
        } else {
            generateQrCodeImpl(content, jsCallback);
        }
    }

    /**
     * 在后台线程生成二维码，完成后回到主线程更新视图
     *
     * @param content    二维码内容
     * @param jsCallback 回调 SUCCESS 或 FAIL
     */
    private void generateQrCodeImpl(String content, JSCallback jsCallback) {
        CoreLog.verbose(TAG, "generateQrCodeImpl....");
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on AliveHandlerThread's handler, keeping QR encoding off the caller's
                // thread; a null bitmap is reported as FAIL below.
                final Bitmap bitmap = QRCodeUtils.createQrCode(content);

                // The view update and the callback are posted through UiThreadHandler instead of
                // running on the worker thread.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            qrCodeView.setImageBitmap(bitmap);
                            ICallback callback = jsCallback;
                            if (callback != null) {
                                callback.call(SUCCESS);
                            } else {
                                // With no callback the result is only logged; the image is still
                                // set.
                                CoreLog.verbose(TAG, "jsCallback is null");
                            }
                        } else {
                            ICallback callback = jsCallback;
                            if (callback != null) {
                                callback.call(FAIL);
                            } else {
                                CoreLog.verbose(TAG, "jsCallback is null");
                            }
                        }
                    }
                });

            }
        });


    }

    private void oldImpl(final String content, final JSCallback jsCallback) {
        CoreLog.verbose(TAG, "oldImpl.....");
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... voids) {
                // doInBackground runs on AsyncTask's worker thread, and onPostExecute below
                // receives its return value on the main thread.
                return QRCodeUtils.createQrCode(content);
            }


            @Override
            public void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    qrCodeView.setImageBitmap(bitmap);
                    ICallback callback = jsCallback;
                    if (callback != null) {
                        callback.call(SUCCESS);
                    } else {
                        CoreLog.verbose(TAG, "oldImpl..jsCallback is null..success.");
                    }
                } else {
                    ICallback callback = jsCallback;
                    if (callback != null) {
                        callback.call(FAIL);
                    } else {
                        CoreLog.verbose(TAG, "oldImpl..jsCallback is null....failed..");
                    }
                }
            }
        };
        // On current Android, execute runs tasks one at a time on a shared serial executor, so a
        // QR task can wait behind other AsyncTasks.
        task.execute(new Void[0]);


    }


}
