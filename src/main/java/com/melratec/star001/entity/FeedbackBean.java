/*
 * Immutable once built: the constructor sets all four fields and there are no setters. time is a
 * plain string, so its format is up to whoever creates the record.
 */
package com.melratec.star001.entity;

import cn.bmob.v3.BmobObject;

/** A user's feedback, saved as a row of the FeedbackBean table. */
public class FeedbackBean extends BmobObject {
    private String packageName;
    private String appName;
    private String content;
    private String time;

    public FeedbackBean(String packageName, String appName, String content, String time) {
        this.packageName = packageName;
        this.appName = appName;
        this.content = content;
        this.time = time;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
