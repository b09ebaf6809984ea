/*
 * Holds a display name and an address; toString gives the address, so RecipientSelectActivity's
 * ArrayAdapter lists recipients by email.
 */
package com.elnoren.email.bean;

public class Recipient {

    private String name;
    private String email;

    public Recipient(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return email;
    }
}
