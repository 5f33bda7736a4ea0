/*
 * An immutable value with no setters: both fields are fixed in the constructor, so it is built
 * directly rather than parsed from JSON.
 */
package com.melratec.star001.entity;

/** A page of the picture viewer: the picture's url and its caption. */
public class ImgInfo {
    private final String src;
    private final String text;

    public ImgInfo(String src, String text) {
        this.src = src;
        this.text = text;
    }

    public String getSrc() {
        return src;
    }

    public String getText() {
        return text;
    }
}
