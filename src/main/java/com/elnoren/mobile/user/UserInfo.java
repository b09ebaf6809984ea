package com.elnoren.mobile.user;

import com.elnoren.mobile.login.LoginAccount;

import java.util.List;

/**
 * The signed-in user, as the sign-in server sends it.
 */
public class UserInfo {

    private String id;
    private String name;
    private String realName;
    private String cxId;
    private String roleId;
    private String unitId;
    private List<LoginAccount> accounts;
    private String password;
    private String avatarUrl;
    private String jsonString;
    private int accountType;
    private int boundAccount;
    private String puid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realName;
    }

    public String getCxId() {
        return cxId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUnitId() {
        return unitId;
    }

    public List<LoginAccount> getAccounts() {
        return accounts;
    }

    public String getPassword() {
        return password;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountType() {
        return accountType;
    }

    /** Bit 1 set: a library account is bound. */
    public int getBoundAccount() {
        return boundAccount;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }
}
