/*
 * Finds a bank card in an NV21 camera frame and reads its number and expiry date with two
 * interpreters; checkModels must load the detection and recognition models first, and close
 * releases them. processModel converts the frame to ARGB, runs detection, sorts the six-float
 * detection records by label into confidence-ordered sets, and turns the best card-number box,
 * plus the best date box when the experiment allows, into text. Each step adds flag values and
 * timings to the CardInfo. runDetection stores the frame size in fields that recognizeText later
 * clamps crops against, so each frame must be detected before it is recognized. When the
 * experiment settings ask for it, the original frame is saved as an encrypted, zipped JPEG and its
 * path is recorded.
 */
package com.didi.aoe.bankocr;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.aoe.AoeInterface;
import com.didi.aoe.annotation.Source;
import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.core.AoeException;
import com.didi.aoe.core.AoeRemoteException;
import com.didi.aoe.core.Interceptor;
import com.didi.aoe.extensions.support.image.AoeSupport;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.PerformanceData;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.runtime.ifx.Interpreter;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.stat.TimeStat;
import com.didi.aoe.utils.FileUtil;
import com.didi.aoe.utils.ZipUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

@ServiceProvider(value = Interceptor.class, alias = BankOcrInterceptor.TAG)
public class BankOcrInterceptor implements Interceptor<VisionImage, CardInfo, VisionImage, CardInfo> {

    public static final String TAG = "tag_bank_ocr";

    public final Logger logger = LoggerFactory.getLogger("BankOcrInterceptor");
    public final TimeStat detectTimer = new TimeStat("BankOcr_detect");
    public final TimeStat recognizeTimer = new TimeStat("BankOcr_recognize");
    /**
     * Holds the map given to setConfig, which decides whether expiry-date reading and image upload
     * run; getModelConfig reads its Apollo toggles instead.
     */
    public final BankcardOcrExperiments experiments = new BankcardOcrExperiments();
    /**
     * Set by checkModels (model 0 detection, model 1 recognition), used by runDetection and
     * recognizeText, released and nulled by close.
     */
    public Interpreter detectInterpreter;
    public Interpreter recognizeInterpreter;
    /**
     * Passed unchanged to every setInput call of both models.
     */
    public static float[] MEAN_VALUES = new float[]{127.5f, 127.5f, 127.5f};
    public static float[] STD_VALUES = new float[]{0.007843f, 0.007843f, 0.007843f};
    /**
     * Because the TreeSets use this comparator, two detections of one label with equal confidence
     * count as duplicates and only the first one added is kept; first() yields the highest
     * confidence.
     */
    public Comparator<DetectInfo> confidenceComparator = new Comparator<DetectInfo>() {
        @Override
        public int compare(final DetectInfo left, final DetectInfo right) {
            // Intentionally reversed to put high confidence at the head of the queue.
            return Float.compare(right.getConf(), left.getConf());
        }
    };
    /**
     * Frame size from the last runDetection; recognizeText clamps crop boxes to it.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * Stored by checkModels and used by saveImageToUri to find the cache folder.
     */
    public Context context;

    /**
     * Input and output pass through unchanged; all conversion happens inside processModel.
     */
    @Override
    public VisionImage encodeInput(VisionImage input) throws AoeException {
        return input;
    }

    @Override
    public CardInfo decodeOutput(CardInfo output) throws AoeException {
        return output;
    }

    @Override
    public void setConfig(Map<String, Object> params) {
        experiments.setExperimentParams(params);
    }

    @Override
    public boolean checkModels(Context context, List<ModelOption> models) {
        this.context = context;
        // Exactly two options are expected, index 0 for detection and index 1 for recognition;
        // null or any other count fails before anything loads.
        if (models == null || models.size() != 2) {
            logger.error("init option size error : " + models);
            return false;
        }
        boolean isSucc = false;
        ModelOption detectOpt = models.get(0);
        // UPDATED models load from an app directory named by modelDir, an underscore and version,
        // e.g. dir det with version 3 gives det_3; any other source loads from the APK assets.
        if (Source.UPDATED.equals(detectOpt.getSource())) {
            String destDir = FileUtil.getModelDirPath(context, detectOpt.getModelDir() + "_" + detectOpt.getVersion());
            detectInterpreter = new Interpreter(destDir, detectOpt.getModelName(), 0, null);
            isSucc = detectInterpreter.isLoaded();
            // 如果模型校验未成功，删除旧版本
            if (!isSucc) {
                // deleteOldFiles gets the bare modelDir, not the versioned directory loaded above.
                FileUtil.deleteOldFiles(context, detectOpt.getModelDir());
            }
        } else {
            detectInterpreter = new Interpreter(context.getAssets(),
                    detectOpt.getModelDir(), detectOpt.getModelName(), 0, null);
            isSucc = detectInterpreter.isLoaded();
        }
        // Returning here leaves recognizeInterpreter untouched, so a failed detection model makes
        // the whole check false whatever the recognition model would do.
        if (!isSucc) {
            return false;
        }
        ModelOption ocrOpt = models.get(1);
        if (Source.UPDATED.equals(ocrOpt.getSource())) {
            String dir = FileUtil.getModelDirPath(context, ocrOpt.getModelDir() + "_" + ocrOpt.getVersion());
            recognizeInterpreter = new Interpreter(dir, ocrOpt.getModelName(), 0, null);
            isSucc = recognizeInterpreter.isLoaded();
        } else {
            recognizeInterpreter = new Interpreter(context.getAssets(), ocrOpt.getModelDir(),
                    ocrOpt.getModelName(), 0, null);
            isSucc = recognizeInterpreter.isLoaded();
        }
        // True only when both interpreters report isLoaded.
        return isSucc;
    }


    @Override
    public ProcessResult<CardInfo> processModel(VisionImage input, IAoeCallback callback) throws AoeRemoteException {
        logger.debug("[1] run:" + input);
        // The result and its CardInfo exist before the null check, so a null input still returns a
        // non-null result with an empty CardInfo and all-zero timings.
        ProcessResult<CardInfo> result = new ProcessResult<>();
        CardInfo cardInfo = new CardInfo();
        result.setResult(cardInfo);
        PerformanceData performanceData = new PerformanceData();
        // Slots filled below: 1 detection, 2 card-number recognition, 3 expiry-date recognition,
        // each as returned by TimeStat.stop.
        long[] costTime = new long[4];
        performanceData.setProcessTimesInMills(costTime);
        result.setPerformanceData(performanceData);
        if (input == null) {
            return result;
        }
        logger.debug("[2] processDetect");
        detectTimer.start();
        // Detection and recognition work on this ARGB copy; the upload step below still uses the
        // original NV21 input.
        VisionImage image = new VisionImage(
                AoeSupport.convertNV21ToARGB8888(input.getData(), input.getWidth(), input.getHeight()),
                input.getWidth(), input.getHeight(), input.getRotate());

        // Returns null when the model reports no detections, and hasDetections then skips all
        // recognition.
        float[] outputLocations = runDetection(image);
        long costInterpreter = detectTimer.stop();
        costTime[1] = costInterpreter;

        // 2、detect数据
        if (hasDetections(outputLocations)) {
            // One set per label: 1 card, 2 card number, 3 expiry date; records with any other
            // label are dropped.
            TreeSet<DetectInfo> cardNumList = new TreeSet<>(confidenceComparator);
            TreeSet<DetectInfo> validDateList = new TreeSet<>(confidenceComparator);
            TreeSet<DetectInfo> cardList = new TreeSet<>(confidenceComparator);
            // Each record is six floats: label, confidence, then xmin, ymin, xmax, ymax already
            // scaled to pixels by runDetection; the coordinates are truncated to int.
            for (int i = 0; i < outputLocations.length; i += 6) {
                DetectInfo detectInfo = new DetectInfo();
                detectInfo.setLabel((int) outputLocations[i]);
                detectInfo.setConf(outputLocations[i + 1]);
                detectInfo.setXmin((int) (outputLocations[i + 2]));
                detectInfo.setYmin((int) (outputLocations[i + 3]));
                detectInfo.setXmax((int) (outputLocations[i + 4]));
                detectInfo.setYmax((int) (outputLocations[i + 5]));

                if (detectInfo.getLabel() == 1) {
                    cardList.add(detectInfo);
                } else if (detectInfo.getLabel() == 2) {
                    cardNumList.add(detectInfo);
                } else if (detectInfo.getLabel() == 3) {
                    validDateList.add(detectInfo);
                }
            }

            // 卡号识别
            logger.debug("[3] cardNumList:" + Arrays.toString(cardNumList.toArray()));

            // Flag values used here and in the recognize methods: 1 card box, 2 card-number box, 8
            // non-empty number, 4 date box, 16 non-empty date.
            if (!cardList.isEmpty()) {
                cardInfo.setDetectCard(cardList.first());
                cardInfo.appendFlag(1);
            }

            //4、数字识别
            RecongnitionInfo recongnitionInfo = new RecongnitionInfo();
            // Only the single highest-confidence box of each kind is recognized.
            if (!cardNumList.isEmpty()) {
                DetectInfo cardNumInfo = cardNumList.first();
                recognizeCardNumber(image, cardInfo, costTime, cardNumInfo, recongnitionInfo);
            }
            // Expiry reading needs param_date_expire_enable set to the string true in the
            // setConfig map.
            if (experiments.isDateExpireEnabled() && !validDateList.isEmpty()) {
                DetectInfo validDateInfo = validDateList.first();
                recognizeExpiryDate(image, cardInfo, costTime, validDateInfo, recongnitionInfo);
            }
            // Attached even when neither field was recognized.
            cardInfo.setRecongnitionInfo(recongnitionInfo);
            logger.debug("[5] " + recongnitionInfo);
        }

        // Runs whether or not anything was detected, so a frame with no card is still saved when
        // its result code exceeds the configured level.
        if (experiments.needUploadImage(cardInfo.getResultCode())) {
            // On failure the Uri is null and the image path stays unset.
            Uri uri = saveImageToUri(context, input);
            logger.debug("encryptImageToFile : " + uri);
            if (uri != null) {
                cardInfo.setImageUri(uri.getPath());
            }
        }
        return result;
    }

    @Override
    public void close() throws AoeRemoteException {
        if (detectInterpreter != null) {
            detectInterpreter.release();
            detectInterpreter = null;
        }
        if (recognizeInterpreter != null) {
            recognizeInterpreter.release();
            recognizeInterpreter = null;
        }
    }

    @Override
    public Map<String, String> getModelConfig() throws AoeException {
        // Builds a new map from the current Apollo toggles on each call; the map given to
        // setConfig is not returned.
        return experiments.getExperimentParams();
    }

    /**
     * 检测有效结果
     */
    public final boolean hasDetections(float[] locations) {
        // The length must be a positive multiple of six, one full record per detection; 12 floats
        // pass as two records, 13 are rejected outright.
        return locations != null && locations.length > 0 && locations.length % 6 == 0;
    }

    public final float[] runDetection(VisionImage input) {
        // recognizeText clamps crops against these fields, so they must hold this frame's size
        // before it runs.
        imageWidth = input.getWidth();
        imageHeight = input.getHeight();
        // The frame goes in at its own size with a 320 by 320 target size for the detection model.
        detectInterpreter.setInput(input.getData(), imageWidth, imageHeight, 320, 320, MEAN_VALUES, STD_VALUES, 0);
        // 1024 bytes hold at most 42 records of six 4-byte floats.
        ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
        detectInterpreter.run(null, byteBuffer);
        // The native byte order has to be set before floats are read, and flip moves the read
        // position back to the start.
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.flip();
        // The record count comes from dimension 1 of output tensor 0, not from the buffer size.
        int detections = detectInterpreter.getOutputTensor(0).shape()[1];
        float[] locations = null;
        if (detections > 0) {
            locations = new float[detections * 6];
            for (int j = 0; j < detections; j++) {
                int i = j * 6;
                locations[i] = byteBuffer.getFloat();
                locations[i + 1] = byteBuffer.getFloat();
                // Coordinates are multiplied by the frame width or height, so a model value of
                // 0.25 on a 640-wide frame becomes x = 160.
                locations[i + 2] = (byteBuffer.getFloat() * input.getWidth());
                locations[i + 3] = (byteBuffer.getFloat() * input.getHeight());
                locations[i + 4] = (byteBuffer.getFloat() * input.getWidth());
                locations[i + 5] = (byteBuffer.getFloat() * input.getHeight());
            }
        }
        return locations;
    }

    /**
     * recognize识别
     */
    public final String recognizeText(VisionImage aoeImage, DetectInfo detectInfo) {
        // 截图，图片准备，核心接口在此处
        // 部分尺寸要求是偶数，奇数需要-1
        int cropLeft = ((detectInfo.getXmin() + 1) / 2) * 2;
        // Left and top round up to even: Xmin 7 gives (8/2)*2 = 8 while 6 stays 6; width and
        // height still come from the unrounded edges.
        int cropTop = ((detectInfo.getYmin() + 1) / 2) * 2;
        int cropWidth = detectInfo.getXmax() - detectInfo.getXmin();
        int cropHeight = detectInfo.getYmax() - detectInfo.getYmin();
        // 防止识别结果溢出
        if (cropLeft < 0) {
            cropLeft = 0;
        }
        if (cropTop < 0) {
            cropTop = 0;
        }
        // With Xmin 7, Xmax 107 and a 100-wide frame, cropLeft is 8 and the width of 100 shrinks
        // to 92; a negative Xmin such as -3 rounds to -2 and is raised to 0.
        if (cropLeft + cropWidth > imageWidth) {
            cropWidth = imageWidth - cropLeft;
        }
        if (cropTop + cropHeight > imageHeight) {
            cropHeight = imageHeight - cropTop;
        }
        // 部分尺寸要求是偶数，奇数需要-1
        if (cropHeight % 2 == 1) {
            // Only the height is evened, e.g. 15 becomes 14; the width keeps its parity.
            cropHeight = cropHeight - 1;
        }
        // The crop uses the clamped box, so its sizes match what setInput receives.
        byte[] data = AoeSupport.cropABGR(aoeImage.getData(), aoeImage.getWidth(), aoeImage.getHeight(), cropLeft, cropTop, cropWidth, cropHeight);
        // The crop goes in at its own size with a 256 by 32 target size for the recognition model.
        recognizeInterpreter.setInput(
                data,
                cropWidth,
                cropHeight,
                256,
                32,
                MEAN_VALUES,
                STD_VALUES, 0);
        // 2048 bytes hold 512 four-byte scores.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2048);
        recognizeInterpreter.run(null, byteBuffer);
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.flip();
        int[] result = new int[32];
        // shape[0] is taken as the group size for the argmax; the loop below reads
        // shape[0]*shape[1]*shape[2] floats in total.
        int[] outputSize = recognizeInterpreter.getOutputTensor(0).shape();
        // 二维矩阵识别结果，按列取最大
        float max_num = byteBuffer.getFloat(0);
        int max_value = 0;

        int index = 0;
        // Each run of shape[0] consecutive floats yields the index of its largest score, ties
        // keeping the earliest, stored in result in order.
        for (int i = 0; i < outputSize[0] * outputSize[1] * outputSize[2]; i++) {
            float score = byteBuffer.getFloat();
            if (i % outputSize[0] == 0) {
                max_num = score;
            }
            if (score > max_num) {
                max_num = score;
                max_value = i % outputSize[0];
            }
            if ((i + 1) % outputSize[0] == 0) {
                result[index] = max_value;
                max_value = 0;
                index++;
            }
        }
        StringBuilder recognitionResult = new StringBuilder();
        // Only the first shape[2] indices are decoded; index 0 adds no character and a repeat of
        // the previous index is skipped, so indices 0,3,3,0,3,11 give the text 22/.
        for (int i = 0; i < outputSize[2]; i++) {
            if (result[i] != 0 && (i <= 0 || result[i - 1] != result[i])) {
                // Index k maps to character k-1 of the table, so 1 is the digit 0 and 11 is the
                // slash.
                recognitionResult.append("0123456789/".charAt(result[i] - 1));
            }
        }
        return recognitionResult.toString();
    }

    /**
     * Widens the box by (scaleFactor-1) times its width on each side, rounded, then clamps all
     * four edges to the image; the vertical extent is only clamped. It changes and returns the
     * same DetectInfo, so the object in the detection set changes too. With xmin 100, xmax 600 and
     * 1.02 the offset is (int) 10.5 = 10, giving 90 and 610; a null box returns null.
     */
    public final DetectInfo expandBox(DetectInfo detectInfo, float scaleFactor, int mImageWidth, int mImageHeight) {
        if (detectInfo != null) {
            int offset = (int) ((scaleFactor - 1) * (detectInfo.getXmax() - detectInfo.getXmin()) + 0.5f);
            // A scaleFactor below 1 would give a negative offset; the floor at 0 stops the box
            // from narrowing.
            offset = Math.max(0, offset);
            //add offset for boundingBox
            detectInfo.setXmin(detectInfo.getXmin() - offset);
            detectInfo.setXmax(detectInfo.getXmax() + offset);
            detectInfo.setXmin(Math.max(0, detectInfo.getXmin()));
            detectInfo.setYmin(Math.max(0, detectInfo.getYmin()));
            detectInfo.setXmax(Math.min(mImageWidth, detectInfo.getXmax()));
            detectInfo.setYmax(Math.min(mImageHeight, detectInfo.getYmax()));
            return detectInfo;
        } else {
            return null;
        }
    }

    /**
     * Records the widened box and flag 2 before recognition, stores whatever text comes back, and
     * adds flag 8 only for a non-empty number.
     */
    public final void recognizeCardNumber(VisionImage image, CardInfo cardInfo, long[] costTime, @NonNull DetectInfo detectInfo, RecongnitionInfo recongnitionInfo) {
        DetectInfo cardNumInfo = expandBox(detectInfo, 1.02f, image.getWidth(), image.getHeight());
        cardInfo.setDetectCardNum(cardNumInfo);
        cardInfo.appendFlag(2);

        logger.debug("[4] processRecognize");
        // recognizeTimer is shared with the date step; each step starts and stops it around its
        // own recognizeText call.
        recognizeTimer.start();
        String cardNumber = recognizeText(image, cardNumInfo);
        costTime[2] = recognizeTimer.stop();
        recongnitionInfo.setCardNumber(cardNumber);
        if (!TextUtils.isEmpty(cardNumber)) {
            cardInfo.appendFlag(8);
        }
    }

    public final void recognizeExpiryDate(VisionImage image, CardInfo cardInfo, long[] costTime, DetectInfo detectInfo, RecongnitionInfo recongnitionInfo) {
        // Unlike the card-number path, the date box is used without widening.
        cardInfo.setDetectValidDate(detectInfo);
        cardInfo.appendFlag(4);
        recognizeTimer.start();
        String expiryDate = recognizeText(image, detectInfo);
        costTime[3] = recognizeTimer.stop();
        recongnitionInfo.setExpiryDate(expiryDate);
        if (!TextUtils.isEmpty(expiryDate)) {
            cardInfo.appendFlag(16);
        }
    }

    /**
     * Compresses the NV21 frame to a full-size JPEG at quality 100 in memory, encrypts it into a
     * timestamped .aoe file in a cache folder, zips that into a .zip, deletes the .aoe and returns
     * the zip's Uri; any exception gives null.
     */
    public final Uri saveImageToUri(Context context, VisionImage image) {
        String path = FileUtil.getCacheFilePath(context, "bank_ocr_china_images");
        File dir = new File(path);
        String filePath = path + File.separator + System.currentTimeMillis() + ".aoe";
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            YuvImage yuvImage = new YuvImage(image.getData(), ImageFormat.NV21, image.getWidth(), image.getHeight(), null);
            ByteArrayOutputStream fos = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, fos);
            AoeInterface.encryptToFile(fos.toByteArray(), fos.size(), filePath);
            fos.close();
            File aoeSdkFile = new File(filePath);
            // If encryptToFile left no file, nothing is zipped and null is returned.
            if (!aoeSdkFile.exists()) {
                return null;
            }
            // A fresh timestamp is read, so the .zip name can differ from the .aoe name.
            String dstName = path + File.separator + System.currentTimeMillis() + ".zip";
            File zipFile = new File(dstName);
            ZipUtil.zip(zipFile, aoeSdkFile);
            aoeSdkFile.delete();
            return Uri.fromFile(zipFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts the raw frame bytes rather than a JPEG into a fixed folder and zips them like
     * saveImageToUri; when an exception is thrown it returns the Uri of the .aoe path instead of
     * null.
     */
    public final Uri saveDebugImage(VisionImage image) {
        String path = "/sdcard/ocr";
        File dir = new File(path);
        String filePath = path + File.separator + System.currentTimeMillis() + ".aoe";
        File aoeSdkFile = new File(filePath);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            AoeInterface.encryptToFile(image.getData(), image.getData().length, aoeSdkFile.getPath());
            if (!aoeSdkFile.exists()) {
                return null;
            }
            String dstName = path + File.separator + System.currentTimeMillis() + ".zip";
            File zipFile = new File(dstName);
            ZipUtil.zip(zipFile, aoeSdkFile);
            aoeSdkFile.delete();
            return Uri.fromFile(zipFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.fromFile(aoeSdkFile);
    }
}
