/*
 * Role description used for reporting and payment: a data type, role id, name, level and VIP
 * level, party id and name, balance, and server id and name. Plain getters and setters with no
 * checks, so values pass through as given. It is embedded in UproleinfoRequestBean,
 * OrderPayRequestBean, ChannelOrderPayRequestBean and CustomPayParamBean.
 */
package com.zensavia.ui.bean.http.roleinfo;

/**
 * 角色信息
 */
public class CustomRoleInfoBean {

    /**
     * An int whose values are not defined here; it reads 0 when never set.
     */
    private int data_type;
    /**
     * Ids are strings, so numeric ids keep any leading zeros.
     */
    private String role_id;
    private String role_name;
    /**
     * Level and VIP are ints that read 0 when never set.
     */
    private int role_level;
    private int role_vip;
    private String party_id;
    private String party_name;
    /**
     * A float balance holds about 7 significant digits.
     */
    private float role_balance;
    private String server_id;
    private String server_name;

    public int getData_type() {
        return data_type;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public int getRole_vip() {
        return role_vip;
    }

    public String getParty_id() {
        return party_id;
    }

    public String getParty_name() {
        return party_name;
    }

    public float getRole_balance() {
        return role_balance;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setRole_vip(int role_vip) {
        this.role_vip = role_vip;
    }

    public void setParty_id(String party_id) {
        this.party_id = party_id;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public void setRole_balance(float role_balance) {
        this.role_balance = role_balance;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}
