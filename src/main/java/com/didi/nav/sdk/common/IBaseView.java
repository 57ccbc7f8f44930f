/*
 * Generic view contract whose single method hands the view its presenter-side object of type T.
 */
package com.didi.nav.sdk.common;

public interface IBaseView<T> {

    void setPresenter(T t);
}
