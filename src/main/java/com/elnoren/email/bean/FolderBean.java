package com.elnoren.email.bean;

public class FolderBean {

    private String name;
    private String fullName;
    private int messageCount;

    public FolderBean(String name, String fullName, int messageCount) {
        this.name = name;
        this.fullName = fullName;
        this.messageCount = messageCount;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public int getMessageCount() {
        return messageCount;
    }

    @Override
    public String toString() {
        return fullName;
    }
}
