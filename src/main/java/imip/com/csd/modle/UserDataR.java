package imip.com.csd.modle;

/**
 * 账号接口的结果：状态码（0 成功）和信息
 */
public class UserDataR {
    public int statusCode;
    public String msg;
}
