/*
 * Marks presenters that attachKeyboardView binds to their keyboard view.
 */
package com.didi.map.sdk.assistant.orange;

public interface IKeyboardPresenter extends IOrangeAssistantPresenter {

    /**
     * 返回是否应该展示键盘
     */
    boolean isKeyboardShow();

}
