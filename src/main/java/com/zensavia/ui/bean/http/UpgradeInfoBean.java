/*
 * Holder for upgrade details, filled entirely by the constructor; the fields are public and can
 * still be changed afterwards. Being Serializable lets it be put into an Intent or Bundle.
 */
package com.zensavia.ui.bean.http;

import java.io.Serializable;

/**
 * 升级信息
 */
public class UpgradeInfoBean implements Serializable {

    public String downloadUrl;
    public String fileMd5;
    public String versionName;
    public String versionContent;
    public boolean isBreakpoint; // 是否断点续传
    public int isForce; // 1 强制更新，-1 不更新

    public UpgradeInfoBean(String downloadUrl, String fileMd5, String versionName, String versionContent, boolean isBreakpoint, int isForce) {
        this.downloadUrl = downloadUrl;
        this.fileMd5 = fileMd5;
        this.versionName = versionName;
        this.versionContent = versionContent;
        this.isBreakpoint = isBreakpoint;
        this.isForce = isForce;
    }
}
