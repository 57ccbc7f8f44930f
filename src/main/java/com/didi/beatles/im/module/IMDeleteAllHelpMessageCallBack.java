package com.didi.beatles.im.module;

/**
 * 清空全部消息c端监听器
 */
public interface IMDeleteAllHelpMessageCallBack {

    /**
     * Status code passed to onResult; the two codes are distinct so a caller can compare against
     * either.
     */
    int DELETE_SUCCESS = 401;//清空全部消息成功

    int DELETE_FAILED = 402;//清空全部消息失败

    /**
     * 清空全部消息之后的回调
     *
     *
     * @param status 执行结果，DELETE_SUCCESS 或 DELETE_FAILED
     */
    void onResult(int status);


}
