package com.didichuxing.diface.core.MVP;

/**
 * Base of the face check's presenters: each works for one view.
 */
public class BasePresenter<V extends IView> {

    private final V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
