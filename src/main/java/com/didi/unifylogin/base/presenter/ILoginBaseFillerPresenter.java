/*
 * Contract for filler-screen presenters, adding one call that advances to filling the next info.
 */
package com.didi.unifylogin.base.presenter;

/**
 * 本包下所有loginFiller的Presenter都需要实现下面方法
 */
public interface ILoginBaseFillerPresenter extends ILoginBasePresenter {
    void goFillNextInfo();
}
