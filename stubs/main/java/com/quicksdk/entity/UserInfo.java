package com.quicksdk.entity;

/**
 * Stand-in for QuickSDK's logged-in user (the host is not rebuilt): the host fills it and hands
 * it to AfterLoginPlugin.
 */
public class UserInfo {

    private String uid;
    private String userName;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
