package com.didi.sdk.fastframe.presenter;

/**
 * A screen's logic between its view and its model.
 */
public interface IPresenter {
}
