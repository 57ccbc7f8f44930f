/*
 * Compiles a bundle's JavaScript files into bytecode files on compileExecutor.
 * compileJsBundleIfNeed checks the configs on the caller's thread and queues compileModules. That
 * walks each module's version directory, and compileJsModule hands each entry to
 * compileJavaScriptFile. Each .js file with no existing output becomes a sibling .hm file.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.app.processor.IBytecodeCompiler;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;
import com.didi.mait.sdk.utils.SafeThread;
import com.didi.mait.sdk.utils.ThreadExecutorUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * 运行时字节码编译
 */
public class Compiler {

    public static final String LOG_TAG = "Compiler";

    public static ExecutorService compileExecutor = ThreadExecutorUtil.newSingleThreadPool();

    /**
     * Output name example: "/a/index.js" with engine "2" gives "/a/index_2.hm", and with no engine
     * version it gives "/a/index.hm". An existing output is never rebuilt, so only the engine
     * suffix separates outputs of different engine versions.
     */
    public static void compileJavaScriptFile(File file, IBytecodeCompiler compiler, String engineVersion) {
        if (file == null || !file.isFile() || !file.getName().endsWith(".js") || compiler == null) {
            return;
        }

        try {
            String jsFilePath = file.getAbsolutePath();
            String engineText = TextUtils.isEmpty(engineVersion) ? "" : "_" + engineVersion;
            String bcFilePath = jsFilePath.replace(".js", engineText + ".hm");

            LogUtil.logInfo(LOG_TAG, "compileJavaScriptFile, bcFilePath: " + bcFilePath);

            File bcFile = new File(bcFilePath);
            if (bcFile.exists()) {
                LogUtil.logInfo(LOG_TAG, "compileJavaScriptFile, bcFile exists, return");
                return;
            }

            byte[] bc = compiler.compile(FilesUtil.readFileToString(jsFilePath), jsFilePath);

            LogUtil.logInfo(LOG_TAG, "compileJavaScriptFile, bytecode: " + bc);

            // The bytes go to a ".tmp" file and are then renamed into place, so the existence
            // check above sees only complete outputs. A failed rename is only logged. Null or
            // empty bytecode writes nothing.
            if (bc != null && bc.length > 0) {
                String tmpBCFilePath = bcFilePath + ".tmp";
                FilesUtil.writeBytesToFile(tmpBCFilePath, bc);
                bcFile = new File(bcFilePath);
                File tmpBCFile = new File(tmpBCFilePath);
                boolean renameRet = tmpBCFile.renameTo(bcFile);
                LogUtil.logInfo(LOG_TAG, "compileJavaScriptFile, renameTo result: " + renameRet);
            }
        } catch (Exception e) {
            // Every exception is logged and swallowed here, so one bad file does not stop the loop
            // in compileJsModule from compiling the rest.
            e.printStackTrace();
            LogUtil.logError(LOG_TAG, "compileJavaScriptFile, e: " + e);
        }
    }

    public static void compileJsModule(String modulePath, IBytecodeCompiler compiler, String engineVersion) {
        LogUtil.logInfo(LOG_TAG, "compileJsModule, moduleDir: " + modulePath + ", compiler: " + compiler + ", quickJSEngineVersion: " + engineVersion);
        if (TextUtils.isEmpty(modulePath) || compiler == null) {
            return;
        }

        // Only the direct entries of the directory are visited; subdirectories fail the isFile
        // check and are not descended into. listFiles gives null when the path is not a readable
        // directory, and then nothing runs.
        File[] files = new File(modulePath).listFiles();
        if (files != null) {
            for (File file : files) {
                compileJavaScriptFile(file, compiler, engineVersion);
            }
        }
    }

    public static void compileJsBundleIfNeed(final String appPath, final BundleConfig bundleConfig, final Mait.BytecodeConfig bytecodeConfig) {
        LogUtil.logInfo(LOG_TAG, "compileJsBundleIfNeed, bytecodeConfig = " + bytecodeConfig + ", bundleConfig = " + bundleConfig);
        if (TextUtils.isEmpty(appPath) || bundleConfig == null || bytecodeConfig == null
                || !bytecodeConfig.isEnabled() || bytecodeConfig.getCompiler() == null) {
            return;
        }

        LogUtil.logInfo(LOG_TAG, "compileJsBundleIfNeed, 222");

        // Compilation happens off the calling thread; the checks above run on the caller, so a
        // disabled or compiler-less config never queues work.
        SafeThread.executeSafely(compileExecutor, () -> compileModules(bundleConfig, appPath, bytecodeConfig));
    }

    public static void compileModules(BundleConfig bundleConfig, String appPath, Mait.BytecodeConfig bytecodeConfig) {
        // bundleConfig.modules must be non-null. Each path appPath/moduleName/version matches the
        // layout Installer.install extracts into.
        for (BundleConfig.Module module : bundleConfig.modules) {
            String modulePath = appPath + "/" + module.moduleName + "/" + module.version;
            compileJsModule(modulePath, bytecodeConfig.getCompiler(), bytecodeConfig.getQuickJSEngineVersion());
        }
    }

}
