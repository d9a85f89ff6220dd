/*
 * Read-only startup response: a user token, server timestamp, notice text, optional upgrade
 * details and help info. Nested beans are null when the response omits them, and timestamp then
 * reads 0.
 */
package com.zensavia.ui.bean.http.startup;

import com.zensavia.ui.bean.http.UpgradeInfoBean;

/**
 * 启动激活结果
 */
public class StartupResultBean {

    private String user_token;
    private long timestamp; // 服务器时间戳
    private String notice_info; // 公告
    private UpgradeInfoBean upgradeInfo;
    private HelpBean help;

    public String getUser_token() {
        return user_token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNotice_info() {
        return notice_info;
    }

    public UpgradeInfoBean getUpgradeInfo() {
        return upgradeInfo;
    }

    public HelpBean getHelp() {
        return help;
    }
}
