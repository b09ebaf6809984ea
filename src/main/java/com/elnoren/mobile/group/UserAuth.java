package com.elnoren.mobile.group;

/**
 * What the signed-in user may do in a group, as the group server sends it.
 */
public class UserAuth {
}
