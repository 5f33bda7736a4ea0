/*
 * A plain holder filled by fastjson from configs.json through its setters; name is matched against
 * DataBean rows of the same type.
 */
package com.melratec.star001.entity;

/** One page of the main screen: its type ("img" or "new") and the name of its DataBean. */
public class ConfigBean {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
