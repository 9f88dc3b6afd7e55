/*
 * Plain holder for a page of notices, each NoticeBean being three strings kept exactly as set,
 * with no parsing of the creation time.
 */
package com.zallefen.fastin.bean;

import java.util.List;

/**
 * One page of notices: data holds the page, total the count of all.
 */
public class PersonalNoticeModel {
    private List<NoticeBean> data;
    /**
     * An int left unset reads 0, the same as an empty result.
     */
    private int total;

    public List<NoticeBean> getData() {
        return data;
    }

    public void setData(List<NoticeBean> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static, so a notice can be created without an enclosing PersonalNoticeModel.
     */
    public static class NoticeBean {
        private String title;
        private String content;
        /**
         * Kept as text; any formatting is left to whoever displays it.
         */
        private String createTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
