/*
 * A Bmob row filled through plain setters. The boolean down is read through isDown, following the
 * bean convention for boolean getters.
 */
package com.xxx.sdk.entity;

import cn.bmob.v3.BmobObject;

/** A promoted app: its banner picture, apk, package and time; down says whether a tap downloads it. */
public class BannerBean extends BmobObject {
    private String icon;
    private String apkFilePath;
    private String packageName;
    private String time;
    /**
     * Defaults to false when the row does not set it.
     */
    private boolean down;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
