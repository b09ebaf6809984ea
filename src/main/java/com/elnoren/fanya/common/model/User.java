package com.elnoren.fanya.common.model;

/**
 * The user as the course (fanya) server knows it.
 */
public class User {

    /**
     * UserSession.getPuid returns this for the stored user.
     */
    public String puid;
    public String name;
}
