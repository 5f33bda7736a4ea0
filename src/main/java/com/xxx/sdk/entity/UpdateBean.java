/*
 * Holds one app update's data for storage through its BmobObject base: version number and name,
 * APK location, description, package name and flag, each with a getter and setter.
 */
package com.xxx.sdk.entity;

import cn.bmob.v3.BmobObject;

public class UpdateBean extends BmobObject {
    private int versionCode;            //版本号
    private String versionName;         //版本名字
    /**
     * Read by UpdateDialog and passed to DownUtils.downApk when the user confirms.
     */
    private String apkFilePath;         //地址
    /**
     * Rendered by UpdateDialog as HTML body content, so it may carry markup.
     */
    private String description;         //描述
    private String packageName;         //包名
    private String flag;



    public UpdateBean(int versionCode, String versionName, String apkFilePath, String description, String packageName, String flag) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkFilePath = apkFilePath;
        this.description = description;
        this.packageName = packageName;
        this.flag = flag;
    }

    /**
     * Leaves every field at its default: null for the strings and 0 for versionCode.
     */
    public UpdateBean() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
