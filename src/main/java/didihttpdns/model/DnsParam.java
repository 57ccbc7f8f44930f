package didihttpdns.model;

import java.util.List;

/**
 * What HttpDnsManager resolves and where: the hosts (a), the DNS-over-HTTP server's query url
 * (d, the host names are appended as "dn=") and the remote switch that turns it on (e).
 */
public class DnsParam {
    public List<String> a;
    public String d;
    public String e;
}
