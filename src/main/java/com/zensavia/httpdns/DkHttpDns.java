/*
 * Static helpers around an HTTPDNS service: one logs its arguments and returns the service for a
 * context and account id, the other asks that service for a host's IP.
 */
package com.zensavia.httpdns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.util.ArrayList;

/**
 * HTTPDNS封装
 */
public class DkHttpDns {

    private static final String TAG = "DkHttpDns";

    public static HttpDnsService initHttpDns(Context context, boolean debug, String accountId, ArrayList hosts, ArrayList list) {
        SdkLogUtils.i(TAG, "initHttpDns：" + accountId + " debug：" + debug + " hosts：" + hosts);
        return HttpDns.getService(context, accountId);
    }

    // 获取域名对应IP，没有时返回null
    public static String getIp(HttpDnsService service, String host) {
        // A null service returns null without a lookup or a log line.
        if (service == null) {
            return null;
        }
        // The result is logged and returned as it is, null included.
        String ip = service.getIpByHostAsync(host);
        SdkLogUtils.i(TAG, "getIp：" + host + " -> " + ip);
        return ip;
    }
}
