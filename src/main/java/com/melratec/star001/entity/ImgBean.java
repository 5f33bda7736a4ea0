/*
 * A plain holder with setters, so DataUtils.loadData can parse a tab's JSON list into it; a field
 * stays null when the JSON lacks it.
 */
package com.melratec.star001.entity;

/** A cell of the picture grid: its picture and the gallery page it opens. */
public class ImgBean {
    private String img;
    private String href;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
