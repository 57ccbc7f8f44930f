package com.didi.sdk.push;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import didihttpdns.HttpDnsManager;

/**
 * The push socket's resolver: the addresses that the app's HTTP DNS gave for the host, and the
 * system resolver's when it gave none.
 */
public class SocketHttpDns implements Dns {

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        List<InetAddress> addresses = new ArrayList<>();
        for (String ip : HttpDnsManager.l().lookup(host)) {
            try {
                addresses.add(InetAddress.getByName(ip));
            } catch (UnknownHostException e) {
                // an address the server gave that doesn't parse is left out
            }
        }
        if (addresses.isEmpty()) {
            addresses.addAll(Arrays.asList(InetAddress.getAllByName(host)));
        }
        return addresses;
    }
}
