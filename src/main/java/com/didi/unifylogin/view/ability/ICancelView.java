package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;

import java.util.List;

/**
 * 拒绝注销引导页
 */
public interface ICancelView extends IPromptView {

    /**
     * 显示警示弹窗
     */
    void showWarnDialog();

    /**
     * 设置提示内容
     * @param deleteContentList
     */
    void updateContents(List<DeleteAccountResponse.DeleteContent> deleteContentList);
}
