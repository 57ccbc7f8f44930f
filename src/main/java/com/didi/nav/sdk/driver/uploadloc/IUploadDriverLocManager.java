/*
 * Controls periodic driver-status uploading: set the param getter and long-connection provider,
 * then start and stop the task and query isRunning.
 */
package com.didi.nav.sdk.driver.uploadloc;

public interface IUploadDriverLocManager {
    /**
     * 设置实时请求参数getter
     * @param getter
     */
    void setParamGetter(IUploadLocParamGetter getter);

    /**
     * 设置长连接provider
     * @param provider
     */
    void setLongConnectionProvider(ILongConnectionProvider provider);

    boolean isRunning();
    /**
     * 开始任务
     */
    void start();

    /**
     * 停止任务
     */
    void stop();

}
