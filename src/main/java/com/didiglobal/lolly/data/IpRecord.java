package com.didiglobal.lolly.data;

/**
 * One address of a {@link DnsRecord}, stored as JSON inside the record's {@code ips} column.
 */
public class IpRecord {
    private String ip;

    public IpRecord() {
    }

    public IpRecord(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip == null ? "" : ip;
    }
}
