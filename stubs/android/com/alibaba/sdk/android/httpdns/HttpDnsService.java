// Stand-in for Alibaba Cloud HTTPDNS (com.alibaba.sdk.android.httpdns), which can't be had here.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;

public class HttpDnsService {

    // Resolves with the JDK resolver; null when it can't.
    public String getIpByHostAsync(String host) {
        try {
            // This blocks on the lookup, unlike the real call, which returns a cached IP or null
            // at once.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
