/*
 * Interface a host implements to supply DNS settings: an enable flag, a URL, a uid and two lists
 * that are declared non-null.
 */
package com.didiglobal.carrot.dns;

import androidx.annotation.NonNull;

import java.util.List;

public interface DnsInput {

    boolean isHttpDnsEnabled();

    String getUrl();

    String getUid();

    @Deprecated
    @NonNull
    List<String> getHosts();

    @NonNull
    List<String> getWhiteList();

}
