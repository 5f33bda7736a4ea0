/*
 * An immutable value with both fields fixed in the constructor; size is kept as text, so its unit
 * and format come from whoever builds it.
 */
package com.melratec.star001.entity;

/** A video row: its description and its size. */
public class VideoBean {
    private final String describe;
    private final String size;

    public VideoBean(String describe, String size) {
        this.describe = describe;
        this.size = size;
    }

    public String getDescribe() {
        return describe;
    }

    public String getSize() {
        return size;
    }
}
