/*
 * Exposes a single process-wide ICellManager that forwards every call to a delegate. init sets
 * that delegate to the v3 CellManager for the given context. init must run before any other
 * method, because until then the delegate is null and each forwarded call throws
 * NullPointerException.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public class CellManager implements ICellManager {

    public static class SingletonHolder {

        public static final CellManager INSTANCE = new CellManager();
    }

    public static CellManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ICellManager delegate;

    @Override
    public void init(Context context) {
        // The delegate is assigned first and then initialized with the same context. Calling init
        // again reassigns it from the v3 getInstance.
        initImpl(context);
        getDelegate().init(context);
    }

    @Override
    public void start() {
        getDelegate().start();
    }

    @Override
    public void stop() {
        getDelegate().stop();
    }

    @Override
    public void destroy() {
        getDelegate().destroy();
    }

    @Override
    public void pause() {
        getDelegate().pause();
    }

    @Override
    public void reset() {
        getDelegate().reset();
    }

    @Override
    public int getCellCount() {
        return getDelegate().getCellCount();
    }

    @Override
    public List<Cgi> getCgiList() {
        return getDelegate().getCgiList();
    }

    @Override
    public boolean updateCells(boolean useGps) {
        return getDelegate().updateCells(useGps);
    }

    @Override
    public String getDeviceId() {
        return getDelegate().getDeviceId();
    }

    /**
     * Synchronized like initImpl, so a delegate assigned on one thread is visible to callers on
     * other threads.
     */
    public final synchronized ICellManager getDelegate() {
        return this.delegate;
    }

    public final synchronized void initImpl(@NonNull Context context) {
        LogHelper.log("initDefaultImpl CellManager V3");
        this.delegate = com.didichuxing.bigdata.dp.locsdk.impl.v3.CellManager.getInstance(context);
    }

    private CellManager() {
    }
}
