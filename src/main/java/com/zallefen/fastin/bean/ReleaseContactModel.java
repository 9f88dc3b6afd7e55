/*
 * Only wraps the nested TimeaBean, which carries a single createTime string.
 */
package com.zallefen.fastin.bean;

/**
 * Holder of TimeaBean, one contact time.
 */
public class ReleaseContactModel {

    public static class TimeaBean {
        /**
         * createTime is kept as text and never parsed here.
         */
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
