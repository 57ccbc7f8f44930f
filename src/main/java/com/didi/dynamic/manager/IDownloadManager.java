package com.didi.dynamic.manager;

import androidx.annotation.WorkerThread;

import java.util.List;
import java.util.Set;

/**
 * Tracks downloadable modules by module code and version. Listener callbacks run on a worker
 * thread, so they must not touch UI directly. loadModule must also be called off the main thread.
 * Listeners are keyed by an int download type, while removeListener takes no type.
 */
public interface IDownloadManager {

    /**
     * Start all download task
     */
    void startAll();

    /**
     * set a cap on concurrent downloads
     * @param count max concurrency
     */
    void setConcurrency(int count);

    /**
     * fetch all modules
     * @return all modules
     */
    List<Module> getModules();

    /**
     * fetch a module by its module code
     */
    Module getModule(String moduleCode);

    /**
     * fetch available modules
     *
     * @param moduleCode module code
     * @return available modules list
     */
    List<Module> findModule(String moduleCode);

    /**
     * One code can map to several modules, which is why findModule returns a list.
     */
    Set<String> getModuleCodes();

    /**
     * Returns a single module for a code, unlike findModule, which returns a list.
     */
    Module getLatestModule(String moduleCode);

    /**
     * load the module if the module is downloaded.
     * this method must be called on a worker thread.
     *
     * @param moduleCode module code
     * @return available module
     */
    @WorkerThread
    Module loadModule(String moduleCode);

    /**
     * To register download listener for a downloader
     *
     * @param downloadType download type
     * @param downloadListener download listener , run on the sub-thread
     */
    void registerListener(final int downloadType, IDownloadListener downloadListener);

    /**
     * To remove download listener
     *
     * @param downloadListener download listener , run on the sub-thread
     */
    void removeListener(IDownloadListener downloadListener);

    /**
     * To unregister download listener for a downloader
     *
     * @param downloadType download type
     * @param downloadListener download listener , run on the sub-thread
     */
    void unregisterListener(final int downloadType, IDownloadListener downloadListener);

    /**
     * delete download module with a special version
     * @param moduleCode module code
     * @param version String
     */
    void deleteModule(String moduleCode, String version);

    /**
     * update a module
     *
     * @param moduleCode module code
     * @param moduleVersion String
     * @param url address
     */
    void updateModule(String moduleCode, String moduleVersion, int versionCode, double downloadOverProgress,
                      double downloadEndProgress, String url);

    /**
     * A downloaded module is installed
     * @param module module which will be installed
     */
    void installModule(Module module);
}
