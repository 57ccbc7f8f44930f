package didihttp;

/**
 * The protocol a response came over. The names are those of the served OkHttp library's
 * protocols, which carry the calls.
 */
public enum Protocol {
    HTTP_1_0,
    HTTP_1_1,
    HTTP_2;

    okhttp3.Protocol toOk() {
        return okhttp3.Protocol.valueOf(name());
    }

    /** The protocol of that name, or HTTP/1.1 for one that isn't here. */
    static Protocol of(okhttp3.Protocol okProtocol) {
        for (Protocol protocol : values()) {
            if (protocol.name().equals(okProtocol.name())) {
                return protocol;
            }
        }
        return HTTP_1_1;
    }
}
