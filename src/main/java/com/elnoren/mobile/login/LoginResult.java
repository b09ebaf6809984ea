package com.elnoren.mobile.login;

/**
 * The answer of a unit sign-in.
 */
public class LoginResult {
}
