/*
 * Builds download engines whose every operation is forwarded to a DownloadFileManager. Each engine
 * wires that manager to the caller's Context and to a GreenDownloadDao built from the same
 * Context. The engine's start, getFile, submit and release methods pass straight through to the
 * manager, so any call order it needs also holds for the engine.
 */
package com.didichuxing.download.engine;

import android.content.Context;

import com.didichuxing.download.engine.load.DownloadFileManager;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.greendao.GreenDownloadDao;

import java.io.File;

public class DownloadFactory implements DownloadEngineFactory {


    public Context context;

    public DownloadFactory(Context context) {
        this.context = context;
    }


    @Override
    public DownloadEngine create() {
        // Each call returns a new engine with its own file manager and DAO; nothing is shared
        // between engines made by one factory.
        return new DefaultDownloadEngine(context);
    }

    /**
     * A non-static inner class, so every engine also holds a reference to the factory that created
     * it.
     */
    public class DefaultDownloadEngine implements DownloadEngine {

        public DownloadFileManager fileManager;

        public DefaultDownloadEngine(Context context) {
            fileManager = new DownloadFileManager.Builder()
                    .setContext(context)
                    .setDownloadDao(new GreenDownloadDao(context))
                    .build();
        }

        @Override
        public void start() {
            fileManager.start();
        }

        @Override
        public File getFile(String md5) {
            // Lookup is by the file's md5 string, not by url.
            return fileManager.getFile(md5);

        }

        @Override
        public void submit(DownloadRequest request) {
            fileManager.submit(request);
        }

        @Override
        public void release() {
            fileManager.release();
        }
    }
}
