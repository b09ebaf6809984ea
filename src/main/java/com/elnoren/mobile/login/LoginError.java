/*
 * Holds one failure text fixed at construction; getMessage and getErrorMsg both read it.
 */
package com.elnoren.mobile.login;

/**
 * Why a sign-in failed.
 */
public class LoginError {

    private final String message;

    public LoginError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMsg() {
        return message;
    }
}
