/*
 * Loads the native detection library, places the model files it needs in app-private storage, and
 * forwards detection, liveness, threshold and pixel-format calls to AlphaOnesdkNative through one
 * shared instance. The expected setup order is loadSo, which creates nativeApi, then preInit,
 * which stores the config and copies outdated model assets, then init, which checks the files and
 * asks native code to load them. The config's mode type picks one file list and one checksum list,
 * which prepareModels, verifyModelFiles and checkModelFilesExist all read through shared fields.
 * Most later calls return a neutral value or do nothing while nativeApi is null.
 */
package com.didichuxing.alphaonesdk;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.tools.ultron.loader.Callback;
import com.didi.tools.ultron.loader.SoLoader;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.utils.AFLog;
import com.didichuxing.alphaonesdk.utils.FileUtils;
import com.didichuxing.alphaonesdk.utils.ICrash;
import com.didichuxing.alphaonesdk.utils.IOUtils;
import com.didichuxing.alphaonesdk.utils.LibraryUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AlphaOnesdk {

    /**
     * Mode values are read from config.getModeType(); prepareModels maps each of 0 to 6 onto one
     * file list and logs and returns for any other value.
     */
    public static final int MODE_TYPE_0 = 0x00000000;       // 活体算法和人脸质量算法
    public static final int MODE_TYPE_1 = 0x00000001;       // 车资质检测算法
    public static final int MODE_TYPE_2 = 0x00000002;
    public static final int MODE_TYPE_3 = 0x00000003;      // 银行卡检测算法
    public static final int MODE_TYPE_4 = 0x00000004;
    public static final int MODE_TYPE_5 = 0x00000005;       // 车资质检测算法(V1)
    public static final int MODE_TYPE_6 = 0x00000006;

    /**
     * Receives the outcome of init: code is CODE_SUCCESS or CODE_FAIL, and msg holds a short
     * reason such as "so not loaded" or an exception message.
     */
    public interface IInitCallback {
        int CODE_SUCCESS = 100000;
        int CODE_FAIL = 100001;

        void onResult(int code, String msg);
    }

    /**
     * Passed to Context.getDir, so models live in an app-private directory that Android creates on
     * first use; AlphaWaterMark uses the same literal name for its own file.
     */
    public static final String MODEL_DIR_NAME = "dfalpha_models";
    /**
     * Base name for both loaders: System.loadLibrary maps it to libalphaonesdk.so, and the
     * fallback in loadNativeLibrary builds that same file name by hand.
     */
    public static final String LIBRARY_NAME = "alphaonesdk";

    /**
     * Each file list is paired by index with a checksum list of the same length, so entry i of a
     * file list must stay in step with entry i of its checksum list whenever either is edited.
     */
    public static final String[] DETECTION_V1_FILES;
    public static final String[] DETECTION_V2_FILES;

    public static final String[] DETECTION_V2_CHECKSUMS;
    public static final String[] DETECTION_V1_CHECKSUMS;

    public static final String[] LIGHT_FULL_FILES;
    public static final String[] LIGHT_LITE_FILES;

    public static final String[] LIGHT_FULL_CHECKSUMS;
    public static final String[] LIGHT_LITE_CHECKSUMS;

    public static final String[] CAR_FACE_FILES;
    public static final String[] CAR_FACE_CHECKSUMS;

    public static final String[] CAR_FACE_V2_FILES;
    public static final String[] CAR_FACE_V2_CHECKSUMS;

    public static final String[] BANK_CARD_FILES;
    public static final String[] BANK_CARD_CHECKSUMS;

    public static final String[] INTL_FILES;
    public static final String[] INTL_CHECKSUMS;

    static {
        // The last three names here, with their checksums, repeat in DETECTION_V2_FILES, so both
        // detection modes can share one copy of those files in the model directory.
        DETECTION_V1_FILES = new String[] {"door.detection.all.bin",
                "door.quality.all.bin",
                "door.screen.all.bin",
                "door.car_outlook.all.bin",};

        DETECTION_V2_FILES = new String[] {"door_detection_V2.all.bin",
                "door.quality.all.bin",
                "door.screen.all.bin",
                "door.car_outlook.all.bin",};

        DETECTION_V2_CHECKSUMS = new String[] {"659b83a52626596802554154ce637fac",
                "1b0f9c8e3673b834170fff139a0989d8",
                "8b83194c523af1f29c4affaccad3c1bc",
                "72ecd1b42e2d13a0de195656ad6cb37f"};

        DETECTION_V1_CHECKSUMS = new String[] {"9e86f950c222c211eba1239b9380859a",
                "1b0f9c8e3673b834170fff139a0989d8",
                "8b83194c523af1f29c4affaccad3c1bc",
                "72ecd1b42e2d13a0de195656ad6cb37f"};

        LIGHT_FULL_FILES = new String[] {"sequerence-mobile-model-int8.all.bin",
                "quality.all.bin",
                "landmark.all.bin",
                "eye.all.bin",
                "eye_v2.all.bin",
                "light_detect.all.bin",};

        // This list is LIGHT_FULL_FILES without its first entry, and LIGHT_LITE_CHECKSUMS drops
        // the matching first checksum, which keeps the indexes aligned.
        LIGHT_LITE_FILES = new String[] {"quality.all.bin",
            "landmark.all.bin",
            "eye.all.bin",
            "eye_v2.all.bin",
            "light_detect.all.bin",};

        LIGHT_FULL_CHECKSUMS = new String[] {"6a71acf144effa056528a1645297ee3c",
                "c930e506ee274fd4dac8b70bdf7d4d8c",
                "9e07fdba6c2511586955da69492d1ccb",
                "ee32287b708f6eda86c06031029826bc",
                "075859841cf0a1b50dad8e4911db4fbd",
                "93ee10c478658d949b621469e015a00e",};

        LIGHT_LITE_CHECKSUMS = new String[] {
            "c930e506ee274fd4dac8b70bdf7d4d8c",
            "9e07fdba6c2511586955da69492d1ccb",
            "ee32287b708f6eda86c06031029826bc",
            "075859841cf0a1b50dad8e4911db4fbd",
            "93ee10c478658d949b621469e015a00e",};

        CAR_FACE_FILES = new String[] {"carface_detect_v2_fp16.all.bin",
                "carface_quality_v2_int8.all.bin",
                "carface_screen_v2_int8.all.bin",};

        CAR_FACE_CHECKSUMS = new String[] {"0ca13e234aa4dc5dbf2d3180ac2e330c",
                "3256e8dd51798c503e0bca36cb0bf1b3",
                "a95083e41cd97e86cf3ff0ef3a13f0ff",};

        // Extends CAR_FACE_FILES by one model; the first three names and checksums are the same as
        // in that list.
        CAR_FACE_V2_FILES = new String[] {"carface_detect_v2_fp16.all.bin",
                "carface_quality_v2_int8.all.bin",
                "carface_screen_v2_int8.all.bin",
                "model_0712.all.bin",};

        CAR_FACE_V2_CHECKSUMS = new String[] {"0ca13e234aa4dc5dbf2d3180ac2e330c",
                "3256e8dd51798c503e0bca36cb0bf1b3",
                "a95083e41cd97e86cf3ff0ef3a13f0ff",
                "14ee86d13bf3f2317622b431f9ed0d4d",};

        BANK_CARD_FILES = new String[] {"bank_card_detect_V1_1_fp16.all.bin",};

        BANK_CARD_CHECKSUMS = new String[] {"a4003f537bcfc574cf83750d502492f0",};

        INTL_FILES =
            new String[] {"detect.all.bin", "intl_quality.all.bin",};

        INTL_CHECKSUMS =
            new String[] {"c926e7196486575a7650c8b9a3991110",
                "5d8e3e4d52c7ccda0c5e0adb22baef53",};
    }

    /**
     * Set by preInit and cleared by release; prepareModels and init throw a RuntimeException while
     * it is null.
     */
    public OnesdkConfig config;
    /**
     * Created only by createNative after the library loads; most public methods check it for null
     * before calling native code, and release keeps it.
     */
    public AlphaOnesdkNative nativeApi;
    /**
     * Set only after native modelInitNew returns true and cleared by release; while true, init
     * reports success at once.
     */
    public boolean modelInitialized;
    /**
     * Latched true on the first createNative call, so the fast allocator can only be switched on
     * during that first call.
     */
    public boolean fastMallocEnabled = false;
    public ICrash crashCallback;
    /**
     * Written by prepareModels, and modelFileNames also by checkModelFilesExist, according to mode
     * type; verifyModelFiles reads both, so it depends on prepareModels having run for the current
     * mode.
     */
    public String[] expectedChecksums;
    public String[] modelFileNames;
    /**
     * Directory of externally supplied models used when useModelPath is true; it is passed
     * unchanged to native init, and AlphaWaterMark reads it through getModelPath.
     */
    public String modelPath;

    // 默认使用 assets 中的模型文件，不使用外部路径
    public boolean useModelPath = false;
    // 人脸质量轻量模式开关，默认开启
    public boolean liteMode = true;

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String path) {
        modelPath = path;
    }

    /**
     * Set this before preInit, since preInit reads it to decide whether to copy assets.
     */
    public void setUseModelPath(boolean useModelPth) {
        useModelPath = useModelPth;
    }

    public boolean isUseModelPath() {
        return useModelPath;
    }

    /**
     * Read when preInit chooses which files to copy and again when init passes 1 or 0 to native
     * code, so set it before preInit.
     */
    public void setLiteMode(boolean enable) {
        liteMode = enable;
    }

    public OnesdkConfig getConfig() {
        return config;
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile AlphaOnesdk instance;

    /**
     * The first check skips the lock once the instance exists; the second check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static AlphaOnesdk getInstance() {
        if (instance == null) {
            synchronized (AlphaOnesdk.class) {
                if (instance == null) {
                    instance = new AlphaOnesdk();
                }
            }
        }
        return instance;
    }

    /**
     * 使用前请先调用{@link #preInit(OnesdkConfig)}初始化模型
     */
    public void preInit(OnesdkConfig config) {
        // Stored first because prepareModels reads the mode type and context from it.
        this.config = config;
        // Publishes the application context to LibraryUtils as a static before any model work.
        LibraryUtils.appContext = config.getContext();
        // With an external model path nothing is copied here; initFromModelPath only checks that
        // the files exist.
        if (!useModelPath) {
            prepareModels();
        }
    }

    public final void prepareModels() {
        if (null == config) {
            throw new RuntimeException("preInit must be called firstly!!!");
        }
        // Mode 0 chooses between two face lists by liteMode; an unknown mode returns before
        // touching the directory, leaving any lists set by an earlier call in place.
        if (config.getModeType() == MODE_TYPE_1) {
            modelFileNames = DETECTION_V2_FILES;
            expectedChecksums = DETECTION_V2_CHECKSUMS;
        } else if (config.getModeType() == MODE_TYPE_2) {
            modelFileNames = CAR_FACE_FILES;
            expectedChecksums = CAR_FACE_CHECKSUMS;
        } else if (config.getModeType() == MODE_TYPE_0) {
            if (liteMode){
                modelFileNames = LIGHT_FULL_FILES;
                expectedChecksums = LIGHT_FULL_CHECKSUMS;
            } else {
                modelFileNames = LIGHT_LITE_FILES;
                expectedChecksums = LIGHT_LITE_CHECKSUMS;
            }
        } else if (config.getModeType() == MODE_TYPE_3) {
            modelFileNames = BANK_CARD_FILES;
            expectedChecksums = BANK_CARD_CHECKSUMS;
        } else if (config.getModeType() == MODE_TYPE_5) {
            modelFileNames = DETECTION_V1_FILES;
            expectedChecksums = DETECTION_V1_CHECKSUMS;
        } else if (config.getModeType() == MODE_TYPE_4) {
            modelFileNames = INTL_FILES;
            expectedChecksums = INTL_CHECKSUMS;
        } else if (config.getModeType() == MODE_TYPE_6) {
            modelFileNames = CAR_FACE_V2_FILES;
            expectedChecksums = CAR_FACE_V2_CHECKSUMS;
        } else {
            AFLog.error("参数异常");
            return;
        }
        Context context = config.getContext();
        // getDir creates the directory when needed, so the loop can write into it without a
        // separate mkdir.
        File dfalphaModelDir = context.getDir(MODEL_DIR_NAME, Context.MODE_PRIVATE);
        // One try wraps the whole loop, so an exception on one file skips every file after it; the
        // MD5 check in initFromModelDir is what later detects a copy with the wrong content.
        try {
            for (int i = 0; i < modelFileNames.length; i++) {
                String name = modelFileNames[i];
                File file = new File(dfalphaModelDir, name);
                // Example: a file already present whose MD5 equals expectedChecksums[i] is left
                // alone, so repeated preInit calls copy nothing.
                if (isModelOutdated(file, expectedChecksums[i])) {
                    AFLog.info("start release " +  name +" to " + dfalphaModelDir);
                    copyAssetToFile(config.getContext(), dfalphaModelDir, name);
                    AFLog.info("release " + name + " done.");
                }
            }
        } catch (Throwable e) {
            AFLog.error(e.getMessage());
        }
    }

    /**
     * True when the file is absent or its MD5 differs from expectMD5; a null md5 also counts as
     * outdated, because equals on a non-null string returns false for null.
     */
    public final boolean isModelOutdated(File file, String expectMD5) {
        String md5 = FileUtils.getFileMd5(file);
        AFLog.debug("martin", "model  MD5 " + md5);
        return !file.exists() || !expectMD5.equals(md5);
    }

    public void setCrashCallback(ICrash callback) {
        this.crashCallback = callback;
    }

    /**
     * 初始化模型
     *
     * @param level 传给 native 模型初始化的等级参数
     */
    public void init(IInitCallback callback, int level) {
        // After a successful init, a second call returns CODE_SUCCESS without rerunning native
        // init, even if mode or path changed since.
        if (null == config) {
            throw new RuntimeException("preInit must be called firstly!!!");
        }
        if (modelInitialized) {
            callback.onResult(IInitCallback.CODE_SUCCESS, "");
            return;
        }

        //使用外部路径
        if (useModelPath) {
            initFromModelPath(callback, level);
        } else {
            //使用内部已经有的路径
            initFromModelDir(callback, level);
        }

    }

    /**
     * Loads models from modelPath after checking only that each expected file exists and is
     * non-empty; no checksum is compared on this path.
     */
    public final void initFromModelPath(IInitCallback callback, int level) {
        if (nativeApi == null) {
            notifyResult(callback, IInitCallback.CODE_FAIL, "so not loaded");
            return;
        }
        try {

            // A null or empty path fails before touching the disk; checkModelFilesExist also sets
            // modelFileNames for the current mode as a side effect.
            if (TextUtils.isEmpty(modelPath)
                || !checkModelFilesExist(new File(modelPath))
            ) {
                notifyResult(callback, IInitCallback.CODE_FAIL, "model files verify failed");
                return;
            }
            // liteMode is passed as the integer 1 or 0, the same encoding initFromModelDir uses.
            boolean ret =
                nativeApi.modelInitNew(modelPath, level, liteMode ? 1 : 0);
            if (ret) {
                modelInitialized = true;
                notifyResult(callback, IInitCallback.CODE_SUCCESS, "success");
            } else {
                notifyResult(callback, IInitCallback.CODE_FAIL, "failed with modelInit");
            }
        } catch (Throwable e) {
            notifyResult(callback, IInitCallback.CODE_FAIL, "failed with exception: " + e.getMessage());
        }

    }

    /**
     * 根据检测类型检查模型文件是否存在且不为空
     */
    public final boolean checkModelFilesExist(File dfalphaModelDir) {
        // An unknown mode type has no branch here. For such a mode, modelFileNames keeps whatever
        // an earlier call assigned, or stays null and throws, which the caller catches.
        if (config.getModeType() == MODE_TYPE_0) {
            if (liteMode){
                modelFileNames = LIGHT_FULL_FILES;
            }else{
                modelFileNames = LIGHT_LITE_FILES;
            }
        } else if (config.getModeType() == MODE_TYPE_1) {
            modelFileNames = DETECTION_V2_FILES;
        } else if (config.getModeType() == MODE_TYPE_2) {
            modelFileNames = CAR_FACE_FILES;
        } else if (config.getModeType() == MODE_TYPE_3) {
            modelFileNames = BANK_CARD_FILES;
        } else if (config.getModeType() == MODE_TYPE_5) {
            modelFileNames = DETECTION_V1_FILES;
        } else if (config.getModeType() == MODE_TYPE_4) {
            modelFileNames = INTL_FILES;
        } else if (config.getModeType() == MODE_TYPE_6) {
            modelFileNames = CAR_FACE_V2_FILES;
        }

        for (int i = 0; i < modelFileNames.length; i++) {
            String name = modelFileNames[i];
            File file = new File(dfalphaModelDir, name);
            // A name that is a directory or a zero-length file fails just like a missing one, and
            // the first such name ends the check.
            if (!(file.isFile() && file.length() > 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通过文件夹方式验证保证已释放了所有模型文件
     * 再初始化算法模型
     */
    public final void initFromModelDir(IInitCallback callback, int level) {
        // Unlike initFromModelPath, this path compares each file's MD5 with expectedChecksums
        // using the lists set by prepareModels; if those lists are still null, the loop throws and
        // the catch reports CODE_FAIL.
        if (nativeApi == null) {
            notifyResult(callback, IInitCallback.CODE_FAIL, "so not loaded");
            return;
        }
        try {
            // Same getDir call as prepareModels, so both refer to one directory.
            File dfalphaModelDir = config.getContext().getDir(MODEL_DIR_NAME, Context.MODE_PRIVATE);
            AFLog.debug("martin", dfalphaModelDir.getPath());

            //输入DIR的路径，参与校验判断
            if (!verifyModelFiles(dfalphaModelDir)) {
                notifyResult(callback, IInitCallback.CODE_FAIL, "model files verify failed");
                return;
            }
            boolean ret =
                nativeApi.modelInitNew(dfalphaModelDir.getPath(), level, liteMode ? 1 : 0);
            if (ret) {
                modelInitialized = true;
                notifyResult(callback, IInitCallback.CODE_SUCCESS, "success");
            } else {
                notifyResult(callback, IInitCallback.CODE_FAIL, "failed with modelInit");
            }
        } catch (Throwable e) {
            notifyResult(callback, IInitCallback.CODE_FAIL, "failed with exception: " + e.getMessage());
        }
    }

    /**
     * 校验模型文件的 MD5 是否与期望值一致
     *
     * @param modelDir 模型文件所在目录
     * @return 所有文件的 MD5 都一致返回true，否则返回false
     */
    public final boolean verifyModelFiles(File modelDir) {
        // Stops at the first mismatch and logs the actual and expected hashes, so later files are
        // not checked; expectedChecksums must be at least as long as modelFileNames.
        for (int i = 0; i < modelFileNames.length; i++) {
            File file = new File(modelDir, modelFileNames[i]);
            String realMd5 = FileUtils.getFileMd5(file);
            String expectedMd5 = expectedChecksums[i];
            if (!expectedMd5.equals(realMd5)) {
                AFLog.error("martin " + modelFileNames[i] + " failed, realMd5=" + realMd5 + ", expectedMd5=" + expectedMd5);
                return false;
            }
        }
        return true;
    }

    public int setNewFaceQualityThreshold(boolean enable,
        float blurThresh, float gray_l_eyeThresh, float mouthThresh, float pitchThresh,
        float yawThresh, float rollThresh, float illumThreshHigh, float illumThreshLow,
        float criticalThresh, float is_screenThresh, float brightnessThresh) {
        // Returns 1 when native code is not loaded or the native call throws; otherwise returns
        // the native result.
        if (nativeApi == null) {
            return 1;
        }
        try {
            return this.nativeApi
                .setNewFaceQThresh(enable, blurThresh, gray_l_eyeThresh, mouthThresh, pitchThresh,
                    yawThresh, rollThresh, illumThreshHigh, illumThreshLow, criticalThresh, is_screenThresh, brightnessThresh);
        } catch (Throwable e) {
            return 1;
        }
    }

    public int setNewFaceQuality(boolean enable, boolean lowErrorRate) {
        // Returns 1 without native code but -1 when the native call throws, so the two failures
        // can be told apart.
        if (this.nativeApi == null) {
            return 1;
        }

        try {
            return this.nativeApi.setNewFaceQ(enable, lowErrorRate);
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * AlphaOnesdk执行检测
     *
     * @param data      图像字节流
     * @param width     图像宽
     * @param height    图像高
     * @param detectLocations 待检测的目标类型
     * @param mode      检测模式
     * @return 检测结果
     */
    public DetectResultBean detect(byte[] data, int width, int height, String[] detectLocations, int mode) {
        if (this.nativeApi == null) {
            return null;
        }

        try {
            // Passes zeros for the four rectangle bounds and the rotation, which detectWithRect
            // supplies instead; a throwable is sent to reportError and the caller gets null.
            return this.nativeApi.imageDetect(data, width, height, 0, 0, 0, 0, 0, detectLocations, mode);
        } catch (Throwable e) {
            reportError(e);
            return null;
        }
    }

    public DetectResultBean detectWithRect(byte[] data, int width, int height, Rect rect, int rotate, String[] detectLocations, int mode) {
        if (this.nativeApi == null) {
            return null;
        }

        // A null rect returns null instead of falling back to full-frame detect.
        if (rect == null) {
            return null;
        }

        try {
            // The native call takes the bounds as top, bottom, left, right, which differs from
            // Rect's left, top, right, bottom field order.
            return this.nativeApi.imageDetect(data, width, height, rect.top, rect.bottom, rect.left, rect.right, rotate, detectLocations, mode);
        } catch (Throwable e) {
            reportError(e);
            return null;
        }
    }


    public void setColorParams(boolean enable, float r, float g, float b, float contrastThr) {
        if (this.nativeApi == null) {
            return;
        }
        try {
            // Native errors here are dropped without calling reportError, unlike detect.
            this.nativeApi.setColorParams(enable, r, g, b, contrastThr);
        } catch (Throwable e) {
            return;
        }

    }

    public void setRandomParams(boolean enable, float ea, float ev, float lt) {
        if (this.nativeApi == null) {
            return;
        }
        try {
            this.nativeApi.setRandomParams(enable, ea, ev, lt);
        } catch (Throwable e) {
            return;
        }
    }

    public void mirrorNV21(byte[] srcNV21Data, int width, int height, byte[] dstNV21Data) {
        if (this.nativeApi == null) {
            return;
        }
        // These conversion helpers have no try block, so a native exception or error reaches the
        // caller; without native code they return and leave the destination buffer untouched.
        this.nativeApi.mirrorNV21(srcNV21Data, width, height, dstNV21Data);
    }

    public void rotateNV21(byte[] srcNV21Data, int width, int height, byte[] dstNV21Data, int rotationDegree) {
        if (this.nativeApi == null) {
            return;
        }
        this.nativeApi.rotateNV21(srcNV21Data, width, height, dstNV21Data, rotationDegree);
    }

    public void resizeNV21(byte[] srcNV21Data, int srcWidth, int srcHeight, byte[] dstNV21Data, int dstWidth, int dstHeight) {
        if (this.nativeApi == null) {
            return;
        }
        this.nativeApi.resizeNV21(srcNV21Data, srcWidth, srcHeight, dstNV21Data, dstWidth, dstHeight);
    }

    public void convertNv21ToNv12(byte[] srcNV21Data, int width, int height, byte[] dstNV12Data) {
        if (this.nativeApi == null) {
            return;
        }
        this.nativeApi.convertNV21ToNV12(srcNV21Data, width, height, dstNV12Data);
    }

    public int convertYuvToRgba(byte[] srcYuvData, int width, int height,
        byte[] dstRgbaData, int stride, boolean isNv21) {
        if (this.nativeApi == null) {
            return 0;
        }
        try {

            // The native call takes isNv21 before stride, the reverse of this method's parameter
            // order; 0 is returned when native code is missing or throws.
            return this.nativeApi.yuv2rgba(srcYuvData, width, height, dstRgbaData, isNv21, stride);
        } catch (Throwable e) {
            reportError(e);
            return 0;
        }
    }

    public void rgbaToNV21(byte[] srcRGBAData, int width, int height, byte[] dstNV21Data) {
        if (this.nativeApi == null) {
            return;
        }
        this.nativeApi.rgbaToNV21(srcRGBAData, width, height, dstNV21Data);
    }

    public byte[] convertRgbaToNv21Array(byte[] srcRGBAData, int width, int height) {
        if (this.nativeApi == null) {
            return null;
        }
        // Unlike the other RGBA helpers this one returns a new array from native code, and null
        // when native code is not loaded.
        return this.nativeApi.convertRGBAtoNV21(srcRGBAData, width, height);
    }

    public void rgbaToNv21AndScale(byte[] srcRGBAData, int srcWidth, int srcHeight,
        byte[] dstNV21Data, int dstWidth, int dstHeight) {
        if (this.nativeApi == null) {
            return;
        }
        this.nativeApi.RGBAtoNV21AndScale(srcRGBAData, srcWidth, srcHeight, dstNV21Data, dstWidth, dstHeight);
    }

    public void rgbaToNv21RotateAndScale(byte[] srcRGBAData, int srcWidth, int srcHeight,
        byte[] dstNV21Data, int dstWidth, int dstHeight, int rotationDegree) {
        if (this.nativeApi == null) {
            return;
        }
        this.nativeApi.RGBAtoNV21AndRotateAndScale(srcRGBAData, srcWidth, srcHeight, dstNV21Data, dstWidth, dstHeight, rotationDegree);
    }

    public int processLiveness(int heightRank, int widthRank, int rotatedFaceAngle) {
        if (this.nativeApi == null) {
            return 0;
        }
        try {
            // Returns 0 both when native code is missing and after reporting a throwable.
            return this.nativeApi.livenessProcess(heightRank, widthRank, rotatedFaceAngle);
        } catch (Throwable e) {
            reportError(e);
            return 0;
        }
    }

    public void release() {
        // Native uninit runs only if a model was loaded; config is cleared so preInit must run
        // again before init, while nativeApi stays and loadSo will report success at once.
        if (modelInitialized) {
            if (nativeApi != null) {
                nativeApi.modelUnInit();
            }
            modelInitialized = false;
        }
        config = null;
    }

    public void loadSo(Context app, ILoadSoCallback callback) {
        // An existing nativeApi goes straight to onSuccess, so the loader and createNative are
        // skipped.
        if (nativeApi != null) {
            callback.onSuccess();
            return;
        }
        if (callback.loadRemotely()) {
            loadSoRemote(callback);
        } else {
            loadSoLocal(app, callback);
        }
    }

    public final void loadSoLocal(Context app, ILoadSoCallback callback) {
        // loadNativeLibrary returns null on success and an error text otherwise, so an empty
        // result means the library is loaded.
        String resp = loadNativeLibrary(app, LIBRARY_NAME);
        if (TextUtils.isEmpty(resp)) {
            createNative(callback.useFastMalloc());
            callback.onSuccess();
        } else {
            callback.onFail(resp);
        }
    }

    public final void loadSoRemote(ILoadSoCallback callback) {
        try {
            // Completion is asynchronous: onSuccess or onFailure arrives later, and nativeApi
            // stays null until onSuccess runs createNative.
            SoLoader.loadLibraryRemoteAsync(LIBRARY_NAME, new Callback() {
                @Override
                public void onFailure(@NonNull Throwable throwable) {
                    callback.onFail("SoLoader.loadLibraryRemoteAsync:" + throwable);
                }

                @Override
                public void onSuccess() {
                    createNative(callback.useFastMalloc());
                    callback.onSuccess();
                }
            });
        } catch (Throwable t) {
            // Covers failures thrown while starting the request, reported with the same message
            // prefix as onFailure.
            callback.onFail("SoLoader.loadLibraryRemoteAsync:" + t);
        }
    }

    /**
     * Supplied to loadSo: loadRemotely picks the remote or local loader, and useFastMalloc is read
     * inside createNative.
     */
    public static abstract interface ILoadSoCallback {

        public boolean loadRemotely();

        public boolean useFastMalloc();

        public void onSuccess();

        public void onFail(String msg);
    }

    public void reportError(final Throwable e) {
        // Prints the stack trace and passes the throwable to the crash callback when one is set;
        // detect, detectWithRect, convertYuvToRgba and processLiveness use it.
        e.printStackTrace();
        if (this.crashCallback != null) {
            this.crashCallback.onCrash(e);
        }
    }

    /**
     * Example: if the first call has fast false, fastMallocEnabled still becomes true, so a later
     * call with fast true does not enable the fast allocator.
     */
    public final void createNative(boolean fast) {
        nativeApi = new AlphaOnesdkNative();
        if (!fastMallocEnabled) {
            fastMallocEnabled = true;
            if (fast) {
                nativeApi.enableFastMallocV2();
            }
        }
    }

    public final void notifyResult(IInitCallback callback, int code, String msg) {
        // A null callback is allowed here and simply gets no result.
        if (callback == null) {
            return;
        }
        callback.onResult(code, msg);
    }

    /**
     * Replaces any existing file by deleting it, creating it empty and streaming the asset in;
     * returns true only when more than zero bytes were copied.
     */
    public final boolean copyAssetToFile(Context context, File outputDir, String name) throws Throwable {
        boolean succeed = false;
        File targetFile = new File(outputDir, name);
        boolean target_file_exists = targetFile.exists();
        // A failed delete or create returns false without opening the asset; an exception thrown
        // by createNewFile is not caught and reaches the caller.
        if (target_file_exists && !targetFile.delete()) {
            return succeed;
        } else if (!targetFile.createNewFile()) {
            return succeed;
        }
        InputStream ins = null;
        FileOutputStream ous = null;
        try {
            ins = context.getAssets().open(name);
            ous = new FileOutputStream(targetFile);
            long l = IOUtils.copy(ins, ous);
            if (l > 0) {
                succeed = true;
            }
        } catch (Throwable t) {
            // Errors while opening or copying are logged and leave succeed false; whatever was
            // written stays on disk.
            AFLog.error("copy from assets error, msg=" + t.getMessage());
        } finally {
            IOUtils.closeQuietly(ins);
            IOUtils.closeQuietly(ous);
        }
        return succeed;
    }

    public final String loadNativeLibrary(Context context, String libraryName) {
        // Returns null on success and a growing error text otherwise, for example "loadLibrary(),
        // System.loadLibrary:...,  file not exists:.../libalphaonesdk.so".
        StringBuilder errorCodeBuilder = new StringBuilder("loadLibrary()");
        try {
            System.loadLibrary(libraryName);
        } catch (Throwable first) {
            errorCodeBuilder.append(", System.loadLibrary:").append(first);
            try {
                // Fallback when the system loader fails: load the file by absolute path from the
                // app's native library directory.
                String nativeLibDir = context.getApplicationInfo().nativeLibraryDir;
                if (!TextUtils.isEmpty(nativeLibDir)) {
                    String libraryPath = nativeLibDir + File.separator + "lib" + libraryName + ".so";
                    File libFile = new File(libraryPath);
                    if (libFile.exists()) {
                        System.load(libraryPath);
                        return null;
                    } else {
                        errorCodeBuilder.append(", file not exists:").append(libFile.getAbsolutePath());
                    }
                } else {
                    errorCodeBuilder.append(", context.getApplicationInfo().nativeLibraryDir=").append(nativeLibDir);
                }
            } catch (Throwable second) {
                errorCodeBuilder.append(", System.load:").append(second);
            }
            return errorCodeBuilder.toString();
        }
        return null;
    }

}
