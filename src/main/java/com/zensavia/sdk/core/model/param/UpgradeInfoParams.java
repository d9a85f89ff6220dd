/*
 * Plain holder of upgrade fields with getters and setters and no logic; nothing is checked or
 * defaulted here, so each value reaches its reader exactly as it was set.
 */
package com.zensavia.sdk.core.model.param;

import com.zensavia.sdk.core.NotProguard;

/**
 * 升级参数
 */
@NotProguard
public class UpgradeInfoParams {

    /**
     * Stored as given, with no format check here.
     */
    private String downloadUrl;
    private String fileMd5;
    private String versionName;
    private String versionContent;
    private boolean breakpoint; // 是否断点续传
    /**
     * An int rather than a boolean, so states beyond yes or no fit; a field that was never set
     * reads 0, not -1.
     */
    private int isForce; // -1 不更新

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public boolean isBreakpoint() {
        return breakpoint;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public void setBreakpoint(boolean breakpoint) {
        this.breakpoint = breakpoint;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }
}
