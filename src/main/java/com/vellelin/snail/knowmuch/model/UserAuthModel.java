/*
 * Plain holder for one permission a user is asked to grant, with its name and what it is used for,
 * each read and set directly.
 */
package com.vellelin.snail.knowmuch.model;

/**
 * 用户申请必要的权限列表
 */
public class UserAuthModel {
    private String authName;
    private String authUsage;

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getAuthUsage() {
        return authUsage;
    }

    public void setAuthUsage(String authUsage) {
        this.authUsage = authUsage;
    }
}
