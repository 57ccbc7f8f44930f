package imip.com.csd.custom;

public interface ImipCallback {

    /**
     * 指定的错误
     *
     * @param error
     */
    void onFailure(Object error);

    /**
     * 成功返回数据
     *
     * @param data
     */
    void onSuccess(Object data);

    /**
     * 状态回调
     *
     * @param code
     * @param message
     */
    void onStatus(int code, String message);
}
