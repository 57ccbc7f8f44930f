/*
 * Contract between a presenter and its animated orange view. The presenter binds itself to the
 * view, pushes state through setStatus and toggles visibility. Default methods make icons and
 * style switching optional. getRealView lets presenters reach the underlying Android View, for
 * example to take its window token.
 */
package com.didi.map.sdk.assistant.orange;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 语音助手橘灯视图
 */
public interface IAssistantOrangeView<T extends IOrangeAssistantPresenter> {
    /**
     * 用于标记当前的状态，同IOrangeAssistantPresenter
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }

    void setOnClickListener(View.OnClickListener clickListener);

    /**
     * 设置动画，同Status
     *
     * @param i
     */
    void setStatus(@Status int i);

    /**
     * 设置presenter
     *
     * @param presenter
     */
    void bindPresenter(T presenter);


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    default void showIcon(Drawable drawable) {

    }

    /**
     * 切换orange样式
     */
    default void switchStyle(int style) {

    }


    /**
     * @param visibility 修改可见性
     */
    void setVisibility(int visibility);

    /**
     * 提供给presenter
     * @return 自身是View时返回自身，否则返回null
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    default View getRealView(){
        // Returns null for implementations that are not Views, so callers such as the OldMan
        // presenter's handleEvent must null-check.
        if(this instanceof View){
            return (View) this;
        }
        return null;
    }



}
