/*
 * Keeps a list of IHomeCompanyChargedListener instances and forwards load-state and home/company
 * change events to them on the main thread. Each notify method returns at once when no listener is
 * registered. Called from another thread, it posts itself, or its post wrapper, to a main-looper
 * Handler and returns; the posted run repeats the check and then dispatches to a snapshot of the
 * list.
 */
package com.sdk.poibase.homecompany;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * 地址修改提示器
 */
public class HomeCompanyChargedHelper {
    public final ArrayList<IHomeCompanyChargedListener> listeners = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Duplicates are rejected through contains, which compares with equals, so a listener added
     * twice is still called once per event.
     */
    public void addListener(IHomeCompanyChargedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IHomeCompanyChargedListener listener) {
        listeners.remove(listener);
    }

    public void notifyLoadStarted(){
        // This check runs on the calling thread, so an event raised while no listener is
        // registered is dropped rather than posted.
        if(listeners.isEmpty()){
            return;
        }
        // Off the main thread the same method is re-posted, so callbacks run on the main looper,
        // after the caller has already returned.
        if(Looper.getMainLooper() != Looper.myLooper()){
            mainHandler.post(this::notifyLoadStarted);
            return;
        }
        // A snapshot is iterated, so a listener may remove or add itself inside a callback.
        for(IHomeCompanyChargedListener listener : new ArrayList<>(listeners)){
            listener.onLoadStarted();
        }
    }

    public void notifyLoadFinished(){
        if(listeners.isEmpty()){
            return;
        }
        if(Looper.getMainLooper() != Looper.myLooper()){
            mainHandler.post(this::notifyLoadFinished);
            return;
        }
        for(IHomeCompanyChargedListener listener : new ArrayList<>(listeners)){
            listener.onLoadFinished();
        }
    }

    public void notifyLoadFailed(){
        if(listeners.isEmpty()){
            return;
        }
        if(Looper.getMainLooper() != Looper.myLooper()){
            mainHandler.post(this::notifyLoadFailed);
            return;
        }
        for(IHomeCompanyChargedListener listener : new ArrayList<>(listeners)){
            listener.onLoadFailed();
        }
    }

    public void notifyHomeChanged(@Nullable RpcPoi newHome){
        if(listeners.isEmpty()){
            return;
        }
        if(Looper.getMainLooper() != Looper.myLooper()){
            // The lambda captures newHome and goes through postHomeChanged, which re-enters
            // notifyHomeChanged on the main thread, where the emptiness and thread checks run
            // again.
            mainHandler.post(()->postHomeChanged(newHome));
            return;
        }
        for(IHomeCompanyChargedListener listener : new ArrayList<>(listeners)){
            listener.onHomeChanged(newHome);
        }
    }

    /**
     * Only forwards to notifyHomeChanged; being final, it cannot be overridden, while the notify
     * method it calls can be.
     */
    public final void postHomeChanged(RpcPoi newHome){
        notifyHomeChanged(newHome);
    }

    public void notifyCompanyChanged(@Nullable RpcPoi newCompany){
        if(listeners.isEmpty()){
            return;
        }
        if(Looper.getMainLooper() != Looper.myLooper()){
            mainHandler.post(()->postCompanyChanged(newCompany));
            return;
        }
        for(IHomeCompanyChargedListener listener : new ArrayList<>(listeners)){
            listener.onCompanyChanged(newCompany);
        }
    }

    public final void postCompanyChanged(RpcPoi newCompany){
        notifyCompanyChanged(newCompany);
    }

    public void notifyHomeCompanyChanged(@Nullable RpcPoi newHome, @Nullable RpcPoi newCompany){
        if(listeners.isEmpty()){
            return;
        }
        if(Looper.getMainLooper() != Looper.myLooper()){
            mainHandler.post(()->postHomeCompanyChanged(newHome,newCompany));
            return;
        }
        for(IHomeCompanyChargedListener listener : new ArrayList<>(listeners)){
            listener.onHomeCompanyChanged(newHome,newCompany);
        }
    }

    public final void postHomeCompanyChanged(RpcPoi newHome, RpcPoi newCompany){
        notifyHomeCompanyChanged(newHome,newCompany);
    }
}
