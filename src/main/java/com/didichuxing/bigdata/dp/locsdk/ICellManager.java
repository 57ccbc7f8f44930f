/*
 * Contract for a component that collects cell data: it is set up with a Context, moved through its
 * lifecycle calls, and asked for its CGI entries, cell count and device id.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

/**
 * Cell管理器接口
 *
 */
public interface ICellManager {


    /**
     * 获取Cgi列表
     */
    List<Cgi> getCgiList();

    /**
     * 启动Cell管理器
     */

    void start();

    /**
     * Takes a flag telling whether the update is for an elevator record; the meaning of the
     * returned boolean is left to implementations.
     */
    boolean updateCells(boolean isElevatorRecord);

    /**
     * 停止Cell管理器
     */
    void stop();

    /**
     * 重置数据
     */
    void reset();

    void destroy();

    void pause();

    int getCellCount();

    String getDeviceId();

    void init(Context context);
}
