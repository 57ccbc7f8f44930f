package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.didi.dqr.Result;
import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.camera.CameraInstance;

/**
 * Decodes the camera's preview frames one after another on a thread of its own: it asks the camera
 * for a frame, reads it, tells the result handler what it found, and asks for the next, until
 * stopped.
 */
public class MultiDecoderThread implements DecodeThreadInter {

    public static final String TAG = "MultiDecoderThread";
    private static final int MSG_DECODE = 1;

    public final Context context;
    public final CameraInstance cameraInstance;
    public final Handler resultHandler;
    public volatile Decoder decoder;
    public volatile Rect cropRect;
    public volatile boolean autoZoomDisabled = false;
    public String productId;
    public HandlerThread thread;
    public Handler handler;
    public boolean running = false;
    public final Object lock = new Object();

    public final CameraInstance.PreviewCallback previewCallback = new CameraInstance.PreviewCallback() {
        @Override
        public void onPreview(SourceData sourceData) {
            synchronized (lock) {
                if (running) {
                    handler.obtainMessage(MSG_DECODE, sourceData).sendToTarget();
                }
            }
        }
    };

    public MultiDecoderThread(Context context, CameraInstance cameraInstance, Decoder decoder, Handler resultHandler) {
        this.context = context;
        this.cameraInstance = cameraInstance;
        this.decoder = decoder;
        this.resultHandler = resultHandler;
    }

    @Override
    public void start() {
        Util.validateMainThread();
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == MSG_DECODE) {
                    decode((SourceData) message.obj);
                }
                return true;
            }
        });
        running = true;
        cameraInstance.requestPreview(previewCallback);
    }

    @Override
    public void stop() {
        Util.validateMainThread();
        synchronized (lock) {
            running = false;
            handler.removeCallbacksAndMessages(null);
            thread.quit();
        }
    }

    public final void decode(SourceData sourceData) {
        Rect crop = cropRect;
        if (crop != null) {
            sourceData.setCropRect(crop);
        }
        Decoder current = decoder;
        Result result = current.decode(sourceData.createSource());
        if (result != null) {
            Message.obtain(resultHandler, R.id.zxing_decode_succeeded,
                    new BarcodeResult(result, sourceData, System.currentTimeMillis())).sendToTarget();
        } else {
            Message.obtain(resultHandler, R.id.zxing_decode_failed).sendToTarget();
            if (current.possiblePattern != null && !autoZoomDisabled) {
                Message.obtain(resultHandler, R.id.zxing_possible_result_points, current.possiblePattern).sendToTarget();
            }
        }
        synchronized (lock) {
            if (running) {
                cameraInstance.requestPreview(previewCallback);
            }
        }
    }

    @Override
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    @Override
    public void setDecoder(Decoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void setAutoZoomDisabled(boolean disabled) {
        this.autoZoomDisabled = disabled;
    }

    @Override
    public void setProductId(String productId) {
        this.productId = productId;
    }
}
