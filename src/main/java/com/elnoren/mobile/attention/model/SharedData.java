package com.elnoren.mobile.attention.model;

/**
 * An item shared with the user by someone they follow.
 */
public class SharedData {
}
