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
}
