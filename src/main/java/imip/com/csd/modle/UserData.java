package imip.com.csd.modle;

/**
 * 登录用户：用户名加渠道组成账号
 */
public class UserData {
    public String username;
    public String channel;
}
