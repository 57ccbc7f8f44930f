/*
 * Resolves a fixed list of IP strings into InetAddress objects and keeps them in a shared static
 * set that other code in the package reads. initVipList fills the set lazily and logs the result.
 */
package com.didiglobal.lolly;

import com.didiglobal.teemo.util.Logger;

import java.net.InetAddress;
import java.util.concurrent.CopyOnWriteArraySet;

class VIPConstant {

    /**
     * VIP hosts
     */
    public final static String[] VIP_HOSTS = {"203.0.113.10", "203.0.113.11", "203.0.113.12", "203.0.113.13"};

    /**
     * VIP list
     */
    public static volatile CopyOnWriteArraySet<InetAddress> vipAddresses = null;

    /**
     * init ip list
     */
    public static void initVipList() {
        // Runs only while the set is still null, so calls after a successful load do nothing.
        if (VIP_HOSTS != null && vipAddresses == null) {
            vipAddresses = new CopyOnWriteArraySet<>();
            for (String ip : VIP_HOSTS) {
                try {
                    InetAddress inetAddress = InetAddress.getByName(ip);
                    vipAddresses.add(inetAddress);
                } catch (Throwable e) {

                }
            }
            // Entries that fail to resolve are skipped. If none resolved, the field goes back to
            // null, so a later call retries the whole list.
            if (vipAddresses == null || vipAddresses.size() == 0) {
                vipAddresses = null;
                Logger.debugTagged("HttpSender", "内置VIP列表：为null");
            } else {
                Logger.debugTagged("HttpSender", "内置VIP列表：" + vipAddresses.toString());
            }
        }
    }
}
