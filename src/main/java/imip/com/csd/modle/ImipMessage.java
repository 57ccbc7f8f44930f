package imip.com.csd.modle;

/**
 * 要发送的消息：类型及各类型所需的内容
 */
public class ImipMessage {

    public enum Type {
        TXT, IMAGE, FILE, VOICE, VIDEO, LOCATION, CMD
    }

    public Type type;
    public String from;
    public String content;
    // 文本消息的扩展属性
    public String attrKey;
    public String attrValue;
    public String filePath;
    public boolean sendOriginal;
    public String thumbPath;
    public int length;
    public double latitude;
    public double longitude;
    public String address;
    // 命令消息的动作
    public String action;
}
