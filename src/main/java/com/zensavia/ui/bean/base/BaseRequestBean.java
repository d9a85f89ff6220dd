/*
 * Carries the common request parameters. Each field is copied from SdkConstants, MiitOaidHelper or
 * LoginHelper when an instance is built, so a bean holds the values current at construction time,
 * not at send time.
 */
package com.zensavia.ui.bean.base;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.ui.helper.LoginHelper;
import com.zensavia.ui.helper.MiitOaidHelper;

/**
 * 请求参数
 *
 */
public class BaseRequestBean {

    private String app_id = SdkConstants.DK_APPID;
    private String client_id = SdkConstants.DK_CLIENTID;
    private String from = SdkConstants.FROM;
    private String agentgame = SdkConstants.DK_AGENT; //  代理id
    private String user_token = SdkConstants.userToken;
    /**
     * The local clock is shifted by SdkConstants.SERVER_TIME_INTERVAL to approximate server time;
     * for example, a local 1000 with an interval of 50 gives 1050.
     */
    private long timestamp = System.currentTimeMillis() + SdkConstants.SERVER_TIME_INTERVAL; //服务器时间戳
    private DeviceBean device = SdkConstants.deviceBean;
    private String packagename = SdkConstants.packageName;
    private String sdk_version = SdkConstants.SDK_VERSION;
    private int sdk_request_timeout = SdkConstants.SDK_REQUEST_TIMEOUT;
    private String app_version = SdkConstants.versionCode;
    private String app_version_name = SdkConstants.versionName;
    private long start_timestamp = SdkConstants.startTimestamp; //app启动的时间戳
    private String eid = SdkConstants.eid;
    private String extra_extend = SdkConstants.SDK_EXTRA_EXTEND;
    private String androidq_deviceinfo = MiitOaidHelper.getOaidInfo();  //oaid
    private String id;
    private String mem_id;

    /**
     * The user ids are filled in here, after all the field initializers above have run.
     */
    public BaseRequestBean() {
        id = LoginHelper.getUserId();
        mem_id = LoginHelper.getUserMemId();
    }
}
