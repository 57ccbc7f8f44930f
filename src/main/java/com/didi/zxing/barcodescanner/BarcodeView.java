/*
 * Extends the camera preview with barcode decoding, a result handler and zoom control. Starting a
 * single or continuous decode stores the mode and callback. startDecoding then replaces any
 * running MultiDecoderThread with a new one, but only while the mode is not NONE and the preview
 * is active; startCamera tries this again once the camera starts. The decode thread posts messages
 * to decodeHandler. Its callback beeps and delivers results, ends SINGLE mode after the first hit,
 * and zooms in on small finder patterns when auto zoom is configured. Double taps and pinch
 * gestures also drive setZoom, which maps a ratio onto the camera's zoom table and records the
 * level actually chosen.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.qrcode.detector.FinderPattern;
import com.didi.dqrutil.DqrConfigHelper;
import com.didi.dqrutil.analysis.AnalysisManager;
import com.didi.util.DecodeConfigUtil;
import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.scale.ScaleGestureDetector;
import com.didi.zxing.client.BeepManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * A view for displaying the preview from the camera, and the logic for initializing the
 * {@link DecodeThreadInter}
 */
public class BarcodeView extends CameraPreview {

    public final static String TAG = "BarcodeView";

    /**
     * NONE drops results and starts no decode thread, SINGLE stops after one delivered result, and
     * CONTINUOUS keeps delivering.
     */
    public enum DecodeMode {
        NONE,
        SINGLE,
        CONTINUOUS;
    }
    /**
     * Holds at most one thread; startDecoding and stopDecodeThread replace it and clear it.
     */
    public DecodeThreadInter decodeThread;
    public DecoderFactory decoderFactory;
    public Handler decodeHandler;
    public DecodeMode decodeMode = DecodeMode.NONE;
    /**
     * Custom scan area; when it is null, the decode thread gets the preview framing rect.
     */
    public Rect cropRect;
    public BarcodeCallback callback = null;
    public BeepManager beepManager;
    /**
     * The ratio actually applied by setZoom (e.g. 2.0); the double-tap toggle and the pinch
     * gesture read it as the current zoom.
     */
    public float zoomLevel = 1.0f;


    /**
     * 二维码解码结果以及结果点的回调和处理
     */
    public final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // 成功解码的消息回调
            if (message.what == R.id.zxing_decode_succeeded) {
                BarcodeResult result = (BarcodeResult)message.obj;
                // Results that arrive after the mode was reset, or while there is no callback, are
                // consumed silently.
                if (result != null && callback!=null &&
                        decodeMode!=DecodeMode.NONE) {
                    beepManager.playBeep();
                    // 二维码解码成功的结果回调
                    callback.barcodeResult(result);
                    // 单次解码后，自动重置到不在解码中的状态
                    if(decodeMode==DecodeMode.SINGLE){
                        // Clears the callback and stops the decode thread, so later results from
                        // the same run are not delivered.
                        resetDecodeMode();
                    }
                }
                return true;
            }
            // 解码不成功的消息回调
            else if (message.what == R.id.zxing_decode_failed) {
                return true;
            }
            // 有可能的结果点的消息回调
            else if (message.what == R.id.zxing_possible_result_points) {
                DecodeConfig config = DecodeConfigUtil.getConfig();
                if (config != null && config.isAutoZoomEnabled()) {
                    FinderPattern pattern = (FinderPattern)message.obj;
                    // The threshold is configured in dp and converted to pixels so it can be
                    // compared with the pattern's module size.
                    float threshold = Util.dpToPx(getContext(), config.getZoomThreshold());
                    float moduleSize = pattern.getModuleSize();
                    if(pattern.getModuleSize() < threshold){
                        // This is the zoom that brings the module up to the threshold, e.g. a
                        // threshold of 12 px over a module of 4 px gives 3.0.
                        float ratio = threshold / moduleSize;
                        setZoom(ratio);
                    }
                }
                return true;
            }
            return false;
        }
    };

    public BarcodeView(Context context) {
        super(context);
        init();
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final Decoder createDecoder(){
        if(decoderFactory == null){
            decoderFactory = createDecoderFactory();
        }
        // Each decoder is created with an empty hint map.
        HashMap hints = new HashMap<>();
        return decoderFactory.createDecoder(hints);
    }

    public DecoderFactory createDecoderFactory() {
        return new DefaultDecoderFactory();
    }

    /**
     * 开始快速多次连续扫码解码的模式
     */
    public void startContinuousDecode(BarcodeCallback callback){
        this.decodeMode = DecodeMode.CONTINUOUS;
        this.callback = callback;
        // Mode and callback must be set before this call, because startDecoding does nothing while
        // the mode is NONE.
        startDecoding();
    }

    /**
     * 开始单次扫码解码的模式
     */
    public void startSingleDecode(BarcodeCallback callback){
        this.decodeMode = DecodeMode.SINGLE;
        this.callback = callback;
        startDecoding();
    }

    /**
     * 给外部使用的手动停止相机的方法
     */
    @Override
    public void stopCamera() {
        super.stopCamera();
        stopDecodeThread();
        // Pending analysis events are flushed after decoding has stopped.
        AnalysisManager.flushEvents();
    }

    /**
     * 给外部使用的手动开始相机的方法
     */
    @Override
    public void startCamera() {
        super.startCamera();
        // Resumes decoding in whatever mode was last set. It stays idle if the mode is NONE or the
        // preview is not yet active.
        startDecoding();
    }

    /**
     * 给外部使用的手动释放相机的方法
     */
    @Override
    public void releaseCamera() {
        super.releaseCamera();
    }

    public void releaseCameraInstance(){
        // The decode thread is stopped before the camera it reads from is closed.
        stopDecodeThread();
        if (this.cameraInstance != null && this.cameraInstance.isOpen()) {
            this.cameraInstance.close();
            this.cameraInstance = null;
        }
    }

    public final void init() {
        DecodeConfig decodeConfig = DecodeConfigUtil.getConfig();
        if (null != decodeConfig && decodeConfig.isAnalysisEnabled()) {
            AnalysisManager.setListener(decodeConfig.getAnalysisConfig());
        }
        // Without a config, the factory gets an empty fallback id.
        String fallbackId = decodeConfig != null ? decodeConfig.getFallbackId() : "";
        decoderFactory = new DefaultDecoderFactory(fallbackId);
        // The handler is bound to the looper of the thread running the constructor, so result
        // callbacks run on that thread.
        decodeHandler = new Handler(handlerCallback);
        beepManager = new BeepManager(getContext());

        // 双击缩放 和 缩放手势 Begin
        if (decodeConfig != null && decodeConfig.isAutoZoomEnabled()) {
            // 双击切换相机缩放
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When zoomed in, this turns off the decoder's automatic zoom and returns to
                    // 1x. At 1x, it turns automatic zoom back on and applies the configured ratio.
                    if (zoomLevel > 1.0f) {
                        // 关闭识别缩放
                        if (decodeThread != null) {
                            decodeThread.setAutoZoomDisabled(true);
                        }
                        setZoom(1.0f);
                    } else {
                        // 打开识别缩放
                        if (decodeThread != null) {
                            decodeThread.setAutoZoomDisabled(false);
                        }
                        // 打开相机缩放,按配置的倍数缩放
                        if (decodeConfig != null) {
                            setZoom(decodeConfig.getZoomRatio());
                        }
                    }
                }
            });
        }

        // 两个手指手势检测 ，相机缩放
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {

            float lastScale = 1.0f;

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // Zoom moves by four times the change in scale factor since the previous event,
                // e.g. a change from 1.0 to 1.1 at zoom 1.0 requests 1.4. setZoom then snaps this
                // to a supported ratio.
                setZoom(zoomLevel + (scale - lastScale) * 4.0f);
                lastScale = scale;
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Reset so the next gesture measures its change from 1.0.
                lastScale = 1.0f;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }
        });

        // 手指触摸 ， 双击检测
        setOnTouchListener(new View.OnTouchListener() {

            private long firstTapTime = 0;
            private long lastClickTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // An ACTION_UP within 500 ms of the last recorded tap counts as a double tap,
                    // and clicks are limited to one per 1000 ms; e.g. ups at 0 ms and 300 ms give
                    // a click at 300 ms. Any other up records a new first tap.
                    if (SystemClock.elapsedRealtime() - firstTapTime < 500
                            && SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        v.performClick();
                    } else {
                        firstTapTime = SystemClock.elapsedRealtime();
                    }
                }

                // Every event is also passed to the pinch detector, and its result decides whether
                // the event is consumed.
                return scaleDetector.onTouchEvent(event);
            }

        });

        // 双击缩放 和 缩放手势 End
    }

    /**
     * 停止扫码和解码
     */
    public void stopDecoding() {
        stopDecodeThread();
    }

    public void resetDecodeMode(){
        decodeMode = DecodeMode.NONE;
        callback = null;
        stopDecodeThread();
    }

    /**
     * Camera zoom ratios are integers in hundredths (100 = 1x), so the request is multiplied by
     * 100 before the search.
     */
    public final int getZoomRatioIndex(float ratio, Camera camera) {
        List<Integer> ratios = camera.getParameters().getZoomRatios();
        int index = -1;
        int intRatio = (int) (ratio * 100);
        // Picks the first supported ratio at or above the request, e.g. the list [100, 150, 200,
        // 300] with ratio 1.7 (170) gives index 2, which is 2.0x.
        for (int i = 0; i < ratios.size(); i++) {
            if (ratios.get(i) >= intRatio) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            // A request above every supported ratio is clamped to the largest one.
            if (intRatio > ratios.get(ratios.size() - 1)) {
                return ratios.size() - 1;
            } else {
                return 0;
            }
        } else {
            return index;
        }
    }

    /**
     *
     * @param ratio 缩放倍数
     */
    public void setZoom(float ratio) {

        // 相机可能已经释放 相关检测
        try {
            // The camera may already be released; any failure in this method is caught and
            // printed, not thrown.
            if (getCameraInstance() == null || getCameraInstance().getCameraManager() == null) {
                return;
            }
            Camera camera = getCameraInstance().getCameraManager().getCamera();
            if (camera == null) {
                return;
            }

            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }

            int maxZoom = parameters.getMaxZoom();
            int index = getZoomRatioIndex(ratio, camera);
            // zoomLevel stores this listed ratio, not the requested one, so later comparisons use
            // the zoom actually applied.
            float chosenLevel = camera.getParameters().getZoomRatios().get(index) / 100f;
            // The index is capped at getMaxZoom before it is applied.
            index = index > maxZoom ? maxZoom : index;

            if (parameters.isSmoothZoomSupported()) {
                // Smooth zoom animates to the index; otherwise the parameters are written back at
                // once.
                camera.startSmoothZoom(index);
            } else {
                parameters.setZoom(index);
                camera.setParameters(parameters);
            }
            zoomLevel = chosenLevel;

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始扫码和解码
     */
    public void startDecoding() {
        // Stopping first keeps at most one decode thread alive, even when this is called
        // repeatedly.
        stopDecodeThread();
        if (decodeMode != DecodeMode.NONE && isPreviewActive()){
            DecodeConfig decodeConfig = DecodeConfigUtil.getConfig();
            if (null != decodeConfig) {
                // The config is published to DqrConfigHelper before the thread is built, and
                // stopDecodeThread clears it again.
                DqrConfigHelper.setConfig(decodeConfig);
            }
            decodeThread = new MultiDecoderThread(getContext(),getCameraInstance(),createDecoder(), decodeHandler);
            // A crop rect set through setCropRect takes priority; otherwise the preview framing
            // rect is used.
            if (cropRect != null) {
                decodeThread.setCropRect(cropRect);
            }else{
                decodeThread.setCropRect(getPreviewFramingRect());
            }
            decodeThread.setProductId(productId);
            decodeThread.start();
        }
    }

    /**
     * 停止和释放扫码和解码的线程以及资源
     */
    public final void stopDecodeThread(){
        if (decodeThread != null) {
            decodeThread.stop();
            decodeThread = null;
        }
        // This runs even when no thread exists, so the shared decode config is cleared on every
        // call.
        DqrConfigHelper.setConfig(null);
    }

    public DecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    /**
     * 设置扫码框的区域，用于剪切视频中有效的扫描区域来解码
     */
    public void setCropRect(Rect cropRect) {
        // Null or empty rects are ignored and the previous crop area is kept.
        if (cropRect != null && cropRect.width() > 0 && cropRect.height() > 0){
            this.cropRect = cropRect;
            if (decodeThread != null) {
                decodeThread.setCropRect(cropRect);
            }
        }
    }

    /**
     * 设置需要解码的项目类型
     */
    @Deprecated
    public void setDecodeFormats(Collection<BarcodeFormat> formats) {
        if(decoderFactory!=null){
            decoderFactory.setDecodeFormats(formats);
        }
    }

    /**
     * 解码器工厂设置，主要应用在使用自定义的解码器
     */
    public void setDecoderFactory(DecoderFactory decoderFactory) {
        // Must be called on the main thread.
        Util.validateMainThread();
        this.decoderFactory = decoderFactory;

        // A running thread switches to a decoder from the new factory without being restarted.
        if (decodeThread != null) {
            decodeThread.setDecoder(createDecoder());
        }
    }

    public String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 输入item名字string,自动mapping到BarcodeFormat，解析不到时使用QR_CODE
     * @param items item名字string
     */
    public void setDecodeFormats(String items) {
        // A null or empty item string leaves the formats unchanged.
        if (decoderFactory != null && !TextUtils.isEmpty(items)){
            List<BarcodeFormat> formats = new ArrayList<>();
            Util.parseFormats(items, formats);
            // If nothing parses, QR_CODE is used, so the factory never receives an empty format
            // list.
            if (formats.isEmpty()) {
                formats.add(BarcodeFormat.QR_CODE);
            }
            decoderFactory.setDecodeFormats(formats);
        }
    }
}
