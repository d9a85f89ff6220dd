/*
 * Resolves hostnames for OkHttp through an HTTPDNS service and falls back to the system resolver.
 * The first getInstance call creates the single instance and starts the service with the SDK log
 * setting as its debug flag and SDK_BASE_URL as the only entry in its host list. Later calls
 * ignore their context. lookup asks DkHttpDns for one IP, turns it into InetAddress objects, and
 * uses Dns.SYSTEM when no IP comes back.
 */
package com.zensavia.ui.api;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.zensavia.httpdns.DkHttpDns;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public final class HttpDnsResolver implements Dns {
    private static HttpDnsResolver instance = null;
    private final String appId = "YOUR_HTTPDNS_ACCOUNT_ID";
    private HttpDnsService httpDnsService;
    private ArrayList hosts;

    private HttpDnsResolver(Context context) {
        // The application context is kept instead of the context passed in, because the singleton
        // outlives any single activity.
        Context applicationContext = context.getApplicationContext();
        hosts = new ArrayList(Arrays.asList(SdkConstants.SDK_BASE_URL));//sdk基础域名
        boolean debug = Sdk.getInstance().isLogEnabled();
        httpDnsService = DkHttpDns.initHttpDns(applicationContext, debug, appId, hosts, new ArrayList());
    }

    public static HttpDnsResolver getInstance(Context context) {
        if (instance == null) {
            instance = new HttpDnsResolver(context);
        }
        return instance;
    }

    @Override
    public final List<InetAddress> lookup(String hostname) {
        try {
            List addresses;
            String ip = DkHttpDns.getIp(httpDnsService, hostname);
            if (ip != null) {
                // getAllByName parses a literal IP address without a DNS query, so this list
                // normally holds just that address.
                addresses = Arrays.asList(InetAddress.getAllByName(ip));
                SdkLogUtils.i("CustomOkHttpDns", "inetAddresses：" + addresses);
            } else {
                // A null IP from the service sends the lookup to ordinary system DNS.
                addresses = Dns.SYSTEM.lookup(hostname);
            }
            return addresses;
        } catch (Throwable e) {
            // Dns.lookup declares only UnknownHostException; rethrow lets any Throwable, checked
            // or not, escape unchanged instead of being wrapped.
            throw rethrow(e);
        }
    }

    //将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write "throw rethrow(e)".
        throw (T) throwable;
    }
}
