// Stand-in for Alibaba Cloud HTTPDNS (com.alibaba.sdk.android.httpdns), which can't be had here.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {

    public static HttpDnsService getService(Context context, String accountId) {
        // The accountId is ignored here, while the real HTTPDNS service is bound to that account.
        return new HttpDnsService();
    }
}
