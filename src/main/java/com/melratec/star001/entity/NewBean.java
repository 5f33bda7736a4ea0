/*
 * A plain holder with setters that a tab's JSON list can fill through DataUtils.loadData; href is
 * the page whose article is opened, and any field missing from the JSON stays null.
 */
package com.melratec.star001.entity;

/** A row of the news list and the article it opens. */
public class NewBean {
    private String img;
    private String title;
    private String info;
    private String href;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
