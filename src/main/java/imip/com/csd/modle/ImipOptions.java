package imip.com.csd.modle;

/**
 * sdk初始化配置：服务器、租户、账号和转接渠道
 */
public class ImipOptions {
    public String token;
    public String tenantId;
    public String kefuServerUrl;
    public String agentServerHost;
    public String imServerHost;
    public int serverPort;
    public boolean debugMode;
    // 转接的渠道IM号
    public String channelImId;
    public int channelId;
    public String userName;
    public String signKey;
}
