/*
 * Both fields are text; storeVersion can be compared with AppUtil.getAppVersionName, which is also
 * a string.
 */
package com.vellelin.snail.knowmuch.model;

/**
 * The store's version and its release notes.
 */
public class VersionInfo {

    private String storeVersion;
    private String content;

    public String getStoreVersion() {
        return storeVersion;
    }

    public void setStoreVersion(String storeVersion) {
        this.storeVersion = storeVersion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
