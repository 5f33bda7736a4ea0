/*
 * The shape of the JSON held in DataBean.data: a list of tabs, each pointing at a JSON list file
 * and carrying the parameters passed on to the parser engine.
 */
package com.melratec.star001.entity;

import java.util.List;

/** The tabs of a category page. */
public class DataInfoBean {
    private List<TypeBean> types;

    public List<TypeBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypeBean> types) {
        this.types = types;
    }

    /**
     * One tab: its title, the JSON list it shows, and the parameters of the pages it opens (the
     * first is their charset, the rest are the parser engine's selectors).
     */
    public static class TypeBean {
        private String title;
        private String fileUrl;
        /**
         * NewInfoActivity puts the opened page's url in front of this list, so parameter.get(0)
         * becomes params[1] and each selector moves up one index.
         */
        private List<String> parameter;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public List<String> getParameter() {
            return parameter;
        }

        public void setParameter(List<String> parameter) {
            this.parameter = parameter;
        }
    }
}
