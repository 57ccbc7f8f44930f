package imip.com.csd.custom;

public interface ChatCallback {

    /**
     * 指定的错误
     *
     * @param code
     * @param message
     */
    void onError(int code, String message);

    /**
     * 成功返回数据
     *
     * @param data
     */
    void onSuccess(String data);

    /**
     * 状态回调
     *
     * @param code
     * @param message
     */
    void onStatus(int code, String message);
}
