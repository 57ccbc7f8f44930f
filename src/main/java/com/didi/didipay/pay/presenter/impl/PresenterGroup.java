/*
 * Holds the presenters for one Activity in an ordered list, plus a map from request codes to
 * presenters, and routes activity results between them. addPresenter wires the group and route
 * callback into a presenter and calls initView once per instance. removePresenter drops it and
 * calls onPause. onActivityResult forwards only to a presenter registered with pushPresenter under
 * that code that is still in the list.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.presenter.IPresenterGroup;
import com.didi.didipay.pay.presenter.IRouteCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterGroup implements IPresenterGroup {


    public List<IPresenter> presenters;
    public Map<Integer, IPresenter> presenterMap;
    public Activity activity;
    public IRouteCallBack routeCallBack;

    public PresenterGroup(Activity activity, IRouteCallBack routeCallBack) {
        this.activity = activity;
        this.routeCallBack = routeCallBack;
        // The fields have no initializers, so both collections are created here on construction.
        if (presenters == null) {
            presenters = new ArrayList<>();
        }
        if (presenterMap == null) {
            presenterMap = new HashMap<>();
        }
    }

    @Override
    public void removePresenter(IPresenter presenter) {
        // onPause runs only for a presenter that was in the list; its presenterMap entry stays,
        // but onActivityResult's contains check stops results from reaching it.
        if (presenters.contains(presenter)) {
            presenters.remove(presenter);
            presenter.onPause();
        }
    }

    @Override
    public IPresenter getPresenter(int index) {
        if (presenters == null || presenters.size() <= 0) {
            return null;
        }
        // An index at or beyond the size gives null; a negative index passes this check and get
        // throws IndexOutOfBoundsException.
        if (presenters.size() > index) {
            return presenters.get(index);
        } else {
            return null;
        }

    }

    @Override
    public boolean containsPresenter(IPresenter presenter) {
        return presenters == null ? false : presenters.contains(presenter);
    }

    /**
     * 栈底为 MainPresenter 时返回它，否则返回 null
     */
    @Override
    public IPresenter getCurrentPresenter() {
        if (presenters == null || presenters.size() <= 0) {
            return null;
        }
        // Only the bottom entry is checked: it is returned if it is a MainPresenter, otherwise
        // null, whatever sits above it.
        return presenters.get(0) instanceof MainPresenter ? presenters.get(0) : null;
    }

    /**
     * 栈压入一个新的状态控制类
     *
     * @param presenter presenter
     */
    @Override
    public void addPresenter(IPresenter presenter) {
        // Duplicates are ignored; the group and route callback are set before initView runs.
        if (!presenters.contains(presenter)) {
            presenters.add(presenter);
            presenter.setPresenterGroup(this);
            presenter.setRouteCallBack(routeCallBack);
            presenter.initView();
        }
    }

    @Override
    public void pushPresenter(IPresenter presenter,int requestCode) {
        if (presenterMap != null) {
            // A later registration with the same code replaces the earlier one; the presenter need
            // not be in the list yet.
            presenterMap.put(requestCode,presenter);
        }
    }

    @Override
    public Activity getContext() {
        return activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(presenterMap != null){
            // An unmapped code gives null, which the list normally does not contain, so nothing is
            // forwarded.
            IPresenter presenter =  presenterMap.get(requestCode);
            if(presenters.contains(presenter)){
               presenter.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

}
