/*
 * Runs bank card OCR on camera frames through an AoeClient built with a detect and a recognition
 * model name, and reports a result or a timeout to a Callback. Frames are ignored until start sets
 * STATE_IDLE and schedules a delayed timeout message on the handler. Each frame processed in that
 * state goes through the policy's detect filters, then its recognize filters, then its processors.
 * The first processor output posts a success through postBankcardInfo, which sets a new state, so
 * later frames are skipped. A timeout message that fires first posts STATE_TIMEOUT instead, and
 * stop cancels the message.
 */
package com.didi.aoe.ocr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;
import com.didi.aoe.biz.common.process.Processor;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.stat.TrackUtils;
import com.didi.aoe.utils.FileUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * BankcardScanner处理流程：
 * 视频帧 ---> [检测/识别] ---> [检测过滤] ---> [识别过滤] ---> [结果处理器] ---> 回调 BankcardInfo
 * 开始扫描后超时仍无结果，则回调超时状态
 */
public final class BankcardScanner {

    public final Logger logger = LoggerFactory.getLogger("GlobalBankcardScanner");
    public Context context;

    /**
     * 当前使用的扫描策略
     */
    public ScanPolicy policy;

    /**
     * 表示本地默认的一套筛选策略
     */
    public final ScanPolicy defaultPolicy = new ScanPolicy.Builder()
            .addDetectFilter(new ConfidenceDetectFilter())
            .addRecognizeFilter(new LengthRecognizeFilter())
            .addProcessor(new FittingCardNumProcessor())
            .build();

    /**
     * 检测/识别 客户端实例
     */
    public final AoeClient<VisionImage, CardInfo> client;
    public Callback callback;

    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_TIMEOUT = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_STOPPED = 4;
    /**
     * Starts as STATE_STOPPED, so scanFrame ignores frames until start is called.
     */
    public AtomicInteger state = new AtomicInteger(STATE_STOPPED);

    /**
     * Every frame with a recognition result is appended here before filtering. When the upload
     * toggle is on, postBankcardInfo samples this list to choose which cached images to keep, then
     * clears it.
     */
    public List<CardInfo> scannedCards = new ArrayList<>();
    public VisionImage lastImage;
    /**
     * The highest-confidence frame since the last success or the last ignored frame, kept by
     * updateBestResult. A success report takes its image, detect boxes and image URI from this
     * frame.
     */
    public CardInfo bestCardInfo;

    public static final int MSG_POST_INFO = 11;

    /**
     * The no-argument Handler constructor uses the Looper of the thread that creates the scanner.
     * That thread needs a Looper, and the timeout callback runs on it.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_POST_INFO == msg.what) {
                notifyTimeout();
            }
        }
    };

    /**
     * A timeout carries no CardInfo, so postBankcardInfo samples scannedCards instead of keeping a
     * single image.
     */
    public final void notifyTimeout() {
        state.set(STATE_TIMEOUT);
        BankcardInfo info = new BankcardInfo();
        info.setState(STATE_TIMEOUT);
        postBankcardInfo(info, null);
    }

    /**
     * @param context 上下文
     */
    public BankcardScanner(@NonNull Context context) {
        this.context = context;
        client = new AoeClient<>(context, "bank_ocr_detect", "bank_ocr_recognition");
        // The default policy is merged with itself, so the scanner starts with the default
        // filters, processor and timeout.
        setPolicy(defaultPolicy);
    }

    /**
     * 查询Apollo开关是否打开
     */
    public final boolean isApolloToggleOn(String toggle) {
        // A missing toggle counts as off.
        IToggle apolloToggle = Apollo.getToggle(toggle);
        return apolloToggle != null && apolloToggle.allow();
    }


    /**
     * Only frames with a card-number box that passes sizeVaild() compete. A frame replaces the
     * current best only with strictly higher confidence, so a tie keeps the earlier frame.
     */
    public final void updateBestResult(@NonNull VisionImage image, @NonNull CardInfo cardInfo) {
        // 只考虑目标检测可靠的最优结果
        if (cardInfo.getDetectCardNum() == null
                || !cardInfo.getDetectCardNum().sizeVaild()) {
            return;
        }

        if (bestCardInfo == null
                || bestCardInfo.getDetectCardNum() == null
                || bestCardInfo.getDetectCardNum().getConf() < cardInfo.getDetectCardNum().getConf()) {
            bestCardInfo = cardInfo;
            lastImage = image;
        }
    }

    /**
     * 释放相关资源，只能由调用者手动调用
     */
    public void release() {
        // Stopping first cancels the timeout message before the client is released.
        stop();

        if (client != null) {
            client.release();
        }
    }

    public void cancel() {
        client.startAsync();
    }

    /**
     * 预加载模型
     *
     * @param isSync   true，同步加载；false，异步加载
     * @param listener 加载结果回调
     */
    public void preload(boolean isSync, AoeClient.ReadyListener listener) {
        client.startAsyncWithListener(isSync, listener);
    }

    /**
     * 检测环境已经ready
     *
     * @return true，数据已经加载ok；false，还没有加载完毕
     */
    public boolean isReady() {
        return client.isReady();
    }


    /**
     * 以本地默认筛选策略为基础，用户策略的超时时间大于100时采用用户的超时时间
     *
     * @param policy 用户策略
     * @return 合并后的策略
     */
    public final ScanPolicy mergePolicy(@NonNull ScanPolicy policy) {
        // Only the timeout comes from the caller's policy; filters and processors always come from
        // defaultPolicy. The timeout is in milliseconds, as given to sendEmptyMessageDelayed. A
        // value of 100 or less is ignored: 50 keeps the default, while 15000 replaces it.
        ScanPolicy.Builder builder = new ScanPolicy.Builder()
                .copyFrom(defaultPolicy);
        if (policy.getTimeout() > 100) {
            builder.setTimeout(policy.getTimeout());
        }

        return builder.build();
    }

    /**
     * 更新扫描状态并回调扫描结果
     *
     * @param info     回调的结果
     * @param cardInfo 成功时对应的识别结果
     */
    public final void postBankcardInfo(@NonNull BankcardInfo info, CardInfo cardInfo) {
        logger.debug("postBankcardInfo: " + scannedCards);
        // Removing the timeout message first stops a late timeout from overriding a result that is
        // already being reported.
        handler.removeMessages(MSG_POST_INFO);
        state.set(info.getState());

        if (isApolloToggleOn("aoe_biz_bank_card_china_image_upload")) {
            // 选出需要保留的扫描图片
            List<CardInfo> uploadCards = new ArrayList<>();

            if (STATE_SUCCESS == info.getState()) {
                if (cardInfo != null) {
                    uploadCards.add(cardInfo);
                }
            } else { // 非成功流程，从扫描结果中均匀抽取约10张
                if (!scannedCards.isEmpty()) {
                    // The step keeps about ten images. 25 cards give an interval of 25 / 10 + 1 =
                    // 3 and indices 0, 3, ..., 24, which is nine images. With fewer than 10 cards
                    // the interval is 1 and all are kept.
                    int interval = scannedCards.size() / 10 + 1;
                    for (int i = 0; i < scannedCards.size(); i += interval) {
                        uploadCards.add(scannedCards.get(i));
                    }
                }
            }

            List<String> imageUrisToUpload = new ArrayList<>();

            // 删除缓存目录中未被选中的图片
            try {
                for (CardInfo ci : uploadCards) {
                    if (!TextUtils.isEmpty(ci.getImageUri())) {
                        imageUrisToUpload.add(ci.getImageUri());
                    }
                }

                String cacheDir = FileUtil.getCacheFilePath(context, "bank_ocr_china_images");
                File dir = new File(cacheDir);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Files are matched by path against the selected image URIs, so an
                            // image URI must equal the file's absolute path for that file to be
                            // kept. Every other file in the directory is deleted.
                            if (!imageUrisToUpload.contains(Uri.fromFile(file).getPath())) {
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logger.warn("postBankcardInfo", e);
            }

            scannedCards.clear();
        }

        if (callback != null) {
            callback.onBankcardInfo(info);
        }
    }

    /**
     * Falls back to defaultPolicy, so start and scanFrame never read a null policy.
     */
    public final void ensurePolicy() {
        if (policy == null) {
            policy = defaultPolicy;
        }
    }

    /**
     * 接受来自调用者的摄像头图像
     *
     * @param bytes   图像数据
     * @param width   图像宽度
     * @param height  图像高度
     * @param degrees 图像旋转角度
     */
    public void scanFrame(@NonNull byte[] bytes, int width, int height, int degrees) {
        // Proceeds only when the state is none of these four, which among the declared states
        // leaves STATE_IDLE, the state that start sets. In any other state the best-frame record
        // is discarded, so the next scan starts fresh.
        if (STATE_SCANNING != state.get()
                && STATE_TIMEOUT != state.get()
                && STATE_SUCCESS != state.get()
                && STATE_STOPPED != state.get()) {
            VisionImage vision = new VisionImage(bytes, width, height, degrees);
            ProcessResult result = client.process(vision);

            ensurePolicy();

            if (result != null && result.getResult() != null) {
                // 更新指标
                CardInfo cardInfo = (CardInfo) result.getResult();

                updateBestResult(vision, cardInfo);
                // The frame is tracked and recorded before any filter runs, so rejected frames
                // still count toward the best result and the image sampling.
                TrackUtils.trackEventMap(OcrTrackDefine.EVENT_PROCESS_BANKCARD_OCR, TrackHelper.buildTrackParams(cardInfo, null));

                scannedCards.add(cardInfo);

                cardInfo = (CardInfo) result.getResult();

                // 不通过规则的直接返回
                if (cardInfo.getRecongnitionInfo() == null || cardInfo.getDetectCardNum() == null) {
                    return;
                }

                logger.debug("Scan [1] 检测过滤");
                // A filter that returns true rejects the frame and ends processing for it.
                if (policy.getDetectFilters() != null) {
                    for (Filter<DetectInfo> filter : policy.getDetectFilters()) {
                        if (filter.accept(cardInfo.getDetectCardNum())) {
                            return;
                        }
                    }
                }

                logger.debug("Scan [2] 识别过滤");
                if (policy.getRecognizeFilters() != null) {
                    for (Filter<RecongnitionInfo> filter : policy.getRecognizeFilters()) {
                        if (filter.accept(cardInfo.getRecongnitionInfo())) {
                            return;
                        }
                    }
                }

                // 接受处理后的结果抛出
                logger.debug("Scan [3] 识别结果处理");
                // Processors run in order, and the first non-empty output ends the chain. The card
                // number and expiry date come from this frame. The image, detect boxes and image
                // URI come from the best frame. If no best frame is recorded, nothing is posted,
                // but the best record is still cleared.
                if (policy.getProcessors() != null) {
                    for (Processor<String, String> processor : policy.getProcessors()) {
                        String processedCardNum;
                        if (!TextUtils.isEmpty(processedCardNum = processor.process(cardInfo.getRecongnitionInfo().getCardNumber()))) {
                            logger.debug("Scan [4] 返回结果:" + result);

                            if (lastImage != null && bestCardInfo != null) {
                                BankcardInfo bankcardInfo = new BankcardInfo();
                                bankcardInfo.setState(STATE_SUCCESS);
                                bankcardInfo.setCardNumber(processedCardNum);
                                bankcardInfo.setExpiryDate(cardInfo.getRecongnitionInfo().getExpiryDate());
                                bankcardInfo.setImage(lastImage);
                                bankcardInfo.setCardNumberDetectInfo(bestCardInfo.getDetectCardNum());
                                bankcardInfo.setCardExpiryDateDetectInfo(bestCardInfo.getDetectValidDate());
                                bankcardInfo.setImageUri(bestCardInfo.getImageUri());

                                postBankcardInfo(bankcardInfo, bestCardInfo);
                            }
                            lastImage = null;
                            bestCardInfo = null;

                            break;
                        }
                    }
                }
            }
        } else {
            lastImage = null;
            bestCardInfo = null;
        }
    }

    /**
     * 设置回调对象
     *
     * @param callback 扫描结果回调
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 设置扫描策略，与本地默认策略合并后生效，
     * 默认策略中有一个简单的置信度过滤器，过滤低于0.8的检测结果
     *
     * @param policy 扫描策略
     */
    public void setPolicy(@NonNull ScanPolicy policy) {
        this.policy = mergePolicy(policy);
    }

    /**
     * 进入检测状态
     */
    public void start() {
        //开始扫描
        state.set(STATE_IDLE);
        // The timeout is only scheduled when none is pending, so calling start again during a scan
        // resets the state without extending the deadline.
        if (!handler.hasMessages(MSG_POST_INFO)) {
            ensurePolicy();
            handler.sendEmptyMessageDelayed(MSG_POST_INFO, policy.getTimeout());
        }
    }

    /**
     * 客户端已就绪但服务不可用时，重新绑定服务
     */
    public boolean retryClient() {
        // Rebinds only when the client is ready but its service is not alive. The return value
        // says whether a rebind was requested.
        if (client != null && client.isReady() && !client.isServiceAlive()) {
            client.bindService();
            return true;
        }

        return false;
    }

    /**
     * 停止检测
     */
    public void stop() {
        // Removing the message stops a pending timeout from reporting after the scanner has
        // stopped.
        state.set(STATE_STOPPED);
        handler.removeMessages(MSG_POST_INFO);
    }

    /**
     * 检测结果回调
     */
    public interface Callback {

        /**
         * 回调各项检测识别的结果，此回调不一定是在UI线程，开发者需要知晓
         *
         * @param pInfo 检测识别的结果
         */
        void onBankcardInfo(@NonNull BankcardInfo pInfo);

    }

}
