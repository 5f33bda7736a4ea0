/*
 * A Bmob row that DataUtils finds by its name and type columns; the caller must parse the JSON
 * text in data into a DataInfoBean before any tab can be built.
 */
package com.melratec.star001.entity;

import cn.bmob.v3.BmobObject;

/** A category page's tabs: data is a DataInfoBean in JSON. */
public class DataBean extends BmobObject {
    private String name;
    private String type;
    private String data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
