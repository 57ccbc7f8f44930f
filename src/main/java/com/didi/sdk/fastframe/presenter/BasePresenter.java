package com.didi.sdk.fastframe.presenter;

import android.content.Context;

import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.view.IView;

/**
 * Base of the fastframe presenters: holds the page's context and view, and makes the page's model.
 */
public abstract class BasePresenter implements IPresenter {

    /** Whether the page asks for a mock model; a subclass sets it in its constructor. */
    protected boolean IS_MOCK;
    protected final Context mContext;
    protected final IView mView;

    public BasePresenter(Context context, IView view) {
        mContext = context;
        mView = view;
    }

    /** Makes the page's model of the given class through its (Context) constructor. */
    protected <T extends IModel> T getModel(Context context, Class<T> modelClass) {
        try {
            return modelClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No (Context) constructor in " + modelClass.getName(), e);
        }
    }
}
