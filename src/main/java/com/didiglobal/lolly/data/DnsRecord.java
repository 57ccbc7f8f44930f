package com.didiglobal.lolly.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.didiglobal.lolly.HttpDnsManager;
import com.didiglobal.lolly.LollyState;

import java.util.ArrayList;
import java.util.List;

/**
 * A host's HTTPDNS answer: its addresses, their TTL in seconds ({@code t}) and when it was loaded
 * (seconds since the epoch). The one-letter accessors are the ones the DAO reads and writes.
 */
@Entity(tableName = "dns_record")
@TypeConverters(RoomConverters.class)
public class DnsRecord {
    /** Part of the TTL after which the record is refreshed while still being served. */
    private static final double SOFT_EXPIRY = 0.75;

    @PrimaryKey
    private String host = "";
    private List<IpRecord> ips = new ArrayList<>();
    private int t;
    @ColumnInfo(name = "load_time")
    private long loadTime;

    public DnsRecord() {
    }

    public DnsRecord(String host, List<IpRecord> ips, int ttl) {
        this.host = host;
        this.ips = ips;
        this.t = ttl;
        this.loadTime = System.currentTimeMillis() / 1000;
    }

    public String getHost() { return host; }
    public List<IpRecord> getIps() { return ips; }
    public int getTtl() { return t; }
    public long getLoadTime() { return loadTime; }

    public String b() { return host; }
    public List<IpRecord> d() { return ips; }
    public int h() { return t; }
    public long f() { return loadTime; }
    public void m(String host) { this.host = host; }
    public void n(List<IpRecord> ips) { this.ips = ips; }
    public void p(int t) { this.t = t; }
    public void o(long loadTime) { this.loadTime = loadTime; }

    private long age() {
        return System.currentTimeMillis() / 1000 - loadTime;
    }

    /** The TTL in force: the record's own, but never under the configured minimum. */
    private long effectiveTtl() {
        LollyState state = HttpDnsManager.INSTANCE.getState();
        return state == null ? t : Math.max(t, state.getMinTTL());
    }

    public boolean isSoftExpired() {
        return age() >= effectiveTtl() * SOFT_EXPIRY;
    }

    public boolean isExpired() {
        return age() >= effectiveTtl();
    }

    /** Older than the configured hard limit: never served, whatever the TTL strategy says. */
    public boolean getNeedForceAbandon() {
        LollyState state = HttpDnsManager.INSTANCE.getState();
        return state != null && age() >= state.getForceAbandonTTL();
    }
}
