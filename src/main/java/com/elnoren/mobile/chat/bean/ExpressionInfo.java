package com.elnoren.mobile.chat.bean;

/**
 * An expression picture of the chat panel.
 */
public class ExpressionInfo {
}
