package com.elnoren.mobile.login;

/**
 * One of the accounts the signed-in user holds on the unit's services (type 2: the course
 * server), with its sign-in token.
 */
public class LoginAccount {

    /**
     * Gson fills these fields from the saved user JSON, so only getters are needed.
     */
    private int type;
    private String token;
    private String url;
    private String accountHint;
    private String passwordHint;
    private String verifyUrl;

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getAccountHint() {
        return accountHint;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    /** Template of the account's verify url, with ${uname} ${pwd} ${ppfid} ${dxfid}. */
    public String getVerifyUrl() {
        return verifyUrl;
    }
}
