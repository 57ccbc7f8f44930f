package didihttpdns;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import didihttpdns.model.DnsParam;
import didinet.NetEngine;

/**
 * Resolves the app's own hosts through a DNS-over-HTTP server, when the param's remote switch is
 * on: one query for all hosts, answered as {"list":[{"host":..,"ips":[..]}]}; the addresses are
 * kept for lookup. With the switch off, nothing is asked and the system resolver is used.
 */
public class HttpDnsManager {

    public interface Callback {
        void onResolved(Map<String, List<String>> ips);
    }

    private static final HttpDnsManager INSTANCE = new HttpDnsManager();

    private final Map<String, List<String>> ips = new ConcurrentHashMap<>();

    public static HttpDnsManager l() {
        return INSTANCE;
    }

    public void n(Context context, DnsParam dnsParam, Callback callback) {
        if (dnsParam == null || dnsParam.a == null || dnsParam.d == null
                || !NetEngine.i().toggle(dnsParam.e).a()) {
            return;
        }
        new Thread(() -> {
            try {
                resolve(dnsParam);
            } catch (Exception e) {
                return;
            }
            if (callback != null) {
                callback.onResolved(ips);
            }
        }, "httpdns").start();
    }

    /** The addresses the server gave for host, or an empty list (use the system resolver). */
    public List<String> lookup(String host) {
        List<String> found = ips.get(host);
        return found == null ? new ArrayList<>() : found;
    }

    private void resolve(DnsParam dnsParam) throws Exception {
        String url = dnsParam.d + "dn=" + URLEncoder.encode(String.join(",", dnsParam.a), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        JSONArray list = new JSONObject(body.toString("UTF-8")).optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            JSONArray addresses = item.optJSONArray("ips");
            List<String> hostIps = new ArrayList<>();
            for (int j = 0; addresses != null && j < addresses.length(); j++) {
                hostIps.add(addresses.getString(j));
            }
            if (dnsParam.a.contains(item.optString("host"))) {
                ips.put(item.optString("host"), hostIps);
            }
        }
    }
}
