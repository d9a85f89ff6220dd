/*
 * Mutable bean of role data from the game, used for role submission and optionally nested in
 * PayParams. ActivityHelper.toRoleInfoBean copies all ten fields into the request bean, where
 * checkRoleInfoBean validates some of them.
 */
package com.zensavia.sdk.core.model.param;

import com.zensavia.sdk.core.NotProguard;

/**
 * 角色信息参数
 */
@NotProguard
public class RoleInfoParams {

    /**
     * Copied as data_type with no range check.
     */
    private int dataType;
    /**
     * Must be non-empty for checkRoleInfoBean to pass.
     */
    private String roleId;
    private int roleVip;
    /**
     * Must be non-empty for checkRoleInfoBean to pass.
     */
    private String roleName;
    /**
     * Negative values fail checkRoleInfoBean; 0 passes.
     */
    private int roleLevel;
    private String rolePartyId;
    private String rolePartyName;
    private float roleBalance;
    /**
     * Must be non-empty; serverName is not checked.
     */
    private String serverId;
    private String serverName;

    public int getDataType() {
        return dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleVip() {
        return roleVip;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRolePartyId() {
        return rolePartyId;
    }

    public String getRolePartyName() {
        return rolePartyName;
    }

    public float getRoleBalance() {
        return roleBalance;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolePartyId(String rolePartyId) {
        this.rolePartyId = rolePartyId;
    }

    public void setRolePartyName(String rolePartyName) {
        this.rolePartyName = rolePartyName;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
